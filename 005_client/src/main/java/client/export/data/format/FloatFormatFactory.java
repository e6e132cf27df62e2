/*
 * Builds float formatters and signal matrix encoders from either the data format option or a plain
 * flag. Each option overload only tests for SCIENTIFIC_NOTATION and delegates to the boolean
 * overload.
 */
package client.export.data.format;

import algo.shared.io.SignalMatrixIO;

import client.export.data.DataFormatOption;

public class FloatFormatFactory {

    public static FloatFormat createFormat(DataFormatOption dataFormatOption) {
        return createFormat(dataFormatOption == DataFormatOption.SCIENTIFIC_NOTATION);
    }

    public static FloatFormat createFormat(boolean scientificNotation) {
        return scientificNotation ?
                new FloatDecimalFormat(DecimalFormats.FLOAT_SCIENTIFIC_FORMAT) : java.lang.Float::toString;
    }

    public static FloatFormat createPValueFormat(DataFormatOption dataFormatOption) {
        return createPValueFormat(dataFormatOption == DataFormatOption.SCIENTIFIC_NOTATION);
    }

    /**
     * In scientific mode the p-value formatter keeps two fraction digits, so 0.0123 prints as
     * "1.23E-02".
     */
    public static FloatFormat createPValueFormat(boolean scientificNotation) {
        return scientificNotation ?
                new FloatDecimalFormat(DecimalFormats.PVALUE_FLOAT_SCIENTIFIC_FORMAT) : java.lang.Float::toString;
    }

    public static SignalMatrixIO.FloatEncoder createEncoder(DataFormatOption dataFormatOption) {
        return createEncoder(dataFormatOption == DataFormatOption.SCIENTIFIC_NOTATION);
    }

    public static SignalMatrixIO.FloatEncoder createEncoder(boolean scientificNotation) {
        SignalMatrixIO.FloatEncoder encoder;

        if (scientificNotation) {
            // Wrapping the pattern in FloatDecimalFormat makes the encoder print NaN and
            // infinities with Float.toString rather than the pattern.
            FloatDecimalFormat format = new FloatDecimalFormat(DecimalFormats.FLOAT_SCIENTIFIC_FORMAT);
            encoder = (value) -> format.format(value);
        } else {
            // Without scientific notation the encoder is plain Float.toString, the same output as
            // createFormat(false).
            encoder = Float::toString;
        }

        return encoder;
    }

}
