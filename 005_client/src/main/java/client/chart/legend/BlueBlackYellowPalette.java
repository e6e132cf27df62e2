package client.chart.legend;

import java.awt.Color;

/**
 * Create the color palette used by the "Blue-Black-Yellow" color scheme.
 * This is a bi-modal palette that smoothly interpolates between blue
 * (negative indices), black (index 0), and yellow (positive indices).
 */
public class BlueBlackYellowPalette extends RatioPalette {
	private static final Color NAN_COLOR = Color.WHITE;
	
	@Override
	protected Color createDownregulatedColor(short index) {
		// Indices here run from -255 to 0, so -index gives a blue component from 255 down to 0.
		return new Color(0, 0, -index);
	}

	@Override
	protected Color createUpregulatedColor(short index) {
		// Equal red and green give yellow, growing from black at index 0 to full yellow at 255.
		return new Color(index, index, 0);
	}

	@Override
	public Color getNaNColor() {
		return NAN_COLOR;
	}
}
