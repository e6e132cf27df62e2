package client.chart.legend;

import java.awt.Color;

/**
 * Create the color palette used by the "Green-Black-Red" color scheme.
 * This palette smoothly interpolates from black (index 0) to green
 * (negative indices), and from black to red (positive indices).
 */
public class GreenBlackRedPalette extends RatioPalette {
    private static final Color NAN_COLOR = Color.WHITE;

    @Override
    protected Color createDownregulatedColor(short index) {
        // Indices here run from -255 to 0, giving a green component from 255 down to 0.
        return new Color(0, -index, 0);
    }
    
    @Override
    protected Color createUpregulatedColor(short index) {
        // The red component equals the index, from 0 (black) to 255.
        return new Color(index, 0, 0);
    }
    
    @Override
    public Color getNaNColor() {
        return NAN_COLOR;
    }
}
