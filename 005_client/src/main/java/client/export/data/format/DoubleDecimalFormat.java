/*
 * Adapts a DecimalFormat to the DoubleFormat interface.
 */
package client.export.data.format;

import java.text.DecimalFormat;

public class DoubleDecimalFormat implements DoubleFormat {

    private DecimalFormat format;

    public DoubleDecimalFormat(DecimalFormat format) {
        this.format = format;
    }

    @Override
    public String format(double value) {
        // Infinity and NaN bypass the pattern and print through Double.toString, for example "NaN"
        // or "Infinity".
        return !Double.isInfinite(value) && !Double.isNaN(value) ? format.format(value): Double.toString(value);
    }

}
