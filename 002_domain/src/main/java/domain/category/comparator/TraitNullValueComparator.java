package domain.category.comparator;

import domain.Trait;
import domain.property.Property;
import domain.property.StringTrait;

import java.util.Comparator;

import util.traits.TraitUtils;

/**
 * Orders traits by the position of their property, then by value: numerically when both values
 * are numbers, else as text with digit runs by value. Null and {@link #NULL_TRAIT_VALUE}, the
 * stand-in for a missing trait in tables, come first or last.
 */
public class TraitNullValueComparator extends AbstractNullValueComparator<Trait> {

	public static final Trait NULL_TRAIT_VALUE = new StringTrait();

	private static final Comparator<Property> PROPERTY_COMPARATOR = new NullSafeOntologyElementPositionComparator<>();

	public TraitNullValueComparator() {
		this(false);
	}

	public TraitNullValueComparator(boolean nullsFirst) {
		super(nullsFirst);
	}

	@Override
	protected boolean isNull(Trait trait) {
		return trait == null || trait == NULL_TRAIT_VALUE;
	}

	@Override
	protected int compareValues(Trait t1, Trait t2) {
		int compare = PROPERTY_COMPARATOR.compare(t1.getProperty(), t2.getProperty());
		if (compare != 0) {
			return compare;
		}
		String value1 = TraitUtils.getValue(t1);
		String value2 = TraitUtils.getValue(t2);
		Double number1 = parseNumber(value1);
		Double number2 = parseNumber(value2);
		if (number1 != null && number2 != null) {
			return Double.compare(number1, number2);
		}
		return Comparators.TEXT.compare(value1, value2);
	}

	private static Double parseNumber(String value) {
		if (value == null) {
			return null;
		}
		try {
			return Double.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
