/*
 * Adds genes to the current genel selection through the inherited genel search dialog. A genel
 * selection listener keeps the action enabled only while three conditions hold: a current
 * selection exists, it is not a Signature, and its genel count is below the data service's gene
 * selection limit. Genels returned by the dialog are added to the current selection through the
 * selection manager.
 */
package client.action;

import client.base.Genevestigator;
import client.dsl.DataService;
import client.event.GenelSelectionListener;
import client.event.SelectionEvent;
import client.model.selection.GenelSelection;
import client.model.selection.Selection;
import client.model.selection.Signature;
import client.model.selection.manager.SelectionManager;
import client.model.selection.rule.NamingRule;

import domain.mapping.Genel;
import domain.organism.Organism;

import java.awt.event.ActionEvent;
import java.util.List;

public class AddGenelSelectionAction extends CreateGenelSelectionAction {

	private static final long serialVersionUID = 1L;

	public AddGenelSelectionAction(Genevestigator genevestigator) {
		super("Add", genevestigator);
		putValue(ACTION_COMMAND_KEY, "AddGenelSelectionAction");
		putValue(SHORT_DESCRIPTION, "Add genes to current selection");
		setEnabled(false);

		genevestigator.addGenelSelectionListener(new GenelSelectionListener() {
			@Override
			public void genelSelectionChanged(SelectionEvent<Genel> e) {
				Selection<Genel> selection =
						getGenevestigator().getGenelSelectionManager().getSelection();
				GenelSelection genelSelection = (GenelSelection) selection;
				boolean showAddButton = (genelSelection != null
						&& !(genelSelection instanceof Signature));
				if (showAddButton) {
					DataService dataService = getGenevestigator().getDataService();
					int limit = dataService.getLimitGeneSelection();
					// Example: with a limit of 500, a selection of 499 genels keeps the action
					// enabled and one of 500 disables it.
					showAddButton &= genelSelection.getGenels().size() < limit;
				}
				setEnabled(showAddButton);
			}
		});
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		GenelSelection genelSelection = getGenelSelection();
		// Without a current selection the dialog opens with no organism and no selection name
		// preset.
		Organism organism = genelSelection != null ? genelSelection.getOrganism() : null;
		String selectionName = genelSelection != null ? genelSelection.getName() : null;
		showGenelSearchDialog(organism, selectionName, false);
	}

	@Override
	protected void processNewGenelSelection(List<Genel> genels, String selectionName,
			NamingRule<Genel> namingRule) {
		SelectionManager<Genel> genelSelectionManager =
				getGenevestigator().getGenelSelectionManager();
		GenelSelection genelSelection = (GenelSelection) genelSelectionManager.getSelection();
		// The dialog's selection name and naming rule are not used; the genels join whatever
		// selection is current when this runs.
		genelSelectionManager.addElements(genelSelection, genels);
	}

}
