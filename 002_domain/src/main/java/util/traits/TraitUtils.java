/*
 * Turns traits into captions, plain values and display texts. getValue picks the text by the
 * trait's class, while format adds units and suffixes (falling back to the property's defaults),
 * can write base links as anchors, and escapes the result through NotesUtils when html is set.
 * Tuple and list traits are handled by recursion over their elements, with tuple elements taken in
 * index order. Both paths share formatNumber, so a number reads the same in a value and in a
 * display text. The class holds no state.
 */
package util.traits;

import constant.PropertyType;

import domain.NumberTrait;
import domain.Trait;
import domain.TraitList;
import domain.property.BaselinkTrait;
import domain.property.ConstantTrait;
import domain.property.Property;
import domain.property.StringTrait;
import domain.property.TimeTrait;
import domain.property.TupleTrait;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import util.LinkUtils;
import util.NotesUtils;

/**
 * Captions, values and display texts of traits.
 */
public class TraitUtils {

	public enum StringFormat {
		SHORT_FORM,
		LONG_FORM
	}

	/**
	 * Written in place of a null element of a trait list so the other elements keep their places,
	 * e.g. elements 1, null and 3 give "1, ---, 3".
	 */
	private static final String NO_VALUE = "---";

	private TraitUtils() {
	}

	/**
	 * @return whether both traits are of the same class and have the same property and value
	 */
	public static boolean equals(Trait t1, Trait t2) {
		if (t1 == t2) {
			return true;
		}
		// Traits of different classes never count as equal, even when their property ids and value
		// texts match.
		if (t1 == null || t2 == null || t1.getClass() != t2.getClass()) {
			return false;
		}
		// Compares the rendered values, so two numbers that format alike are equal, e.g. 1.001 and
		// 1.004 both give "1" when the property sets no precision.
		return Objects.equals(t1.getPropertyId(), t2.getPropertyId()) && Objects.equals(getValue(t1), getValue(t2));
	}

	/**
	 * @return the caption of the annotated property; for a constant trait, the caption of its parent property
	 */
	public static String getCaption(Trait trait) {
		return getToolTipCaption(trait.getProperty());
	}

	public static String getToolTipCaption(Property property) {
		if (property == null) {
			return null;
		}
		// A constant property with a parent is labelled by that parent, while getValue gives the
		// constant's own caption.
		if (property.getType() == PropertyType.CONSTANT && property.getParent() != null) {
			return property.getParent().getCaption();
		}
		return property.getCaption();
	}

	/**
	 * @return the value of the trait as plain text, without units
	 */
	public static String getValue(Trait trait) {
		if (trait instanceof ConstantTrait) {
			return trait.getProperty() == null ? null : trait.getProperty().getCaption();
		} else if (trait instanceof StringTrait) {
			return ((StringTrait) trait).getValue();
		} else if (trait instanceof BaselinkTrait) {
			return ((BaselinkTrait) trait).getValue();
		} else if (trait instanceof TimeTrait) {
			return TimeTraitUtils.format((TimeTrait) trait, StringFormat.SHORT_FORM);
		} else if (trait instanceof NumberTrait) {
			return formatNumber((NumberTrait<?>) trait);
		} else if (trait instanceof TupleTrait) {
			List<String> values = new ArrayList<>();
			// Sorts a copy by index, so the trait's own element list keeps its order; a nested
			// tuple comes back with its own parentheses, e.g. "(1, (a, b))".
			for (Trait element : sortByIndex(((TupleTrait) trait).getElements())) {
				values.add(getValue(element));
			}
			return "(" + String.join(", ", values) + ")";
		} else if (trait instanceof TraitList) {
			List<String> values = new ArrayList<>();
			for (Trait element : ((TraitList) trait).getElements()) {
				values.add(element == null ? NO_VALUE : getValue(element));
			}
			return String.join(", ", values);
		}
		// Any other trait class has no value text.
		return null;
	}

	/**
	 * @param baselinks URL patterns of the base links by name
	 * @param html escape the text and write base links as HTML anchors
	 * @return the value of the trait with its unit and suffix
	 */
	public static String format(Trait trait, StringFormat format, Map<String, String> baselinks, boolean html) {
		String text;
		if (trait instanceof BaselinkTrait) {
			BaselinkTrait baselinkTrait = (BaselinkTrait) trait;
			String urlPattern = baselinks == null ? null : baselinks.get(baselinkTrait.getBaselink());
			// An anchor needs html, a URL pattern for the trait's base link name and a value;
			// otherwise the plain value is used and escaped at the end if html.
			if (html && urlPattern != null && baselinkTrait.getValue() != null) {
				String url = LinkUtils.getUrl(urlPattern, baselinkTrait.getValue());
				return "<a href=\"" + NotesUtils.escape(url) + "\">" + NotesUtils.escape(baselinkTrait.getValue()) + "</a>";
			}
			text = baselinkTrait.getValue();
		} else if (trait instanceof TimeTrait) {
			text = join(TimeTraitUtils.format((TimeTrait) trait, format), ((TimeTrait) trait).getSuffix());
		} else if (trait instanceof NumberTrait) {
			NumberTrait<?> numberTrait = (NumberTrait<?>) trait;
			Property property = trait.getProperty();
			// The trait's own unit wins; the property's default unit is used only when the trait
			// has none and a property is set. The suffix follows the same rule.
			String unit = numberTrait.getUnit() != null || property == null ? numberTrait.getUnit() : property.getDefaultUnit();
			String suffix = numberTrait.getSuffix() != null || property == null ? numberTrait.getSuffix()
					: property.getDefaultSuffix();
			String number = formatNumber(numberTrait);
			// join skips a null or empty addition, e.g. 5 with unit "mg" and no suffix gives "5
			// mg".
			text = number == null ? null : join(join(number, unit), suffix);
		} else if (trait instanceof TupleTrait) {
			List<String> texts = new ArrayList<>();
			for (Trait element : sortByIndex(((TupleTrait) trait).getElements())) {
				String elementText = format(element, format, baselinks, html);
				// Tuple texts from format carry no parentheses, unlike getValue, so nested tuples
				// get them here, e.g. "1, (a, b)".
				texts.add(element instanceof TupleTrait ? "(" + elementText + ")" : elementText);
			}
			// Returns without the final escape, as each element text was already escaped by its
			// own call.
			return String.join(", ", texts);
		} else if (trait instanceof TraitList) {
			List<String> texts = new ArrayList<>();
			for (Trait element : ((TraitList) trait).getElements()) {
				texts.add(element == null ? NO_VALUE : format(element, format, baselinks, html));
			}
			return String.join(", ", texts);
		} else {
			text = getValue(trait);
		}
		return html ? NotesUtils.escape(text) : text;
	}

	private static String formatNumber(NumberTrait<?> trait) {
		Number value = trait.getValue();
		if (value == null) {
			return null;
		}
		Property property = trait.getProperty();
		Integer precision = property == null ? null : property.getFloatPrecision();
		// Integer values always get zero decimals, whatever precision the property sets.
		return formatNumber(value.floatValue(), value instanceof Integer ? Integer.valueOf(0) : precision);
	}

	/**
	 * @param precision the number of decimals, or null for at most two decimals without trailing zeros
	 */
	static String formatNumber(float value, Integer precision) {
		if (precision != null) {
			// Locale.ROOT keeps the decimal point as a dot under any default locale, e.g. 1.5 with
			// precision 2 gives "1.50".
			return String.format(Locale.ROOT, "%." + precision + "f", value);
		}
		String text = String.format(Locale.ROOT, "%.2f", value);
		// Trailing zeros and then a bare dot are removed: 1.5 goes from "1.50" to "1.5", and 2
		// from "2.00" through "2." to "2".
		text = text.replaceAll("0+$", "");
		return text.endsWith(".") ? text.substring(0, text.length() - 1) : text;
	}

	private static String join(String text, String addition) {
		return addition == null || addition.isEmpty() ? text : text + " " + addition;
	}

	private static List<Trait> sortByIndex(List<Trait> traits) {
		List<Trait> sorted = new ArrayList<>(traits);
		// List.sort is stable, so elements with the same index keep their original order.
		sorted.sort(Comparator.comparingInt(Trait::getIndex));
		return sorted;
	}
}
