/*
 * Turns a property range into readable text such as "< 5.0 kg", "≥ 1.0 kg" or "1.0 - 5.0 kg". A
 * sentinel range shows "null", and time properties go to a separate time formatter. The tooltip
 * line adds the property caption and its ontology hierarchy.
 */
package client.formatter;

import client.tooltip.ToolTipTextBuilder;

import constant.PropertyType;

import domain.PropertyRange;
import domain.category.OntologyElement;
import domain.category.comparator.PropertyRangeNullValueComparator;
import domain.property.Property;

import java.util.ArrayList;
import java.util.List;

import util.traits.TimeTraitUtils;
import util.traits.TraitUtils;

public class PropertyRangeFormatter implements FormatterAppender<PropertyRange> {
	
	@Override
	public void format(TextComponent textComponent, PropertyRange propertyRange, boolean selected) {		
		textComponent.setText(getText(propertyRange));
	}
	
	@Override
	public String getText(PropertyRange propertyRange) {
		// Matched by identity against the sentinel range used for null values.
		if (propertyRange == PropertyRangeNullValueComparator.NULL_PROPERTY_RANGE) {
			return "null";
		} else if (propertyRange.getProperty().getType() == PropertyType.TIME) {
			return TimeTraitUtils.format(propertyRange, TraitUtils.StringFormat.LONG_FORM);
		} else {
			Float lowerBound = propertyRange.getLowerBound();
			Float upperBound = propertyRange.getUpperBound();
			Integer precision = propertyRange.getPrecision();
			
			// Unit
			String lowerUnit = propertyRange.getLowerUnit();
			String upperUnit = propertyRange.getUpperUnit();
			String finalUnit = null;
			// When both sides share a unit it is printed once at the end: bounds 1 and 5 with
			// precision 1 in "kg" give "1.0 - 5.0 kg", whereas "mg" and "g" give "1.0 mg - 5.0 g".
			if (lowerUnit != null && upperUnit != null && lowerUnit.equals(upperUnit)) {
				finalUnit = lowerUnit;
				lowerUnit = null;
				upperUnit = null;
			}
			
			// Suffix
			String lowerSuffix = propertyRange.getLowerSuffix();
			String upperSuffix = propertyRange.getUpperSuffix();
			String finalSuffix = null;
			// A shared suffix is moved to the end in the same way as the unit, so it appears once
			// after the final unit.
			if (lowerSuffix != null && upperSuffix != null && lowerSuffix.equals(upperSuffix)) {
				finalSuffix = lowerSuffix;
				lowerSuffix = null;
				upperSuffix = null;
			}
			
			// Text
			List<String> parts = new ArrayList<>();
			// A missing lower bound gives an open "< upper" form, and a missing upper bound gives
			// "≥ lower".
			if (lowerBound == null) {
				parts.add("<");
				appendBound(parts, upperBound, precision);
				appendUnitSuffix(parts, upperUnit, upperSuffix);
			} else {				
				if (upperBound == null) {
					parts.add("≥");
				}
				appendBound(parts, lowerBound, precision);
				appendUnitSuffix(parts, lowerUnit, lowerSuffix);
				if (upperBound != null) {
					parts.add("-");
					appendBound(parts, upperBound, precision);
					appendUnitSuffix(parts, upperUnit, upperSuffix);
				}
			}
			// Joining with single spaces puts a space between every part, including before the
			// unit and around "-".
			appendUnitSuffix(parts, finalUnit, finalSuffix);		
			return String.join(" ", parts);
		}
	}
	
	@Override
	public String getToolTipText(PropertyRange propertyRange) {
		return null;
	}

	@Override
	public void append(ToolTipTextBuilder builder, PropertyRange propertyRange) {
		// Property must also be an OntologyElement at runtime for the hierarchy cast below.
		Property property = propertyRange.getProperty();
		String caption = TraitUtils.getToolTipCaption(property);
		String text = getText(propertyRange);
		builder.add(caption, text, true);
		builder.addHierarchy((OntologyElement) property);
	}
	
	private void appendBound(List<String> parts, Float bound, Integer precision) {
		// Precision sets the decimal places, so 3.14159 with precision 2 gives "3.14";
		// String.format uses the default locale for the decimal separator.
		parts.add(String.format("%." + precision + "f", bound));
	}
	
	private void appendUnitSuffix(List<String> parts, String unit, String suffix) {
		// A suffix is printed only together with a unit, so a suffix on a side without a unit is
		// dropped.
		if (unit != null) {
			parts.add(unit);
			if (suffix != null) {
				parts.add(suffix);
			}
		}
	}

}
