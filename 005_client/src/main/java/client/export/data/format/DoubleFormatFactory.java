/*
 * Chooses a DoubleFormat from the data format option: a DecimalFormats pattern for scientific
 * notation, and Double.toString for any other option.
 */
package client.export.data.format;

import client.export.data.DataFormatOption;

public class DoubleFormatFactory {

    public static DoubleFormat createFormat(DataFormatOption dataFormatOption) {
        return dataFormatOption == DataFormatOption.SCIENTIFIC_NOTATION ?
                new DoubleDecimalFormat(DecimalFormats.DOUBLE_SCIENTIFIC_FORMAT) : java.lang.Double::toString;
    }

    /**
     * Makes the same choice, but with the three-digit p-value pattern.
     */
    public static DoubleFormat createPValueFormat(DataFormatOption dataFormatOption) {
        return dataFormatOption == DataFormatOption.SCIENTIFIC_NOTATION ?
                new DoubleDecimalFormat(DecimalFormats.PVALUE_DOUBLE_SCIENTIFIC_FORMAT) : java.lang.Double::toString;
    }

}
