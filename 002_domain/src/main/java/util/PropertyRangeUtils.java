package util;

import domain.PropertyRange;

import java.util.Objects;

public class PropertyRangeUtils {

	private PropertyRangeUtils() {
	}

	/**
	 * @return whether both ranges are null or cover the same bounds of the same property
	 */
	public static boolean equals(PropertyRange range1, PropertyRange range2) {
		if (range1 == range2) {
			return true;
		}
		if (range1 == null || range2 == null) {
			return false;
		}
		return Objects.equals(range1.getProperty(), range2.getProperty())
				&& Objects.equals(range1.getLowerBound(), range2.getLowerBound())
				&& Objects.equals(range1.getUpperBound(), range2.getUpperBound());
	}
}
