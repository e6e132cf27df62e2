package domain.category.comparator;

import domain.PropertyRange;
import domain.property.Property;

import java.util.Comparator;

/**
 * Orders value ranges by property position, then by bounds (a missing lower bound first, a
 * missing upper bound last); null and {@link #NULL_PROPERTY_RANGE}, the stand-in for a missing
 * range in tables, come first or last.
 */
public class PropertyRangeNullValueComparator extends AbstractNullValueComparator<PropertyRange> {

	public static final PropertyRange NULL_PROPERTY_RANGE = new PropertyRange();

	private static final Comparator<Property> PROPERTY_COMPARATOR = new NullSafeOntologyElementPositionComparator<>();
	private static final Comparator<Float> LOWER_BOUND_COMPARATOR = Comparator.nullsFirst(Comparator.naturalOrder());
	private static final Comparator<Float> UPPER_BOUND_COMPARATOR = Comparator.nullsLast(Comparator.naturalOrder());

	public PropertyRangeNullValueComparator(boolean nullsFirst) {
		super(nullsFirst);
	}

	@Override
	protected boolean isNull(PropertyRange range) {
		return range == null || range == NULL_PROPERTY_RANGE;
	}

	@Override
	protected int compareValues(PropertyRange r1, PropertyRange r2) {
		return compareRanges(r1, r2);
	}

	static int compareRanges(PropertyRange r1, PropertyRange r2) {
		int compare = PROPERTY_COMPARATOR.compare(r1.getProperty(), r2.getProperty());
		if (compare == 0) {
			compare = LOWER_BOUND_COMPARATOR.compare(r1.getLowerBound(), r2.getLowerBound());
		}
		return compare != 0 ? compare : UPPER_BOUND_COMPARATOR.compare(r1.getUpperBound(), r2.getUpperBound());
	}
}
