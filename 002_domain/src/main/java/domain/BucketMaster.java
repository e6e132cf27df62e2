package domain;

import constant.PropertyType;

import domain.property.Property;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Sorts the values of a numeric property into the ranges given by the default ranges of the property, a comma-separated
 * list of ascending bounds (e.g. "0,10,20" gives the ranges < 0, 0 - 10, 10 - 20 and ≥ 20). Without default ranges,
 * each value is a range of its own.
 */
public class BucketMaster<T extends Number> {

	private final Property property;
	private final List<Float> bounds = new ArrayList<>();
	// the ranges given out so far; the lowest range has no lower bound
	private final Map<Float, PropertyRange> rangeByLowerBound = new TreeMap<>(Comparator.nullsFirst(Comparator.naturalOrder()));

	public BucketMaster(Property property) {
		this.property = property;
		String defaultRanges = property.getDefaultRanges();
		if (defaultRanges != null) {
			for (String bound : defaultRanges.split(",")) {
				if (!bound.isBlank()) {
					bounds.add(Float.valueOf(bound.trim()));
				}
			}
			bounds.sort(null);
		}
	}

	/**
	 * @return the range of the trait's value; the same instance for all values of a range
	 */
	public PropertyRange getBucketFor(NumberTrait<T> trait) {
		float value = trait.getValue().floatValue();
		if (bounds.isEmpty()) {
			return rangeByLowerBound.computeIfAbsent(value, v -> createRange(v, v));
		}
		if (value < bounds.get(0)) {
			return rangeByLowerBound.computeIfAbsent(null, v -> createRange(null, bounds.get(0)));
		}
		int i = bounds.size() - 1;
		while (value < bounds.get(i)) {
			i--;
		}
		Float lowerBound = bounds.get(i);
		Float upperBound = i + 1 < bounds.size() ? bounds.get(i + 1) : null;
		return rangeByLowerBound.computeIfAbsent(lowerBound, v -> createRange(lowerBound, upperBound));
	}

	/**
	 * @return the ranges of the values seen so far, in ascending order
	 */
	public List<PropertyRange> getBuckets() {
		return new ArrayList<>(rangeByLowerBound.values());
	}

	private PropertyRange createRange(Float lowerBound, Float upperBound) {
		Integer precision = property.getType() == PropertyType.FLOAT && property.getFloatPrecision() != null
				? property.getFloatPrecision()
				: 0;
		return new PropertyRange(property, lowerBound, upperBound, precision, property.getDefaultUnit(),
				property.getDefaultSuffix());
	}
}
