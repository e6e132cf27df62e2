/*
 * Float counterpart of DoubleDecimalFormat.
 */
package client.export.data.format;

import java.text.DecimalFormat;

public class FloatDecimalFormat implements FloatFormat {

    private DecimalFormat format;

    public FloatDecimalFormat(DecimalFormat format) {
        this.format = format;
    }

    @Override
    public String format(float value) {
        // Infinite and NaN values skip the pattern and use Float.toString instead.
        return !Float.isInfinite(value) && !Float.isNaN(value) ? format.format(value): Float.toString(value);
    }

}
