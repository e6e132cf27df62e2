/*
 * Toolbar of the dimension reduction tool with a Run button, a perplexity selector and chip
 * transfer controls. The button calls the tool's run, which reads the chosen perplexity back
 * through getPerplexity. The tool fills and enables the selector, and update re-evaluates whether
 * running is allowed.
 */
package client.tool.dr;

import client.base.GVResources;
import client.base.Genevestigator;
import client.component.FloatSelectionPanel;
import client.component.GVButton;
import client.formatter.FloatObjectFormatter;
import client.toolbar.GVToolBar;
import client.transfer.ChipTransferPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JButton;

public class DimensionReductionToolBar extends GVToolBar {

	private static final long serialVersionUID = 1L;
	private final DimensionReductionTool tool;
	private final JButton runButton;
	private final ChipTransferPanel chipTransferPanel;
	private FloatSelectionPanel perplexityPanel;

	public DimensionReductionToolBar(DimensionReductionTool tool, Action helpAction, Genevestigator genevestigator) {
		super(tool, helpAction);

		this.tool = tool;

		// Run button
		runButton = new GVButton("Run", GVResources.getImageIcon("/client/resource/icon/run.png"));
		// Stays disabled until update asks the tool whether the current selection is runnable.
		runButton.setEnabled(false);
		addLeftWithPanel(runButton);
		addLeftStrut(5);

		// Starts with no values and disabled. The tool's updateSelectorData later supplies the
		// choices, the default and the enabled state.
		perplexityPanel = new FloatSelectionPanel("perplexity:", new float[0], new FloatObjectFormatter());
		perplexityPanel.setEnabled(false);
		addLeft(perplexityPanel);
		addLeftStrut();

		// Add to new selection buttons
		chipTransferPanel = new ChipTransferPanel(genevestigator, tool);
		addRight(chipTransferPanel, 0);
		addRightStrut(5, 1);

		// Add run listeners
		addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Every click starts a new computation through the tool, using whatever perplexity
				// the panel holds at that moment.
				DimensionReductionToolBar.this.tool.run();
			}
		});
	}

	public void addActionListener(ActionListener listener) {
		runButton.addActionListener(listener);
	}

	@Override
	public void update() {
		super.update();
		runButton.setEnabled(tool.isRunnable());
		// The transfer panel re-checks its own enabled state on each update, alongside the Run
		// button.
		chipTransferPanel.updateEnabled();
	}

	public float getPerplexity() {
		return perplexityPanel.getValue();
	}

	public void setPerplexityValues(float[] values) {
		perplexityPanel.setValues(values);
	}

	public void setDefaultPerplexity(float value) {
		perplexityPanel.setValue(value);
	}

	public void setPerplexityPanelEnabled(boolean enabled) {
		perplexityPanel.setEnabled(enabled);
	}
}
