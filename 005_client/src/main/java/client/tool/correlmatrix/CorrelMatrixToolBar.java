/*
 * Builds the correlation-matrix toolbar. It holds a Run button, the inherited profile selector,
 * and a panel with a drop-down for making a random gene selection of 100, 200, 300 or 400 genes.
 * That panel also has a checkbox that passes the current chip platform. update() enables Run only
 * when the tool has content for the current selection, and enables the random-gene controls only
 * when a chip selection exists. Picking a size starts a RandomGenelWorker, and its result becomes
 * a new gene selection through the selection manager.
 */
package client.tool.correlmatrix;

import client.base.GVResources;
import client.base.Genevestigator;
import client.component.DropDownButton;
import client.component.GVButton;
import client.model.selection.rule.GenelSelectionNamingRule;
import client.model.selection.rule.NamingRule;
import client.tool.multiprofile.ToolSettings;
import client.toolbar.MultiProfileToolBar;
import client.toolbar.ToolBarPanel;
import client.worker.PostProcessor;

import domain.mapping.Genel;
import domain.mapping.GenelType;
import domain.organism.Organism;
import domain.organism.Platform;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;

public class CorrelMatrixToolBar extends MultiProfileToolBar {

	private CorrelMatrixTool tool;
	private JButton runButton;
	private DropDownButton<Integer> randomGenesButton;
	private JCheckBox restrictPlatformCheckBox;

	private Genevestigator genevestigator;

	public CorrelMatrixToolBar(CorrelMatrixTool tool, Action helpAction, Genevestigator genevestigator) {
		super(tool, helpAction);
		this.tool = tool;
		this.genevestigator = genevestigator;

		runButton = new GVButton("Run", GVResources.getImageIcon("/client/resource/icon/run.png"));
		// Starts disabled; update() turns it on once the tool reports content for the current
		// selection.
		runButton.setEnabled(false);
		addLeftWithPanel(runButton);
		addLeftStrut(5);

		addLeft(profileSelectionPanel);

		addLeftStrut(5);

		randomGenesButton = new DropDownButton<>("Create Random Gene Selection");
		randomGenesButton.setItems(Arrays.asList(100, 200, 300, 400));
		addLeftWithPanel(randomGenesButton);

		// This listener reads restrictPlatformCheckBox, which is only created further down. That
		// works because the listener runs on a click, after the constructor has finished. When the
		// box is ticked the chip selection's platform is passed, otherwise null.
		randomGenesButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Platform platform = restrictPlatformCheckBox.isSelected() ? tool.getChipSelection().getPlatform()
						: null;
				createRandomGeneSelection(randomGenesButton.getSelectedItem(), platform);
			}
		});

		restrictPlatformCheckBox = new JCheckBox("restrict to current platform");
		// Ticked by default, so the current platform is passed unless the user unticks it.
		restrictPlatformCheckBox.setSelected(true);

		ToolBarPanel randomGenePanel = new ToolBarPanel();
		randomGenePanel.setAlignmentY(0.5f);
		randomGenePanel.add(randomGenesButton);
		randomGenePanel.add(restrictPlatformCheckBox);

		addLeft(randomGenePanel);
	}

	/**
	 * Listeners added here hear only Run button clicks; the tool uses this to call run().
	 */
	public void addActionListener(ActionListener listener) {
		runButton.addActionListener(listener);
	}

	@Override
	public void update() {
		super.update();
		updateRunButtonEnabled();
		updateRandomGeneSelectionButtonEnabled();
	}

	private void updateRandomGeneSelectionButtonEnabled() {
		// Both controls depend on a chip selection, because the click handler and
		// createRandomGeneSelection read its platform and organism without a null check.
		randomGenesButton.setEnabled(tool.getChipSelection() != null);
		restrictPlatformCheckBox.setEnabled(randomGenesButton.isEnabled());
	}

	private void updateRunButtonEnabled() {
		runButton.setEnabled(tool.hasContentForCurrentSelection());
	}

	@Override
	protected void restoreSettings(ToolSettings settings) {
	}

	private void createRandomGeneSelection(int numberOfGenes, Platform platform) {
		// The organism always comes from the chip selection's platform, even when platform is null
		// because restriction is off.
		Organism organism = tool.getChipSelection().getPlatform().getOrganism();
		GenelType genelType = tool.getPreferredGenelType();

		// Runs with the worker's gene list once it finishes; the new selection is named by a
		// GenelSelectionNamingRule for the same organism.
		PostProcessor<List<Genel>> postProcessor = new PostProcessor<List<Genel>>() {
			@Override
			public void run(List<Genel> randomGenels) {
				NamingRule<Genel> namingRule = new GenelSelectionNamingRule(organism);
				genevestigator.getGenelSelectionManager().create(randomGenels, namingRule, true);
			}
		};

		RandomGenelWorker worker = new RandomGenelWorker(genevestigator, organism, genelType, numberOfGenes, platform,
				postProcessor);

		worker.execute();
	}
}
