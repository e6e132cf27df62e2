package client.component;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Factory class for creating number formats.
 */
public class NumberFormatFactory {

	/**
	 * Always shows exactly one decimal place, with a dot as the separator. For example, 12.345
	 * gives "12.3" and 5 gives "5.0".
	 */
	public static NumberFormat createPercentNumberFormat() {
		// The symbols for English locale.
		java.text.DecimalFormatSymbols symbols = new java.text.DecimalFormatSymbols(Locale.ENGLISH);
		
		// The percent number format.
		DecimalFormat numberFormat = new java.text.DecimalFormat("0.0", symbols);
		
		// Disable digit grouping.
		numberFormat.setGroupingUsed(false);

		return numberFormat;
	}
	
	/**
	 * Shows no fraction digits and no grouping. For example, 12.7 gives "13" and 12345 gives
	 * "12345".
	 */
	public static NumberFormat createAbsoluteNumberFormat() {
		// The symbols for English locale.
		java.text.DecimalFormatSymbols symbols = new java.text.DecimalFormatSymbols(new Locale("ENGLISH"));
		
		// The absolute number format.
		DecimalFormat numberFormat = new java.text.DecimalFormat("##", symbols);
		
		// Disable digit grouping.
		numberFormat.setGroupingUsed(false);
		
		return numberFormat;
	}
}
