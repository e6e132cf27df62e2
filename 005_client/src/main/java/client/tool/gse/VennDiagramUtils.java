package client.tool.gse;

import java.awt.Color;

public class VennDiagramUtils {

	/**
	 * Returns the opaque colour a translucent set colour of the Venn diagram shows on a white background.
	 */
	public static Color deriveColor(Color color) {
		float alpha = color.getAlpha() / 255f;
		return new Color(blend(color.getRed(), alpha), blend(color.getGreen(), alpha), blend(color.getBlue(), alpha));
	}

	private static int blend(int component, float alpha) {
		return Math.round(component * alpha + 255 * (1 - alpha));
	}
}
