/*
 * Extends the biomarker toolbar with three controls for gene searches. A minimum-average entry
 * field feeds the worker's threshold, and a signature transfer panel follows gene selection
 * changes. When the tool offers optional conditions, a conditions panel is added whose every
 * change notifies the tool. The tool passed in must be a GeneSearchTool, and initialize also casts
 * it to SignatureTransferable.
 */
package client.tool.biomarker.gene;

import client.base.Genevestigator;
import client.component.FloatEntryPanel;
import client.event.SelectionEvent;
import client.tool.biomarker.BiomarkerTool;
import client.tool.biomarker.BiomarkerToolBar;
import client.tool.metaprofile.condition.Condition;
import client.tool.metaprofile.condition.ConditionsPanel;
import client.transfer.SignatureTransferPanel;
import client.transfer.SignatureTransferable;

import domain.mapping.Genel;

import java.awt.event.ItemListener;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;

public class GeneSearchToolBar extends BiomarkerToolBar {

	private ConditionsPanel optionalConditionsPanel;
	private FloatEntryPanel minAvgThresholdPanel;
	private SignatureTransferPanel signatureTransferPanel;

	public GeneSearchToolBar(Action helpAction, Genevestigator genevestigator, GeneSearchTool tool) {
		super(helpAction, genevestigator, tool);
	}

	@Override
	protected void initialize() {
		super.initialize();
		// The field accepts only values of zero or more, and the tool presets it to its default
		// threshold right after creating the toolbar.
		minAvgThresholdPanel = new FloatEntryPanel("min avg.:", "########.########");
		minAvgThresholdPanel.setMinimum(0f);
		minAvgThresholdPanel.setColumns(4);
		addLeft(minAvgThresholdPanel);
		addLeftStrut();
		// Casting the tool here fails at runtime unless the tool also implements
		// SignatureTransferable.
		signatureTransferPanel = new SignatureTransferPanel(genevestigator, (SignatureTransferable) tool, true, false);
		addRight(signatureTransferPanel, 0);
		addRightStrut(5, 1);
	}

	@Override
	protected void addShowBaseCategory() {
		super.addShowBaseCategory();
		GeneSearchTool geneSearchTool = (GeneSearchTool) tool;
		List<Condition> optionalConditions = geneSearchTool.getOptionalConditions();
		// The panel is built only for tools with optional conditions, so optionalConditionsPanel
		// stays null otherwise.
		if (optionalConditions.size() > 0) {
			optionalConditionsPanel = new ConditionsPanel(optionalConditions, geneSearchTool.areExclusiveConditions());
			// Every checkbox change calls toolSettingsChanged(true) on the tool, so selecting a
			// condition is treated as a settings change.
			ItemListener itemListener = e -> ((BiomarkerTool) tool).toolSettingsChanged(true);
			optionalConditionsPanel.addItemListener(itemListener);
			addLeft(optionalConditionsPanel);
			addLeftStrut();
		}
	}

	public float getMinAvgThreshold() {
		return minAvgThresholdPanel.getFloat();
	}
	
	public void setMinAvgThreshold(float minAvgThreshold) {
		minAvgThresholdPanel.setFloat(minAvgThreshold);
	}
	
	public List<Condition> getSelectedConditions() {
		// Falls back to an empty list when no panel exists, so the tree-view provider always
		// receives a non-null list.
		return optionalConditionsPanel != null ? optionalConditionsPanel.getSelected() : Collections.emptyList();
	}

	@Override
	public void genelSelectionChanged(SelectionEvent<Genel> event) {
		super.genelSelectionChanged(event);
		// Forwards the event so the transfer panel sees the same gene selection as the toolbar.
		signatureTransferPanel.genelSelectionChanged(event);
	}

	@Override
	public void update() {
		super.update();
		// Refreshes the transfer panel's enabled state after each toolbar update.
		signatureTransferPanel.updateEnabled();
	}

}
