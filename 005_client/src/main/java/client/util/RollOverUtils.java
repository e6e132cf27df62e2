package client.util;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class RollOverUtils {

	private RollOverUtils() {
	}

	public static Icon createDarkFilterRolloverIcon(ImageIcon icon) {
		return getFilteredIcon(icon, new RGBDarkFilter());
	}

	public static Icon createGrayFilterRolloverIcon(ImageIcon icon) {
		return getFilteredIcon(icon, new RGBGrayFilter());
	}

	private static Icon getFilteredIcon(ImageIcon icon, RGBImageFilter filter) {
		ImageProducer prod = new FilteredImageSource(icon.getImage().getSource(), filter);
		Image filteredImage = Toolkit.getDefaultToolkit().createImage(prod);
		return new ImageIcon(filteredImage);
	}

	/**
	 * Simple filter to darken colors for rollovers.
	 */
	public static class RGBDarkFilter extends RGBImageFilter {

		/**
		 * Darkens each channel by 50, clamped at 0, and leaves alpha unchanged.
		 */
		public RGBDarkFilter() {
			// The filter's operation does not depend on the pixel's location, so IndexColorModels can be filtered directly.
			canFilterIndexColorModel = true;
		}

		@Override
		public int filterRGB(int x, int y, int rgb) {
			int red = (rgb >> 16) & 0xff;
			int green = (rgb >> 8) & 0xff;
			int blue = rgb & 0xff;
			int alpha = (rgb >> 24) & 0xff;
			// Example: (128, 200, 60) becomes (78, 150, 10). Dark channels bottom out at 0 instead
			// of wrapping.
			red = Math.max(red - 50, 0);
			green = Math.max(green - 50, 0);
			blue = Math.max(blue - 50, 0);
			int rgbval = (alpha << 24) | (red << 16) | (green << 8) | blue;
			return rgbval;
		}
	}

	/**
	 * Simple filter to gray out and brighten the colors of an image.
	 */
	public static class RGBGrayFilter extends RGBImageFilter {

		public RGBGrayFilter() {
			// The filter's operation does not depend on the pixel's location, so IndexColorModels can be filtered directly.
			canFilterIndexColorModel = true;
		}

		@Override
		public int filterRGB(int x, int y, int rgb) {
			// average of the red, green and blue components
			float avg = ((rgb >> 16) & 0xff) / 255.f + ((rgb >> 8) & 0xff) / 255.f + (rgb & 0xff) / 255.f;
			avg /= 3;
			float alpha = ((rgb >> 24) & 0xff) / 255.f;
			// Moves the gray level part of the way toward white. The min keeps it at most 1, so
			// the 8-bit value never exceeds 255.
			avg = Math.min(1.0f, avg + (1 - avg) / 2.857143f);
			// Alpha is kept, and the same gray value is written to all three color channels.
			int rgbval = (((int) (alpha * 255)) << 24) | (((int) (avg * 255)) << 16) | (((int) (avg * 255)) << 8) | ((int) (avg * 255));
			return rgbval;
		}
	}
}
