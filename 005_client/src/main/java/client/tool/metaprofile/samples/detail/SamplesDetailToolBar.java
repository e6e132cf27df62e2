/*
 * Toolbar for the samples detail view. Its right side holds an optional compact-columns checkbox,
 * a chip transfer panel and a close button. Chip selection changes and update calls reach the
 * transfer panel after the base class handles them. Callers attach their close handling through
 * addCloseActionListener.
 */
package client.tool.metaprofile.samples.detail;

import client.component.CloseButton;
import client.event.SelectionEvent;
import client.tool.metaprofile.samples.CompactColumnsCheckBox;
import client.tool.metaprofile.samples.SamplesTool;
import client.toolbar.GVToolBar;
import client.transfer.ChipTransferPanel;
import client.transfer.ChipTransferable;

import domain.experiment.Chip;

import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JLabel;

public class SamplesDetailToolBar extends GVToolBar {

	private static final long serialVersionUID = 1L;

	private CompactColumnsCheckBox compactColumnsCheckBox;
	private ChipTransferPanel chipTransferPanel;
	private CloseButton closeButton;

	public SamplesDetailToolBar(SamplesTool tool, ChipTransferable chipTransferable, Action helpAction) {
		super(tool, helpAction);
		// The compact-columns control appears only when the annotation table is not permitted but
		// aggregation is; otherwise compactColumnsCheckBox stays null.
		if (!tool.isAnnotationTablePermitted() && tool.isAggregationPermitted()) {
			compactColumnsCheckBox = new CompactColumnsCheckBox(tool);
			addRight(new JLabel("Annotation columns: "), 0);
			addRight(compactColumnsCheckBox, 1);
			addRightStrut(10, 2);
		}
		chipTransferPanel = new ChipTransferPanel(tool.getGenevestigator(), chipTransferable);
		addRight(chipTransferPanel, 0);

		addRightStrut(5, 1);

		// Created unconditionally in the constructor, so addCloseActionListener can be called on
		// any instance.
		closeButton = new CloseButton(false);
		addRight(closeButton);
	}

	public void addCloseActionListener(ActionListener listener) {
		closeButton.addActionListener(listener);
	}

	@Override
	public void chipSelectionChanged(SelectionEvent<Chip> event) {
		super.chipSelectionChanged(event);
		chipTransferPanel.chipSelectionChanged(event);
	}

	@Override
	public void update() {
		super.update();
		// The transfer panel re-evaluates its enabled state after the base toolbar has updated.
		chipTransferPanel.updateEnabled();
	}

}
