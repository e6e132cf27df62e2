/*
 * Gives every dot the same color regardless of category or data; its palette is a new one-element
 * array holding that color.
 */
package client.chart.plot.onecategory;

import java.awt.Color;

public class DefaultDotColorProvider<X,T> implements DotColorProvider<X, T> {
    private Color color;

    
    public DefaultDotColorProvider(Color color) {
        this.color = color;
    }
    
    
    @Override
    public Color[] getColors() {
        return new Color[] { this.color };
    }
    
    @Override
    public Color getColor(X xCategory, T data) {
        return color;
    }
}
