/*
 * A label with separate tool tips for its text and its icon. The tool tip is chosen by which part
 * lies under the mouse. The label also carries a printable flag exposed through the Printing
 * interface.
 */
package client.component;

import client.component.export.Printing;
import client.formatter.TextComponent;
import client.tooltip.GVToolTip;

import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JToolTip;
import javax.swing.ToolTipManager;

public class GVLabel extends JLabel implements TextComponent, Printing {
	private static final long serialVersionUID = 1L;

	private String iconToolTipText;

	private boolean printable = true;

	public GVLabel() {
		this("");
	}

	public GVLabel(String text) {
		super(text);
		iconToolTipText = null;
	}

	@Override
	public JToolTip createToolTip() {
		GVToolTip toolTip = new GVToolTip();
		toolTip.setComponent(this);
		return toolTip;
	}

	@Override
	public String getToolTipText(MouseEvent event) {
		// LabelUtils decides which part holds the point; any other part gets no tool tip.
		switch (LabelUtils.getPartAt(this, event.getPoint(), false)) {
		case TEXT:
			return getToolTipText();
		case ICON:
			return iconToolTipText;
		default:
			return null;
		}
	}

	public void setIconToolTipText(String iconToolTipText) {
		final String oldIconToolTipText;
		oldIconToolTipText = this.iconToolTipText;
		this.iconToolTipText = iconToolTipText;

		// The label is registered with the shared ToolTipManager when the first tool tip of either
		// kind appears and unregistered once both are null, since the manager asks only registered
		// components for text.
		ToolTipManager toolTipManager = ToolTipManager.sharedInstance();
		/*
		 * Setting the toolTipText of a component un/registers at the tooltip manager
		 */
		if (iconToolTipText != null) {
			if (oldIconToolTipText == null && getToolTipText() == null)
				toolTipManager.registerComponent(this);
		} else if (getToolTipText() == null)
			toolTipManager.unregisterComponent(this);
	}

	public String getIconToolTipText() {
		return iconToolTipText;
	}

	@Override
	public boolean isPrintable() {
		return printable;
	}

	@Override
	public void setPrintable(boolean printable) {
		this.printable = printable;
	}
}
