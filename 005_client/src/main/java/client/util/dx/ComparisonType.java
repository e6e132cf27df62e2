package client.util.dx;

/**
 * Labels how a treatment/control selection can be compared. SUBJECTID_PAIRED counts as both
 * bulk-like and paired, while BIOSAMPLE_PAIRED counts as paired and as a cell subpopulation.
 */
public enum ComparisonType {
	BULKLIKE,
	SUBJECTID_PAIRED,
	BIOSAMPLE_PAIRED,
	INCOHERENT,
	UNDEFINED;
	
	public boolean isBulklike() {
		return equals(ComparisonType.BULKLIKE) || equals(ComparisonType.SUBJECTID_PAIRED);
	}

	public boolean isPairedDesign() {
		return equals(ComparisonType.SUBJECTID_PAIRED) || equals(ComparisonType.BIOSAMPLE_PAIRED);
	}

	public boolean isCellSubpopulation() {
		return equals(ComparisonType.BIOSAMPLE_PAIRED);
	}

	public boolean isIncoherentDesign() {
		return equals(ComparisonType.INCOHERENT);
	}
	
	/**
	 * @return true unless {UNDEFINED, INCOHERENT}
	 */
	public boolean isValid() {
		if (equals(ComparisonType.UNDEFINED) || equals(ComparisonType.INCOHERENT)) {
			return false;
		} 
		return true;
	}
}
