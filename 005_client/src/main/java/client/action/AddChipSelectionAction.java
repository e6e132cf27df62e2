/*
 * Adds samples to the current chip selection through the sample selection dialog inherited from
 * CreateChipSelectionAction. The action starts disabled, and a chip selection listener enables it
 * only while a current chip selection exists. actionPerformed opens the dialog preset with that
 * selection's platform and name. The chips the dialog returns are appended to the current
 * selection rather than forming a new one.
 */
package client.action;

import client.base.Genevestigator;
import client.event.ChipSelectionListener;
import client.event.SelectionEvent;
import client.model.selection.ChipSelection;
import client.model.selection.Selection;
import client.model.selection.manager.SelectionManager;
import client.model.selection.rule.NamingRule;

import domain.experiment.Chip;
import domain.organism.Platform;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JOptionPane;

public class AddChipSelectionAction extends CreateChipSelectionAction {

	private static final long serialVersionUID = 1L;

	private static final String EMPTY_DATA_SELECTION_TITLE = "No data added to selection";
	private static final String EMPTY_DATA_SELECTION_TEXT =
			"No data could be added because the additional data selection is empty.\nPlease try again after applying less restrictive filtering criteria.\n";

	public AddChipSelectionAction(Genevestigator genevestigator) {
		super("Add", genevestigator);
		putValue(ACTION_COMMAND_KEY, "AddChipSelectionAction");
		putValue(SHORT_DESCRIPTION, "Add samples to current selection");
		setEnabled(false);

		genevestigator.addChipSelectionListener(new ChipSelectionListener() {
			@Override
			public void chipSelectionChanged(SelectionEvent<Chip> e) {
				ChipSelection selection = getChipSelection();
				setEnabled(selection != null);
			}
		});
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Platform platform = null;
		String selectionName = null;
		ChipSelection selection = getChipSelection();
		if(selection != null) {
			platform = selection.getPlatform();
			selectionName = selection.getName();
		}
		// Platform and name stay null when there is no current selection, so the dialog opens
		// without presets.
		showBasicDialog(platform, selectionName, false);
	}

	@Override
	protected void processNewChipSelection(List<Chip> selectedChips, String selectionName,
			NamingRule<Chip> namingRule) {
		SelectionManager<Chip> chipSelectionManager = getGenevestigator().getChipSelectionManager();
		Selection<Chip> currentSelection = chipSelectionManager.getSelection();
		// The selection name and naming rule are ignored; the chips join whichever selection the
		// manager holds as current at this moment.
		chipSelectionManager.addElements(currentSelection, selectedChips);
	}

	@Override
	protected void showEmptySelectionDialog(List<String> emptySelectionNames) {
		// The list of empty selection names is not used; the same fixed message is shown for any
		// empty result.
		JOptionPane.showMessageDialog(genevestigator.getMainPanel(),
				EMPTY_DATA_SELECTION_TEXT,
				EMPTY_DATA_SELECTION_TITLE,
				JOptionPane.INFORMATION_MESSAGE);
	}

}
