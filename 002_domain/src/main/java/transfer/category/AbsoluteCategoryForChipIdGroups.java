package transfer.category;

import java.io.Serializable;

/**
 * An absolute category sent to the server: its ID and its samples as groups of chip IDs.
 * Each group is one sample: a single chip, or the chips (cells) of one biosample to be aggregated.
 */
public class AbsoluteCategoryForChipIdGroups implements Serializable {
	private static final long serialVersionUID = 1L;

	private final AbsoluteCategoryId categoryId;
	private final int[][] chipIdGroups;

	public AbsoluteCategoryForChipIdGroups(AbsoluteCategoryId categoryId, int[][] chipIdGroups) {
		this.categoryId = categoryId;
		this.chipIdGroups = chipIdGroups;
	}

	public AbsoluteCategoryId getCategoryId() {
		return categoryId;
	}

	public int[][] getChipIdGroups() {
		return chipIdGroups;
	}
}
