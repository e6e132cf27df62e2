/*
 * Shared scientific formats built on English-locale symbols, so the decimal point is '.' whatever
 * the default locale.
 */
package client.export.data.format;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DecimalFormats {

    /**
     * Up to seven fraction digits for floats and fifteen for doubles; the p-value patterns fix two
     * or three.
     */
    public static final DecimalFormat FLOAT_SCIENTIFIC_FORMAT = new DecimalFormat("0.#######E00", new DecimalFormatSymbols(Locale.ENGLISH));

    public static final DecimalFormat DOUBLE_SCIENTIFIC_FORMAT = new DecimalFormat("0.###############E00", new DecimalFormatSymbols(Locale.ENGLISH));

    public static final DecimalFormat PVALUE_FLOAT_SCIENTIFIC_FORMAT = new DecimalFormat("0.00E00", new DecimalFormatSymbols(Locale.ENGLISH));

    public static final DecimalFormat PVALUE_DOUBLE_SCIENTIFIC_FORMAT = new DecimalFormat("0.000E00", new DecimalFormatSymbols(Locale.ENGLISH));

}
