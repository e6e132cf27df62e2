package domain.category.comparator;

import domain.factor.Factor;

/**
 * A {@link FactorHybridComparator} (grouping by ontology) that treats {@link #NULL_FACTOR}, the
 * stand-in for a missing factor in tables, like null.
 */
public class FactorNullHybridComparator extends FactorHybridComparator {

	public static final Factor NULL_FACTOR = new Factor();

	public FactorNullHybridComparator(boolean nullsFirst) {
		super(nullsFirst, true);
	}

	@Override
	protected boolean isNull(Factor factor) {
		return factor == null || factor == NULL_FACTOR;
	}
}
