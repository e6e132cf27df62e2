package client.chart.legend;

import client.constant.ColorConstants;

import java.awt.Color;

/**
 * Utility class providing helper methods that return colors
 * for use in chart panels.
 */
public class ColorUtils {
	
    private static Palette LINEAR_SCALE_PALETTE = new LinearColorPalette(ColorConstants.HEATMAP_COLOR_BLUE);
    private static Palette LOG_SCALE_PALETTE = new LinearColorPalette(ColorConstants.HEATMAP_COLOR_RED);

    private static Palette GREEN_BLACK_RED_PALETTE = new GreenBlackRedPalette();
    private static Palette BLUE_BLACK_YELLOW_PALETTE = new BlueBlackYellowPalette();

    
    public static Color getColorForExpressionPotential(float value, boolean logScale) {
    	// TODO Are these checks necessary?
    	value = Math.min(value, 1.0f);
    	value = Math.max(value, 0.0f);
    	
        Palette palette = logScale ? LOG_SCALE_PALETTE : LINEAR_SCALE_PALETTE;
        
        if(Float.isNaN(value)) {
        	return palette.getNaNColor();
        }
        
    	// Translate a value between 0.0 and 1.0 to the appropriate
        // alpha index by adjusting to the palette's most darkly shaded index.
        // p_n = n / (c - 1) p = index into palette, n = index into arbitrary set, c = number of indices
        short shade = (short)Math.round((palette.getNumColors() - 1) * value);
        return palette.getColor(shade);
    }
    
    public static Color getColorForRatio(float logRatio, boolean greenBlackRedColorScheme) {
        // The log ratio is scaled by 100 to get the palette index.
    	short index = (short)(logRatio * 100);
    	return getColorForRatioAt(index, greenBlackRedColorScheme);
    }
    
    /**
     * true selects green-black-red, false selects blue-black-yellow. Indices beyond ±255 are
     * clamped by RatioPalette.getColor.
     */
    public static Color getColorForRatioAt(short index, boolean greenBlackRedColorScheme) {
        Palette palette = greenBlackRedColorScheme
        	? GREEN_BLACK_RED_PALETTE
        	: BLUE_BLACK_YELLOW_PALETTE;
        return palette.getColor(index);
    }
    
    /**
     * Get the color for the gene-gene correlation coefficient.
     * Uses the Green-black-red palette.
     * @param corrcoef the correlation coefficient, from -1.0 to 1.0
     * @return the color for the coefficient
     */
    public static Color getColorForCorrelation(float corrcoef) {
        // Correlation coefficients range from -1.0 to 1.0.
        // The index equivalent to the correlation coefficient lies on the interval
        // [-255, 255].
        short index = (short)(corrcoef*255);
        return GREEN_BLACK_RED_PALETTE.getColor(index);
    }
}
