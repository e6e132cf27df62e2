/*
 * Checks two behaviours of LookAndFeelProvider. First, init switches Swing's global look and feel
 * by name and leaves it unchanged when no installed one has that name. Second, the antialiasing
 * helpers return the hint they replace, so the caller can put it back.
 */
package client.base;

import static org.junit.Assert.assertEquals;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.UIManager;

import org.junit.Test;

public class LookAndFeelProviderTest {

	@Test
	public void setsInstalledLookAndFeelByNameAndKeepsItForUnknownNames() {
		LookAndFeelProvider.init("Nimbus");
		assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
		// An unknown name must neither throw nor reset anything; the look and feel set just before
		// stays in place.
		LookAndFeelProvider.init("No such look and feel");
		assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
	}

	@Test
	public void restoresPreviousAntialiasingHints() {
		Graphics2D g = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB).createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		// Each enable call returns the value it replaces: OFF for shapes, as set above, and for
		// text the value the fresh graphics already held.
		Object previous = LookAndFeelProvider.enableAntialiasing(g);
		Object previousText = LookAndFeelProvider.enableTextAntialiasing(g);
		assertEquals(RenderingHints.VALUE_ANTIALIAS_ON, g.getRenderingHint(RenderingHints.KEY_ANTIALIASING));
		assertEquals(RenderingHints.VALUE_TEXT_ANTIALIAS_ON, g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING));
		// Restoring with the returned values must give back exactly OFF and the text default, not
		// merely something other than ON.
		LookAndFeelProvider.restoreAntialiasingHint(g, previous);
		LookAndFeelProvider.restoreTextAntialiasingHint(g, previousText);
		assertEquals(RenderingHints.VALUE_ANTIALIAS_OFF, g.getRenderingHint(RenderingHints.KEY_ANTIALIASING));
		assertEquals(RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT, g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING));
	}
}
