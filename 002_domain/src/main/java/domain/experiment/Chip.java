/*
 * Holds one chip of a replica as a serializable bean, reachable up the chain chip, replica,
 * experiment. Besides the database ID it carries a number, a replica number and a caption. Its
 * natural key joins the experiment number and the caption with the inherited DELIMITER, while
 * equality uses the ID alone.
 */
package domain.experiment;

import domain.IntegerIdentifiable;
import domain.NaturalKeyIdentifiable;
import domain.category.ProfileElement;

import java.io.Serializable;

/**
 * A sample (hybridization or sequencing run) of a replica. The natural key is experiment number;caption.
 */
public class Chip implements IntegerIdentifiable, NaturalKeyIdentifiable, ProfileElement, Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;
	private Integer nbr;
	private Integer repnbr;
	private String caption;
	private Replica replica;

	public Chip() {
	}

	@Override
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getNbr() {
		return nbr;
	}

	public void setNbr(Integer nbr) {
		this.nbr = nbr;
	}

	public Integer getRepnbr() {
		return repnbr;
	}

	public void setRepnbr(Integer repnbr) {
		this.repnbr = repnbr;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public Replica getReplica() {
		return replica;
	}

	public void setReplica(Replica replica) {
		this.replica = replica;
	}

	/**
	 * Needs the replica and its experiment to be set, since a null at either step throws
	 * NullPointerException. For example, experiment number X and caption c give X, then DELIMITER,
	 * then c.
	 */
	@Override
	public String getNaturalKey() {
		return replica.getExperiment().getNbr() + DELIMITER + caption;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		Chip other = (Chip) obj;
		return id == null ? other.id == null : id.equals(other.id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
