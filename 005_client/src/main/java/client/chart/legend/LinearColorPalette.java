package client.chart.legend;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**
 * A {@link Palette} that interpolates between white
 * and a given color. This palette is best used
 * as a one-sided palette.
 */
public class LinearColorPalette extends Palette {
	
	private static final Color NAN_COLOR = Color.BLACK;
	
    /**
     * Used by the single-argument constructor. Field initializers run first, so the two-argument
     * constructor overrides this before initPalette reads it.
     */
    private short numColors = 18;
    
    private Color color;
    
    public LinearColorPalette(Color color, short numColors) {
        this.color = color;
        this.numColors = numColors;
        palette = initPalette();
    }
    
    public LinearColorPalette(Color color) {
    	this.color = color;
        palette = initPalette();
    }
    
    @Override
    protected Map<Short, Color> initPalette() {
        // Keys run from 0 to numColors - 1, which is the range Palette.getColor accepts.
        Map<Short, Color> palette = new HashMap<Short, Color>(numColors);
        for(short shade = 0; shade < numColors; shade++) {
            Color color = usingAlpha(shade);
            palette.put(shade, color);
        }
        return palette;
    }
    
    // The number of colors also specifies the number of alpha values
    // uniformly distributed from 0.0 to 1.0. p_i = i / (c - 1)
    private Color usingAlpha(short shade) {
        // Shade 0 gives 0 (white) and the last shade gives 1 (full color).
        float percent = (float)shade / (numColors - 1);
        percent = Math.min(percent, 1.0f);
        percent = Math.max(percent, 0.0f);
        float alpha = percent;
        // For alpha 0.5, 1 - 0.5^(2/3) is about 0.37, so midtones stay lighter.
        float correctedAlpha = 1 - gammaCorrect(1 - alpha);
        
        // gammaCorrect(0) is 0, so this divisor is 1.
        float maxCorrectedAlpha = 1 - gammaCorrect(0);
        correctedAlpha /= maxCorrectedAlpha;
        
        Color newcolor = new Color(
            blend(color.getRed(), correctedAlpha),
            blend(color.getGreen(), correctedAlpha),
            blend(color.getBlue(), correctedAlpha)
        );
        return newcolor;
    }
    
    /**
     * This method uses interpolation from the normalized alpha value
     * to blend between the original rgb value and the white-background
     * rgb value.
     */
    private int blend(int red, float correctedAlpha) {
        // Alpha 0 gives 255 (white) and alpha 1 gives the original component. The result is
        // clamped to 0..255.
        int value = Math.round((correctedAlpha * red) + ((1 - correctedAlpha) * 255f));
        value = Math.max(0, value);
        value = Math.min(255, value);
        return value;
    }
    
    private float gammaCorrect(float f) {
        return (float)Math.pow(f, 2f/3f);
    }

    @Override
    public short getNumColors() {
        return numColors;
    }

	@Override
	public Color getNaNColor() {
		return NAN_COLOR;
	}
}
