/*
 * Holds one comparison as a serializable bean: a control side (rs1) and a treatment side (rs2),
 * each with a list of factors and a list of replicas. The primary factor of a side is the first
 * entry of its factor list, so the list order matters. ComparisonTO holds the same sides as ID
 * lists.
 */
package domain.factor;

import domain.IntegerIdentifiable;
import domain.experiment.Replica;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A comparison of treatment replicas (rs2) against control replicas (rs1) of an experiment,
 * with the factors describing both sides; the first factor of each side is its primary factor.
 */
public class Comparison implements IntegerIdentifiable, Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;
	private List<Factor> rs1Factors = new ArrayList<>();
	private List<Factor> rs2Factors = new ArrayList<>();
	private List<Replica> rs1Replicas = new ArrayList<>();
	private List<Replica> rs2Replicas = new ArrayList<>();

	public Comparison() {
	}

	@Override
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public List<Factor> getRs1Factors() {
		return rs1Factors;
	}

	public void setRs1Factors(List<Factor> rs1Factors) {
		this.rs1Factors = rs1Factors;
	}

	public List<Factor> getRs2Factors() {
		return rs2Factors;
	}

	public void setRs2Factors(List<Factor> rs2Factors) {
		this.rs2Factors = rs2Factors;
	}

	public List<Replica> getRs1Replicas() {
		return rs1Replicas;
	}

	public void setRs1Replicas(List<Replica> rs1Replicas) {
		this.rs1Replicas = rs1Replicas;
	}

	public List<Replica> getRs2Replicas() {
		return rs2Replicas;
	}

	public void setRs2Replicas(List<Replica> rs2Replicas) {
		this.rs2Replicas = rs2Replicas;
	}

	/**
	 * Returns null for an empty list instead of throwing; if the setter replaced the list by null,
	 * this throws NullPointerException.
	 */
	public Factor getRs1PrimaryFactor() {
		return rs1Factors.isEmpty() ? null : rs1Factors.get(0);
	}

	public Factor getRs2PrimaryFactor() {
		return rs2Factors.isEmpty() ? null : rs2Factors.get(0);
	}

	/**
	 * Compares by ID alone, so the factor and replica lists play no part in equality.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		Comparison other = (Comparison) obj;
		return id == null ? other.id == null : id.equals(other.id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
