/*
 * deriveColor blends a translucent colour over white: alpha 77/255 ≈ 0.302 turns green 0 into 255
 * × 0.698 ≈ 178, while opaque colours stay unchanged.
 */
package client.tool.gse;

import static org.junit.Assert.assertEquals;

import java.awt.Color;

import org.junit.Test;

public class VennDiagramUtilsTest {

	@Test
	public void derivedColourIsTheTranslucentColourShownOnWhite() {
		assertEquals(new Color(255, 178, 178), VennDiagramUtils.deriveColor(new Color(255, 0, 0, 77)));
		assertEquals(Color.BLUE, VennDiagramUtils.deriveColor(Color.BLUE));
	}
}
