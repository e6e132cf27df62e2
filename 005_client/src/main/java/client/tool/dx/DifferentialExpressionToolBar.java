/*
 * Builds the tool's toolbar: a Define Comparison button, an FDR selector and view selection on the
 * left, and a signature transfer panel on the right. Run calls tool.run, and closing the
 * comparison dialog recomputes Run's enabled state from tool.isRunnable. The tool reads the chosen
 * FDR through getMaxFDR when a run starts, and update refreshes the enabled state of the button
 * and transfer panel.
 */
package client.tool.dx;

import client.base.Genevestigator;
import client.component.FloatSelectionPanel;
import client.event.SelectionEvent;
import client.formatter.FloatObjectFormatter;
import client.toolbar.ViewSelectionPanel;
import client.toolbar.WorkerToolBar;
import client.transfer.SignatureTransferPanel;

import domain.mapping.Genel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JButton;

public class DifferentialExpressionToolBar extends WorkerToolBar<DifferentialExpressionTool> {

	private static final long serialVersionUID = 1L;
	
	private ViewSelectionPanel viewSelectionPanel;
	
	private final JButton defineComparisonButton;
	private final FloatSelectionPanel maxFDRPanel;
	private final SignatureTransferPanel signatureTransferPanel;
	
	public DifferentialExpressionToolBar(DifferentialExpressionTool tool, Action helpAction, Genevestigator genevestigator) {
		super(tool, helpAction, genevestigator, true, true);
		// runButton comes from the superclass; clicking it starts the computation directly, while
		// its enabled state is set in updateRunButtonEnabled.
		runButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				tool.run();
			}
		});
		
		defineComparisonButton = new JButton("Define Comparison...");
		defineComparisonButton.setToolTipText("Define treatment and control samples for comparison");
		defineComparisonButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				tool.showComparisonDefinitionDialog();
				// The dialog may have set or replaced the comparison, so Run's enabled state is
				// recomputed afterwards.
				updateRunButtonEnabled();
			}
		});
		addLeftWithPanel(defineComparisonButton);
		addLeftStrut();
		
		// Limits the FDR to these six choices and starts at the tool's default of 0.05, so the
		// toolbar and DEFAULT_VIEW_SETTINGS begin in agreement.
		maxFDRPanel = new FloatSelectionPanel("FDR:", new float[] {0.001f, 0.01f, 0.05f, 0.1f, 0.2f, 0.3f}, new FloatObjectFormatter());
		maxFDRPanel.setValue(DifferentialExpressionTool.DEFAULT_MAX_FDR);
		addLeft(maxFDRPanel);
		addLeftStrut();
		
		viewSelectionPanel = new ViewSelectionPanel(tool);
		addLeft(viewSelectionPanel);
		addLeftStrut();
		
		signatureTransferPanel = new SignatureTransferPanel(genevestigator, tool, true, true);
		addRight(signatureTransferPanel, 0);
		addRightStrut(5, 1);
		
		// Called last, because update reads defineComparisonButton and signatureTransferPanel,
		// which are assigned above.
		update();
	}
	
	@Override
	public void genelSelectionChanged(SelectionEvent<Genel> event) {
		super.genelSelectionChanged(event);
		// The transfer panel also receives each genel selection event.
		signatureTransferPanel.genelSelectionChanged(event);
	}
	
	@Override
	public void update() {
		super.update();
		updateDefineComparisonButtonEnabled();
		signatureTransferPanel.updateEnabled();
	}
	
	@Override
	public void updateRunButtonEnabled() {
		runButton.setEnabled(tool.isRunnable());
	}
	
	public void updateDefineComparisonButtonEnabled() {
		defineComparisonButton.setEnabled(tool.hasComparisonsForCurrentSelection());
	}
	
	public float getMaxFDR() {
		return maxFDRPanel.getValue();
	}
	
}
