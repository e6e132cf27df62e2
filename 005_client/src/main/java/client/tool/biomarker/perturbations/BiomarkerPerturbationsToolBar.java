/*
 * Adds a signature transfer panel on the right of the biomarker toolbar, created in initialize
 * after the base setup. Genel selection changes and update calls are passed on to it, keeping its
 * state and enabled state in step; the cast requires the tool to be SignatureTransferable.
 */
package client.tool.biomarker.perturbations;

import client.base.Genevestigator;
import client.event.SelectionEvent;
import client.tool.biomarker.BiomarkerTool;
import client.tool.biomarker.BiomarkerToolBar;
import client.transfer.SignatureTransferPanel;
import client.transfer.SignatureTransferable;

import domain.mapping.Genel;

import javax.swing.Action;

public class BiomarkerPerturbationsToolBar extends BiomarkerToolBar {

	private SignatureTransferPanel signatureTransferPanel;
	
	public BiomarkerPerturbationsToolBar(Action helpAction, Genevestigator genevestigator, BiomarkerTool<?,?> tool) {
		super(helpAction, genevestigator, tool);
	}
	
	@Override
	protected void initialize() {
		super.initialize();
		
		signatureTransferPanel = new SignatureTransferPanel(genevestigator, (SignatureTransferable)tool, true, false);
		addRight(signatureTransferPanel, 0);
		addRightStrut(5, 1);
	}
	
	@Override
	public void genelSelectionChanged(SelectionEvent<Genel> event) {
		super.genelSelectionChanged(event);
		signatureTransferPanel.genelSelectionChanged(event);
	}
	
	@Override
	public void update() {
		super.update();
		signatureTransferPanel.updateEnabled();
	}
}
