/*
 * Places a main component in the center of a BorderLayout and a side component on the east edge
 * for a vertical split, or on the south edge otherwise. Setters swap components in place by
 * removing the old one before adding the new one. Null components are skipped on both add and
 * remove. The side component is hidden or shown through its own visibility rather than being
 * removed.
 */
package client.component;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComponent;

/**
 * Simple left/right or up/down split panel with a fixed layout and no drag
 * bar
 */
public class FixedSplitPanel extends GVPanel implements SplitPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Fixed at construction; it decides where setSideComponent places the side component.
	 */
	private boolean splitVertical;

	private JComponent mainComponent;

	private JComponent sideComponent;

	public FixedSplitPanel() {
		this(true, null, null, true);
	}

	public FixedSplitPanel(boolean splitVertical, JComponent mainComponent, JComponent sideComponent,
			boolean showSideComponent) {
		super(new BorderLayout());
		this.splitVertical = splitVertical;
		setMainComponent(mainComponent);
		setSideComponent(sideComponent);
		setShowSideComponent(showSideComponent);
	}

	public JComponent getMainComponent() {
		return mainComponent;
	}

	public void setMainComponent(JComponent mainComponent) {
		safeRemove(this.mainComponent);
		this.mainComponent = mainComponent;
		safeAdd(mainComponent, BorderLayout.CENTER);
	}

	public JComponent getSideComponent() {
		return sideComponent;
	}

	public void setSideComponent(JComponent sideComponent) {
		safeRemove(this.sideComponent);
		this.sideComponent = sideComponent;
		if (splitVertical)
			safeAdd(sideComponent, BorderLayout.EAST);
		else
			safeAdd(sideComponent, BorderLayout.SOUTH);
	}

	public boolean isSideComponentShown() {
		// Reports false when there is no side component, even after setShowSideComponent(true).
		return sideComponent != null && sideComponent.isVisible();
	}

	public void setShowSideComponent(boolean show) {
		if (sideComponent != null)
			sideComponent.setVisible(show);
		// revalidate makes the BorderLayout redo the layout so the main component can take the
		// freed space, and repaint redraws it.
		revalidate();
		repaint();
	}

	private void safeRemove(Component comp) {
		if (comp != null)
			remove(comp);
	}

	private void safeAdd(Component comp, Object constraints) {
		if (comp != null)
			add(comp, constraints);
	}
}
