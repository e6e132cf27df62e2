/*
 * Defines two color-scheme constants, with green-black-red marked as the default, and lists them
 * in a fixed order. The private constructor confines instance creation to this class.
 */
package client.chart.legend;

import java.util.Arrays;
import java.util.List;

public class ColorSchemes {

	public static class ColorScheme {
		private final boolean isDefault;

		private ColorScheme(boolean isDefault) {
			this.isDefault = isDefault;
		}

		public boolean isDefault() {
			return isDefault;
		}
	}

	public static final ColorScheme GREEN_BLACK_RED = new ColorScheme(true);

	public static final ColorScheme BLUE_BLACK_YELLOW = new ColorScheme(false);
	
	public static final List<ColorScheme> COLORSCHEME_ORDER =
			Arrays.asList(
					ColorSchemes.GREEN_BLACK_RED,
					ColorSchemes.BLUE_BLACK_YELLOW);
}
