package client.chart.plot.onecategory;

import java.awt.Color;

/**
 * This class provides the colors of the dots.
 * The color set is managed internally in ColoredDotScatterplot using this interface.
 */
public interface DotColorProvider<X, T> {
    /**
     * getColor must return a color contained in getColors().
     */
    public Color[] getColors();
    public Color getColor(X xCategory, T data);
}
