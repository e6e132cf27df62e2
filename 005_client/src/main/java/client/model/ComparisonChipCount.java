/*
 * Holds treatment and control chip counts, plus a cell count for each side, and has no setters.
 * equals and hashCode cover all four ints, so two instances match only when every count matches.
 * The two-argument constructor is for callers that have no cell counts.
 */
package client.model;

public class ComparisonChipCount implements ChipCount {

	private int treatmentCount;
	private int controlCount;
	private int treatmentCellCount;
	private int controlCellCount;

	public ComparisonChipCount(int treatmentCount, int controlCount) {
		// Both cell counts become zero, so this instance equals one built with the four-argument
		// constructor and explicit zeros.
		this(treatmentCount, controlCount, 0, 0);
	}

	public ComparisonChipCount(int treatmentCount, int controlCount, int treatmentCellCount, int controlCellCount) {
		this.treatmentCount = treatmentCount;
		this.controlCount = controlCount;
		this.treatmentCellCount = treatmentCellCount;
		this.controlCellCount = controlCellCount;
	}

	public int getTreatmentCount() {
		return treatmentCount;
	}

	public int getControlCount() {
		return controlCount;
	}

	public int getTreatmentCellCount() {
		return treatmentCellCount;
	}

	public int getControlCellCount() {
		return controlCellCount;
	}

	@Override
	public int hashCode() {
		// Fields are folded with a multiplier of 31 in the order controlCellCount, controlCount,
		// treatmentCellCount, treatmentCount; with all four at zero the result is 31^4 = 923521,
		// and large values simply wrap.
		final int prime = 31;
		int result = 1;
		result = prime * result + controlCellCount;
		result = prime * result + controlCount;
		result = prime * result + treatmentCellCount;
		result = prime * result + treatmentCount;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if(this == obj) {
			return true;
		}
		if(obj == null) {
			return false;
		}
		// The exact class is compared, so an instance of a subclass never equals a
		// ComparisonChipCount.
		if(getClass() != obj.getClass()) {
			return false;
		}
		ComparisonChipCount other = (ComparisonChipCount) obj;
		if(controlCellCount != other.controlCellCount) {
			return false;
		}
		if(controlCount != other.controlCount) {
			return false;
		}
		if(treatmentCellCount != other.treatmentCellCount) {
			return false;
		}
		if(treatmentCount != other.treatmentCount) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "ComparisonChipCount [treatmentCount=" + treatmentCount + ", controlCount=" + controlCount
				+ ", treatmentCellCount=" + treatmentCellCount + ", controlCellCount=" + controlCellCount + "]";
	}
}
