package client.component;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

/**
 * Left/right or up/down split of a main and a side component with a draggable divider. Hiding the side
 * component remembers the divider location for showing it again.
 */
public class ResizableSplitPanel extends GVPanel implements SplitPanel {
	private static final long serialVersionUID = 1L;

	private final JSplitPane splitPane;
	private final JComponent sideComponent;
	private final int dividerSize;
	private int lastDividerLocation = -1;

	public ResizableSplitPanel(boolean splitVertical, JComponent mainComponent, JComponent sideComponent,
			boolean showSideComponent) {
		super(new BorderLayout());
		this.sideComponent = sideComponent;
		splitPane = new JSplitPane(splitVertical ? JSplitPane.HORIZONTAL_SPLIT : JSplitPane.VERTICAL_SPLIT,
				true, mainComponent, sideComponent);
		// extra space goes to the main component
		splitPane.setResizeWeight(1.0);
		splitPane.setBorder(null);
		dividerSize = splitPane.getDividerSize();
		add(splitPane, BorderLayout.CENTER);
		setShowSideComponent(showSideComponent);
	}

	@Override
	public boolean isSideComponentShown() {
		return sideComponent.isVisible();
	}

	@Override
	public void setShowSideComponent(boolean show) {
		if (show == sideComponent.isVisible()) {
			return;
		}
		if (!show) {
			lastDividerLocation = splitPane.getDividerLocation();
		}
		sideComponent.setVisible(show);
		splitPane.setDividerSize(show ? dividerSize : 0);
		if (show && lastDividerLocation > 0) {
			splitPane.setDividerLocation(lastDividerLocation);
		}
		revalidate();
		repaint();
	}
}
