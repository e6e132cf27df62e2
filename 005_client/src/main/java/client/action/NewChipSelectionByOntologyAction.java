package client.action;

import client.base.Genevestigator;
import client.component.dialog.experimentselection.ExperimentSelectionDialog;

import java.awt.event.ActionEvent;

public class NewChipSelectionByOntologyAction extends NewChipSelectionAction
{
	/****************************************************************************/

	/**
	 * Restricts the set of experiments ("-> chips") to be selected (by research
	 * area / experimental design), but does not provide pre-selection of chips.
	 */
	public NewChipSelectionByOntologyAction(Genevestigator genevestigator)
	{
      super("Select experiments by research area / experimental design",
      		"NewChipSelectionByOntologyAction", genevestigator);
	}

	
	/****************************************************************************/

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Opens the experiment selection dialog on its ontology tab. Unlike the basic variants, no
		// platform is preset.
		showNewExperimentSelectionDialog(ExperimentSelectionDialog.TAB.ONTOLOGY);
	}
}
