package client.chart.legend;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**
 * A {@link Palette} that serves as the baseclass for bidirectional palettes,
 * i.e. palettes where each end of the palette scale represents a
 * specific type of ratio, and the middle of the palette scale represents
 * neutral (or most common) ratio.
 */
public abstract class RatioPalette extends Palette {
	private static final short NUM_COLORS_PER_SIDE = 256;
	private static final short NUM_COLORS = 2 * NUM_COLORS_PER_SIDE;
    
	/**
	 * The create methods run from this constructor before subclass instance fields are set, so
	 * implementations may use only the index.
	 */
	public RatioPalette() {
        palette = initPalette();
	}
    
	@Override
	protected Map<Short, Color> initPalette() {
        Map<Short, Color> palette = new HashMap<Short, Color>();
        
        for(short index = (short)-(NUM_COLORS_PER_SIDE - 1);
        		index <= 0;
        		index++) {
        	palette.put(index, createDownregulatedColor(index));
        }
        // Index 0 was already set by the first loop. This put overwrites it with the upregulated
        // color.
        for(short index = 0;
        		index < NUM_COLORS_PER_SIDE;
        		index++) {
        	palette.put(index, createUpregulatedColor(index));
        }
        return palette;
	}
	
	protected abstract Color createDownregulatedColor(short index);
	
	protected abstract Color createUpregulatedColor(short index);
	
	@Override
	public Color getColor(short index) {
		// Clamp the index to the range covered by either side of the palette.
		if(index < 0) {
			// Clamps to ±255, e.g. -300 gives -255 and 300 gives 255.
			index = index <= -NUM_COLORS_PER_SIDE ? (short)-(NUM_COLORS_PER_SIDE - 1) : index;
		} else {
			index = index >= NUM_COLORS_PER_SIDE ? (short)(NUM_COLORS_PER_SIDE - 1) : index;
		}
		return palette.get(index);
	}

	@Override
	public short getNumColors() {
		return NUM_COLORS;
	}
	
	public short getNumColorsPerSide() {
		return NUM_COLORS_PER_SIDE;
	}
}
