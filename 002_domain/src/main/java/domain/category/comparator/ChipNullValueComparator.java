package domain.category.comparator;

import domain.experiment.Chip;

/**
 * A {@link ChipComparator} for table columns that may hold no chip.
 */
public class ChipNullValueComparator extends AbstractNullValueComparator<Chip> {

	private final ChipComparator chipComparator = new ChipComparator();

	public ChipNullValueComparator(boolean nullsFirst) {
		super(nullsFirst);
	}

	@Override
	protected int compareValues(Chip c1, Chip c2) {
		return chipComparator.compare(c1, c2);
	}
}
