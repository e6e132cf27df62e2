/*
 * Turns hour values of time traits and property ranges into text. Each public format picks the
 * property's time format, falling back to hours when the property or its format is null. It
 * converts the value from hours through that format, formats the number with the property's float
 * precision and appends the short or long unit. Both format methods share the same three private
 * steps, so a change to conversion or units applies to single values and ranges alike.
 */
package util.traits;

import constant.TimeFormat;

import domain.PropertyRange;
import domain.property.Property;
import domain.property.TimeTrait;

import util.traits.TraitUtils.StringFormat;

/**
 * Formats times, stored in hours, in the time format of their property (hours if it has none).
 */
public class TimeTraitUtils {

	private TimeTraitUtils() {
	}

	/**
	 * Returns null for a trait without a value, so callers must handle a null string; otherwise
	 * the result is the number text, a space and the unit.
	 */
	public static String format(TimeTrait trait, StringFormat format) {
		if (trait.getValue() == null) {
			return null;
		}
		TimeFormat timeFormat = getTimeFormat(trait.getProperty());
		return formatTime(trait.getValue(), timeFormat, trait.getProperty()) + " " + getUnit(timeFormat, format);
	}

	/**
	 * @return the range in the form "< upper unit", "≥ lower unit" or "lower - upper unit"
	 */
	public static String format(PropertyRange range, StringFormat format) {
		Property property = range.getProperty();
		TimeFormat timeFormat = getTimeFormat(property);
		String unit = getUnit(timeFormat, format);
		// The lower bound is checked first, so a range with only an upper bound prints as "< upper
		// unit" and one with only a lower bound as "≥ lower unit"; the unit is computed once and
		// shared by every form.
		if (range.getLowerBound() == null) {
			return "< " + formatTime(range.getUpperBound(), timeFormat, property) + " " + unit;
		} else if (range.getUpperBound() == null) {
			return "≥ " + formatTime(range.getLowerBound(), timeFormat, property) + " " + unit;
		}
		return formatTime(range.getLowerBound(), timeFormat, property) + " - "
				+ formatTime(range.getUpperBound(), timeFormat, property) + " " + unit;
	}

	private static TimeFormat getTimeFormat(Property property) {
		// A null property falls back to HOURS as well as a property without its own time format.
		return property == null || property.getTimeFormat() == null ? TimeFormat.HOURS : property.getTimeFormat();
	}

	private static String formatTime(float hours, TimeFormat timeFormat, Property property) {
		// The precision passed on is null when there is no property, leaving the number format to
		// TraitUtils.
		return TraitUtils.formatNumber(timeFormat.fromHours(hours), property == null ? null : property.getFloatPrecision());
	}

	private static String getUnit(TimeFormat timeFormat, StringFormat format) {
		return format == StringFormat.SHORT_FORM ? timeFormat.getShortUnit() : timeFormat.getLongUnit();
	}
}
