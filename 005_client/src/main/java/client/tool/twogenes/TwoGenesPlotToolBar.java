/*
 * Builds the two-genes toolbar, with the profile selector on the left and a chip transfer panel on
 * the right. After each base update, update also refreshes whether the transfer panel is enabled.
 * Restoring settings does nothing.
 */
package client.tool.twogenes;

import client.base.Genevestigator;
import client.tool.multiprofile.ToolSettings;
import client.toolbar.MultiProfileToolBar;
import client.transfer.ChipTransferPanel;

import javax.swing.Action;

public class TwoGenesPlotToolBar extends MultiProfileToolBar {

	private static final long serialVersionUID = 1L;

	private ChipTransferPanel chipTransferPanel;

	public TwoGenesPlotToolBar(TwoGenesPlotTool tool, Action helpAction, Genevestigator genevestigator) {
		super(tool, helpAction);

		addLeft(profileSelectionPanel);
		addLeftStrut();

		chipTransferPanel = new ChipTransferPanel(genevestigator, tool);
		addRight(chipTransferPanel, 0);
		addRightStrut(5, 1);
	}

	@Override
	public void update() {
		super.update();
		chipTransferPanel.updateEnabled();
	}

	@Override
	protected void restoreSettings(ToolSettings settings) {
	}

}
