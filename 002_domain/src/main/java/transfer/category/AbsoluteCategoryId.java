package transfer.category;

import java.io.Serializable;

/**
 * Identifies an absolute category (a sample group) by the IDs of the factors and properties defining it.
 */
public class AbsoluteCategoryId implements Serializable {
	private static final long serialVersionUID = 1L;

	private final int[] factorIds;
	private final int[] propertyIds;

	public AbsoluteCategoryId(int[] factorIds, int[] propertyIds) {
		this.factorIds = factorIds;
		this.propertyIds = propertyIds;
	}

	public int[] getFactorIds() {
		return factorIds;
	}

	public int[] getPropertyIds() {
		return propertyIds;
	}
}
