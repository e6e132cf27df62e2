/*
 * Carries a comparison in ID form: lists of factor IDs and replica IDs for the control side (rs1)
 * and the treatment side (rs2). Each list starts empty and is returned and replaced as is.
 * Equality uses the ID alone.
 */
package domain.factor;

import domain.IntegerIdentifiable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A comparison as sent by the server: factors and replicas by ID.
 */
public class ComparisonTO implements IntegerIdentifiable, Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;
	/**
	 * Factor IDs of the control side, the ID form of Comparison's rs1 factor list.
	 */
	private List<Integer> rs1FactorIds = new ArrayList<>();
	private List<Integer> rs2FactorIds = new ArrayList<>();
	private List<Integer> rs1ReplicaIds = new ArrayList<>();
	private List<Integer> rs2ReplicaIds = new ArrayList<>();

	public ComparisonTO() {
	}

	@Override
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public List<Integer> getRs1FactorIds() {
		return rs1FactorIds;
	}

	public void setRs1FactorIds(List<Integer> rs1FactorIds) {
		this.rs1FactorIds = rs1FactorIds;
	}

	public List<Integer> getRs2FactorIds() {
		return rs2FactorIds;
	}

	public void setRs2FactorIds(List<Integer> rs2FactorIds) {
		this.rs2FactorIds = rs2FactorIds;
	}

	public List<Integer> getRs1ReplicaIds() {
		return rs1ReplicaIds;
	}

	public void setRs1ReplicaIds(List<Integer> rs1ReplicaIds) {
		this.rs1ReplicaIds = rs1ReplicaIds;
	}

	public List<Integer> getRs2ReplicaIds() {
		return rs2ReplicaIds;
	}

	public void setRs2ReplicaIds(List<Integer> rs2ReplicaIds) {
		this.rs2ReplicaIds = rs2ReplicaIds;
	}

	/**
	 * Two objects whose IDs are both null compare as equal and both hash to 0, so unsaved
	 * comparisons merge in hash sets.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		ComparisonTO other = (ComparisonTO) obj;
		return id == null ? other.id == null : id.equals(other.id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
