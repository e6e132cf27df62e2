/*
 * Base class for number formatters, built on a DecimalFormat that uses English symbols and no
 * grouping. It maps null to a configurable text and NaN to "N/A". Minus signs are removed from
 * results that round to zero. Subclasses supply only the NaN test for their number type.
 */
package client.formatter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public abstract class NumberObjectFormatter<T extends Number> implements Formatter<T> {
	
	public static final String DEFAULT_PATTERN = "0.###";
	public static final String DEFAULT_NULL_STRING = "";
	
	/**
	 * The infinity sign, allowed by the assertion below because DecimalFormat renders infinite
	 * values with it.
	 */
	private static final char INFINITY = 0x221E;
	
	private final NumberFormat format;
	private final String nullString;

	public NumberObjectFormatter() {
		this(DEFAULT_PATTERN, DEFAULT_NULL_STRING);
	}
	
	public NumberObjectFormatter(String pattern) {
		this(pattern, DEFAULT_NULL_STRING);
	}
	
	public NumberObjectFormatter(String pattern, String nullString) {
		// English symbols fix the decimal separator to '.' whatever the default locale is.
		DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
		this.format = new DecimalFormat(pattern, symbols);
		// Without grouping, 12345.6 prints as "12345.6" rather than "12345.6" with a thousands
		// separator.
		this.format.setGroupingUsed(false);
		this.nullString = nullString;
	}
	
	@Override
	public void format(TextComponent textComponent, T value, boolean selected) {
		textComponent.setText(format(value));
	}
	
	public String format(T value) {
		if (value == null) {
			return nullString;
		} else if (isNaN(value)) {
			return "N/A";
		} else {
			return replaceNegativeZero(format.format(value));
		}
	}
	
	protected abstract boolean isNaN(T value);
	
	@Override
	public String getText(T value) {
		return format(value);
	}

	@Override
	public String getToolTipText(T value) {
		return null;
	}
	
	/** Removes the minus sign from formatted negative zeros such as "-0.00". */	
	protected static String replaceNegativeZero(String s) {
		// The check runs only when assertions are enabled, and expects digits with an optional
		// point and sign, or the infinity sign.
		assert(s.matches("^(\\-)?(((\\d)*(\\.(\\d)*)?)|"+INFINITY+")$"));
		// The lookahead removes the leading minus only when the rest is a zero: "-0.00" becomes
		// "0.00", while "-0.01" keeps its sign.
		return s.replaceAll("^-(?=0(.0*)?$)", "");
	}
	
}
