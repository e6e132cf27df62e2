/*
 * Stacks its children top to bottom inside a scroll pane, always as wide as the viewport, so only
 * vertical scrolling occurs.
 */
package client.component;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/**
 * Panel stacking its components vertically that follows the width of the viewport and scrolls vertically only.
 */
public class VerticalScrollablePanel extends JPanel implements Scrollable {
	private static final long serialVersionUID = 1L;

	private static final int UNIT_INCREMENT = 16;

	public VerticalScrollablePanel() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}

	@Override
	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	@Override
	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		// Arrow and wheel scrolling move 16 pixels, whatever the orientation or direction.
		return UNIT_INCREMENT;
	}

	@Override
	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		// Page scrolling moves by one full visible extent, e.g. 300 pixels for a viewport 300
		// pixels high.
		return orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width;
	}

	@Override
	public boolean getScrollableTracksViewportWidth() {
		// Matching the viewport width stops a horizontal scroll bar from appearing, and children
		// are laid out at that width.
		return true;
	}

	@Override
	public boolean getScrollableTracksViewportHeight() {
		// Keeps the preferred height, so content taller than the viewport scrolls vertically.
		return false;
	}
}
