package transfer.category;

import java.io.Serializable;

/**
 * A comparison sent to the server: its ID and its treatment and control samples as groups of chip IDs
 * (see {@link AbsoluteCategoryForChipIdGroups} for the groups).
 */
public class ComparisonCategoryForChipIdGroups implements Serializable {
	private static final long serialVersionUID = 1L;

	private final int comparisonId;
	private final int[][] treatmentChipIdGroups;
	private final int[][] controlChipIdGroups;

	public ComparisonCategoryForChipIdGroups(int comparisonId, int[][] treatmentChipIdGroups,
			int[][] controlChipIdGroups) {
		this.comparisonId = comparisonId;
		this.treatmentChipIdGroups = treatmentChipIdGroups;
		this.controlChipIdGroups = controlChipIdGroups;
	}

	public int getComparisonId() {
		return comparisonId;
	}

	public int[][] getTreatmentChipIdGroups() {
		return treatmentChipIdGroups;
	}

	public int[][] getControlChipIdGroups() {
		return controlChipIdGroups;
	}
}
