/*
 * Holds one experiment as a serializable bean: its number, caption, experimenter, platform,
 * replicas, repository links and a flag for signal data. The number doubles as the natural key,
 * while equals and hashCode use only the database ID. The lists start empty and are returned and
 * replaced as they are, with no copying.
 */
package domain.experiment;

import domain.IntegerIdentifiable;
import domain.NaturalKeyIdentifiable;
import domain.knowledge.RepositoryLink;
import domain.organism.Platform;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An experiment of a platform with its replicas and repository links. The natural key is the number.
 */
public class Experiment implements IntegerIdentifiable, NaturalKeyIdentifiable, Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;
	private String nbr;
	private String caption;
	private String experimenter;
	/**
	 * The platform ID and the platform object are set apart; setting one does not change the
	 * other.
	 */
	private Integer platformId;
	private Platform platform;
	/**
	 * Replicas point back to their experiment through their own field, which Chip.getNaturalKey
	 * follows to reach the number; adding a replica here does not set that back reference.
	 */
	private List<Replica> replicas = new ArrayList<>();
	private List<RepositoryLink> repositoryLinks = new ArrayList<>();
	private boolean hasSignal;

	public Experiment() {
	}

	@Override
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getNbr() {
		return nbr;
	}

	public void setNbr(String nbr) {
		this.nbr = nbr;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getExperimenter() {
		return experimenter;
	}

	public void setExperimenter(String experimenter) {
		this.experimenter = experimenter;
	}

	public Integer getPlatformId() {
		return platformId;
	}

	public void setPlatformId(Integer platformId) {
		this.platformId = platformId;
	}

	public Platform getPlatform() {
		return platform;
	}

	public void setPlatform(Platform platform) {
		this.platform = platform;
	}

	public List<Replica> getReplicas() {
		return replicas;
	}

	public void setReplicas(List<Replica> replicas) {
		this.replicas = replicas;
	}

	public List<RepositoryLink> getRepositoryLinks() {
		return repositoryLinks;
	}

	public void setRepositoryLinks(List<RepositoryLink> repositoryLinks) {
		this.repositoryLinks = repositoryLinks;
	}

	public boolean hasSignal() {
		return hasSignal;
	}

	/**
	 * Returns the number as set, which is null until setNbr is called.
	 */
	@Override
	public String getNaturalKey() {
		return nbr;
	}

	public void setHasSignal(boolean hasSignal) {
		this.hasSignal = hasSignal;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		Experiment other = (Experiment) obj;
		return id == null ? other.id == null : id.equals(other.id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
