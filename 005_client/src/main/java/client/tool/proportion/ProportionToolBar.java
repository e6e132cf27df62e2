/*
 * Builds the proportion tool's toolbar, with the view switcher on the left and the chip transfer
 * panel on the right. update also refreshes whether transfer is enabled, and ProportionTool calls
 * it whenever the group selection changes.
 */
package client.tool.proportion;

import client.base.Genevestigator;
import client.toolbar.GVToolBar;
import client.toolbar.ViewSelectionPanel;
import client.transfer.ChipTransferPanel;

import javax.swing.Action;

public class ProportionToolBar extends GVToolBar {
	private static final long serialVersionUID = 1L;

	private ViewSelectionPanel viewSelectionPanel;
	private ChipTransferPanel chipTransferPanel;

	public ProportionToolBar(ProportionTool tool, Action helpAction,
			Genevestigator genevestigator) {
		super(tool, helpAction);

		// left area
		viewSelectionPanel = new ViewSelectionPanel(tool);
		addLeftStrut();
		addLeft(viewSelectionPanel);

		// right area
		chipTransferPanel = new ChipTransferPanel(genevestigator, tool);
		addRight(chipTransferPanel, 0);
		addRightStrut(5, 1);

		// Runs once at construction so the transfer panel's enabled state matches the tool from
		// the start.
		update();
	}

	@Override
	public void update() {
		super.update();
		chipTransferPanel.updateEnabled();
	}

}
