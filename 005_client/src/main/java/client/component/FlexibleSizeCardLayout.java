/*
 * Card layout that sizes itself from the first visible card rather than from the largest one, in
 * each dimension chosen at construction. The superclass size is computed first, and the flexible
 * dimensions are then replaced by the visible card's size.
 */
package client.component;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

/**
 * Card layout whose size follows the visible card in the flexible dimensions, instead of the largest card.
 */
public class FlexibleSizeCardLayout extends CardLayout {

	private static final long serialVersionUID = 1L;

	private final boolean flexibleWidth;
	private final boolean flexibleHeight;

	public FlexibleSizeCardLayout(boolean flexibleWidth, boolean flexibleHeight) {
		this.flexibleWidth = flexibleWidth;
		this.flexibleHeight = flexibleHeight;
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return adapt(parent, super.preferredLayoutSize(parent), false);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return adapt(parent, super.minimumLayoutSize(parent), true);
	}

	private Dimension adapt(Container parent, Dimension size, boolean minimum) {
		Component visible = getVisibleCard(parent);
		// If no card is visible, the size of the largest card from the superclass is kept.
		if (visible != null) {
			Insets insets = parent.getInsets();
			Dimension cardSize = minimum ? visible.getMinimumSize() : visible.getPreferredSize();
			if (flexibleWidth) {
				// Example: a card 100 pixels wide, left and right insets of 2 and a horizontal gap
				// of 5 give 100 + 2 + 2 + 10 = 114.
				size.width = cardSize.width + insets.left + insets.right + 2 * getHgap();
			}
			if (flexibleHeight) {
				size.height = cardSize.height + insets.top + insets.bottom + 2 * getVgap();
			}
		}
		return size;
	}

	private static Component getVisibleCard(Container parent) {
		// The tree lock keeps the component list stable while it is read.
		synchronized (parent.getTreeLock()) {
			for (Component component : parent.getComponents()) {
				if (component.isVisible()) {
					return component;
				}
			}
		}
		return null;
	}
}
