/*
 * Holds one replica, a group of chips of an experiment, as a serializable bean with an ID, a
 * number, its experiment and its chips. The experiment reference and the chip list are set apart,
 * and each chip's replica reference is set separately.
 */
package domain.experiment;

import domain.IntegerIdentifiable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A group of replicate chips of an experiment.
 */
public class Replica implements IntegerIdentifiable, Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;
	private Integer nbr;
	/**
	 * Chip.getNaturalKey reads the experiment through this field, so it must be set before a
	 * chip's natural key is asked for.
	 */
	private Experiment experiment;
	private List<Chip> chips = new ArrayList<>();

	public Replica() {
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

	public Experiment getExperiment() {
		return experiment;
	}

	public void setExperiment(Experiment experiment) {
		this.experiment = experiment;
	}

	public List<Chip> getChips() {
		return chips;
	}

	public void setChips(List<Chip> chips) {
		this.chips = chips;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		Replica other = (Replica) obj;
		return id == null ? other.id == null : id.equals(other.id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
