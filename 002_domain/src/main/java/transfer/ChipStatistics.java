package transfer;

import domain.IntegerIdentifiable;

import java.io.Serializable;

/**
 * Statistics of a chip (sample) needed for count-based data: the sum of its counts (library size).
 * Identified by the chip ID.
 */
public class ChipStatistics implements IntegerIdentifiable, Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;
	private float sumOfCount;

	public ChipStatistics() {
	}

	public ChipStatistics(Integer chipId, float sumOfCount) {
		this.id = chipId;
		this.sumOfCount = sumOfCount;
	}

	@Override
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public float getSumOfCount() {
		return sumOfCount;
	}

	public void setSumOfCount(float sumOfCount) {
		this.sumOfCount = sumOfCount;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		ChipStatistics other = (ChipStatistics) obj;
		return id == null ? other.id == null : id.equals(other.id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
