/*
 * Abstract Swing panel that stacks its children with an OverlayLayout, starting with a
 * NoContentPanel whose message it exposes, and registers itself with the shared tooltip manager so
 * that tooltips can be shown over it.
 */
package client.chart.plot;

import client.component.GVPanel;

import java.awt.Color;

import javax.swing.OverlayLayout;
import javax.swing.ToolTipManager;

public abstract class Plot extends GVPanel {
	
	private static final long serialVersionUID = 1L;
	
	protected NoContentPanel noContentPanel;

	public Plot(Color bgColor) {
		super(bgColor);
		// OverlayLayout gives every child the same area, so the no-content panel covers the whole
		// plot surface.
		setLayout(new OverlayLayout(this));
		noContentPanel = new NoContentPanel();
		add(noContentPanel);
		ToolTipManager.sharedInstance().registerComponent(this);
	}
	
	public String getNoContentText() {
		return noContentPanel.getNoContentText();
	}
	
	public void setNoContentText(String noContentText) {
		noContentPanel.setNoContentText(noContentText);
	}
	
	/**
	 * Checks whether the plots has any content that needs to be painted.
	 */
	protected abstract boolean hasContent();

}
