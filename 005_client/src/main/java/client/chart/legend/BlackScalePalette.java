package client.chart.legend;

import java.awt.Color;

/**
 * A linear palette that shades from white to black.
 */
public class BlackScalePalette extends LinearColorPalette {

	public BlackScalePalette() {
		// 121 shades gives indices 0 to 120, from white to full black.
		super(Color.BLACK, (short)121);
	}
}
