package client.action;

import client.base.Genevestigator;
import client.component.dialog.experimentselection.ExperimentSelectionDialog;

import java.awt.event.ActionEvent;

public class NewChipSelectionByKeywordAction extends NewChipSelectionAction
{
	/****************************************************************************/

	/**
	 * Restricts the set of experiments ("-> chips") to be selected (by keyword),
	 * but does not provide pre-selection of chips.
	 */
	public NewChipSelectionByKeywordAction(Genevestigator genevestigator)
	{
		super("Select experiments by keyword", "NewChipSelectionByKeywordAction",
				genevestigator);
	}

	
	/****************************************************************************/

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Opens the experiment selection dialog on its keyword tab instead of the basic dialog. No
		// platform is preset.
		showNewExperimentSelectionDialog(ExperimentSelectionDialog.TAB.KEYWORD);
	}
}
