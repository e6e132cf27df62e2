package client.chart.legend;

import java.awt.Color;
import java.util.Map;

/**
 * {@link Palette} represents a collection of {@link Color} objects
 * looked up by a short index, with a separate color for NaN values.
 */
public abstract class Palette {
	/**
	 * Null until a subclass constructor assigns the result of initPalette.
	 */
	protected Map<Short, Color> palette;
	
	protected abstract Map<Short, Color> initPalette();
	
	/**
	 * Accepts only 0 to getNumColors() - 1. Other indices throw IndexOutOfBoundsException.
	 */
	public Color getColor(short index) {
		// Subclasses using negative indices override this.
		if(index >= 0 && index < getNumColors()) {
			return palette.get(index);
		} else {
			throw new IndexOutOfBoundsException();
		}
	}
	
	public abstract short getNumColors();
	
	public abstract Color getNaNColor();
}
