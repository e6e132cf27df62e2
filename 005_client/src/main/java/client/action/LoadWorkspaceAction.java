/*
 * Loads a workspace file, either replacing the current selections or merging into them depending
 * on the replace flag. actionPerformed first offers to save a changed, non-empty workspace and
 * continues to loadWorkspace only once that save finishes or is declined. When replacing,
 * loadWorkspace clears the chip and genel selections before starting the asynchronous load.
 * Afterwards it marks both managers unchanged and advances the naming counters past the highest
 * numeric name suffix found. A file given at construction is used for one load only; later loads
 * ask the user.
 */
package client.action;

import client.base.Genevestigator;
import client.file.GVFileChooser;
import client.file.WorkspaceFileFilter;
import client.model.selection.ChipSelection;
import client.model.selection.GenelSelection;
import client.model.selection.Selection;
import client.model.selection.SelectionNameGenerator;
import client.model.selection.manager.SelectionManager;
import client.model.selection.rule.ChipSelectionNamingRule;
import client.model.selection.rule.GenelSelectionNamingRule;
import client.usage.UsageCounterTracker;
import client.worker.PostProcessor;
import client.workspace.WorkspaceExternalizer;

import constant.UsageCounterKeys;

import domain.experiment.Chip;
import domain.mapping.Genel;
import domain.organism.Organism;
import domain.organism.Platform;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
  * The LoadWorkspaceAction loads the selections of a given workspace file,
  * either replacing or merging into the current workspace.
  * The file to load is determined via a file selector dialog.
  */
public class LoadWorkspaceAction extends BaseAction {

	private static final long serialVersionUID = 1L;
	private static final String CONFIRMATION_MESSAGE = 
			"Your current workspace has changed.\nDo you want to save your workspace?";
	private static final String CONFIRMATION_TITLE = 
			"Save Workspace";
	
    /**
     * Not final, because loadWorkspace fills it from the chooser and then resets it to null.
     */
    private File file;
	private final boolean replace;

	public LoadWorkspaceAction(String name, String actionCommand, Genevestigator genevestigator, File file, boolean replace) {
		super(name, genevestigator);
		this.file = file;
		this.replace = replace;
		putValue(ACTION_COMMAND_KEY, actionCommand);
	}

	public void actionPerformed(ActionEvent e) {
		Genevestigator genevestigator = getGenevestigator();
		// An unchanged or empty workspace loads straight away, with no save prompt.
		if ((genevestigator.isWorkspaceChanged()) && (! genevestigator.isWorkspaceEmpty())) {
			saveChangedWorkspaceIfRequested();
		} else {
			loadWorkspace();
		}
	}

	private void saveChangedWorkspaceIfRequested() {
		Genevestigator gv = getGenevestigator();
		int result = JOptionPane.showConfirmDialog(gv.getMainPanel(), CONFIRMATION_MESSAGE, CONFIRMATION_TITLE, JOptionPane.YES_NO_OPTION);
		if (result == JOptionPane.YES_OPTION) {
			File file = SaveWorkspaceAction.chooseFileForSaving(gv.getMainPanel());
			if (file != null) {
				// continue as soon as saved
				WorkspaceExternalizer.save(gv, file, new PostProcessor<Void>() {
					@Override
					public void run(Void result) {
						loadWorkspace();
					}
				});
			} else { // continue immediately
				// Cancelling the save file chooser still goes on to load, without saving.
				loadWorkspace();
			}
		} else { // continue immediately
			loadWorkspace();
		}
	}

	private void loadWorkspace() {
		if (file == null) {
			file = chooseFileForLoading(getGenevestigator().getMainPanel());
		}
		// A cancelled load chooser returns null, so nothing is cleared, loaded or counted.
		if (file != null) {
			preProcess();
			WorkspaceExternalizer.load(getGenevestigator(), file, new PostProcessor<Void>() {
				@Override
				public void run(Void result) {
					postProcess();
				}
			});
			UsageCounterTracker.update(UsageCounterKeys.FEATURE_WORKSPACE_LOAD);
		}
		file = null; // to avoid reloading at the next time
	}

	private static File chooseFileForLoading(Component parent) {
		File file = null;
		GVFileChooser fileChooser = new GVFileChooser();
		fileChooser.setDialogTitle("Load Workspace");
		WorkspaceFileFilter filter = new WorkspaceFileFilter();
		fileChooser.addChoosableFileFilter(filter);
		fileChooser.setFileFilter(filter);
		int returnState = fileChooser.showOpenDialog(parent);
		if (returnState == JFileChooser.APPROVE_OPTION) {
			file = fileChooser.getSelectedFile();
		}
		return file;
	}

	private void preProcess() {
		// Runs before the asynchronous load starts, so in replace mode the old selections are gone
		// before the loaded ones arrive; merge mode leaves them in place.
		if (replace) {
			SelectionManager<Chip> chipSelectionManager = getGenevestigator().getChipSelectionManager();
			chipSelectionManager.removeAll();
			SelectionManager<Genel> genelSelectionManager = getGenevestigator().getGenelSelectionManager();
			genelSelectionManager.removeAll();
		}
	}

	private void postProcess() {
		if (replace) {
			SelectionManager<Chip> chipSelectionManager = getGenevestigator().getChipSelectionManager();
			// Only replace mode resets the changed flags and the naming counters; after a merge
			// the managers keep whatever state the load left.
			chipSelectionManager.setChanged(false);
			checkChipSelectionName(chipSelectionManager.getSelections());
			SelectionManager<Genel> genelSelectionManager = getGenevestigator().getGenelSelectionManager();
			genelSelectionManager.setChanged(false);
			checkGenelSelectionName(genelSelectionManager.getSelections());
		}
	}

	private void checkChipSelectionName(List<Selection<Chip>> selections) {
		Platform platform = null;
		// Stays -1 when no name ends in a numeric suffix, and in that case no naming rule is
		// touched.
		int highestIndex = -1;
		for (Selection<Chip> selection : selections) {
			// The naming rule uses the platform of the first ChipSelection in the list; if no
			// entry is a ChipSelection, the platform stays null.
			if ((platform == null) && (selection instanceof ChipSelection)) {
				ChipSelection chipSelection = (ChipSelection) selection;
				platform = chipSelection.getPlatform();
			}
			Integer selectionIndex = getIndexFromSelectionName(selection.getName());
			if ((selectionIndex != null) && (selectionIndex > highestIndex)) {
				highestIndex = selectionIndex;
			}
		}
		if (highestIndex > -1) {
			ChipSelectionNamingRule namingRule = new ChipSelectionNamingRule(platform);
			// For example, loaded names Sel-2, Sel-7 and Other give a highestIndex of 7, which is
			// passed to ensureIndex with a rule built for that platform.
			SelectionNameGenerator.ensureIndex(namingRule, highestIndex);
		}
	}
	
	private void checkGenelSelectionName(List<Selection<Genel>> selections) {
		Organism organism = null;
		int highestIndex = -1;
		for (Selection<Genel> selection : selections) {
			// Same scan as for chips, taking the organism of the first GenelSelection.
			if ((organism == null) && (selection instanceof GenelSelection)) {
				GenelSelection genelSelection = (GenelSelection) selection;
				organism = genelSelection.getOrganism();
			}
			Integer selectionIndex = getIndexFromSelectionName(selection.getName());
			if ((selectionIndex != null) && (selectionIndex > highestIndex)) {
				highestIndex = selectionIndex;
			}
		}
		if (highestIndex > -1) {
			GenelSelectionNamingRule namingRule = new GenelSelectionNamingRule(organism);
			SelectionNameGenerator.ensureIndex(namingRule, highestIndex);
		}
	}
	
	private Integer getIndexFromSelectionName(String selectionName) {
		Integer indexValue = null;
		// Only the text after the last hyphen counts: "A-B-12" yields 12, while "A-x", "ABC" and
		// "A-" yield null, the last because an empty suffix does not parse.
		int lastIndex = selectionName.lastIndexOf('-');
		if (lastIndex >= 0) {
			String selectionIndex = selectionName.substring(lastIndex+1);
			try {
				indexValue = Integer.valueOf(selectionIndex);
			} catch (NumberFormatException nfe) {
				// pay no attention
			}
		}
		return indexValue;
	}
	
}
