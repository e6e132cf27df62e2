/*
 * Mutable serializable bean filled through its setters, carrying an experiment's number, caption,
 * experimenter, platform ID, chip count, signal flag and repository links. Equality and hash code
 * depend on the ID alone, so a summary should get its ID before it is put in a hash set or used as
 * a map key.
 */
package transfer;

import domain.IntegerIdentifiable;
import domain.knowledge.RepositoryLink;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Light-weight view of an experiment for the experiment selection and export dialogs.
 * Identified by the experiment ID.
 */
public class ExperimentSummary implements IntegerIdentifiable, Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;
	private String nbr;
	private String caption;
	private String experimenter;
	private Integer platformId;
	private int numChips;
	private boolean hasSignal;
	/**
	 * Starts as an empty list, so a summary built by the no-argument constructor returns a list
	 * rather than null; setRepositoryLinks stores the caller's own list, not a copy.
	 */
	private List<RepositoryLink> repositoryLinks = new ArrayList<>();

	public ExperimentSummary() {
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

	public int getNumChips() {
		return numChips;
	}

	public void setNumChips(int numChips) {
		this.numChips = numChips;
	}

	/**
	 * @return true if expression data are available for the experiment
	 */
	public boolean hasSignal() {
		return hasSignal;
	}

	public void setHasSignal(boolean hasSignal) {
		this.hasSignal = hasSignal;
	}

	public List<RepositoryLink> getRepositoryLinks() {
		return repositoryLinks;
	}

	public void setRepositoryLinks(List<RepositoryLink> repositoryLinks) {
		this.repositoryLinks = repositoryLinks;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		ExperimentSummary other = (ExperimentSummary) obj;
		// Only the ID is compared: summaries with the same ID are equal whatever their other
		// fields hold, two summaries with null IDs are equal, and the getClass test keeps
		// subclasses unequal.
		return id == null ? other.id == null : id.equals(other.id);
	}

	@Override
	public int hashCode() {
		// A null ID hashes to 0, which agrees with equals; changing the ID of a summary already
		// held in a hash set leaves it under its old hash.
		return id == null ? 0 : id.hashCode();
	}
}
