/*
 * Creates a new gene selection. It opens the gene search dialog, preset to the organism of the
 * current chip selection's platform when one exists, and stores the genes the user picks in the
 * genel selection manager under the chosen name and naming rule.
 */
package client.action;

import client.base.Genevestigator;
import client.model.selection.ChipSelection;
import client.model.selection.manager.SelectionManager;
import client.model.selection.rule.NamingRule;

import domain.mapping.Genel;
import domain.organism.Organism;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.Action;

public class NewGenelSelectionAction extends CreateGenelSelectionAction
{
	/****************************************************************************/

	private static final long serialVersionUID = 1L;


	/****************************************************************************/

	/**
	 * Constructs the action to create a gene selection.
	 * 
	 * @param genevestigator the genvestigator
	 */
	public NewGenelSelectionAction(Genevestigator genevestigator)
	{
      super("New", genevestigator);

      putValue(Action.ACTION_COMMAND_KEY, "NewGenelSelectionAction");
      putValue(Action.SHORT_DESCRIPTION, "Create new selection of genes");
	}

   
	/****************************************************************************/

	public void actionPerformed(ActionEvent e)
   {
		Organism organism = null;
      // With no current chip selection, organism stays null, and the search dialog receives null
      // instead of a preset organism.
      ChipSelection selection = getChipSelection();
      
      if (selection != null)
      {
         organism = selection.getPlatform().getOrganism(); 
      }
      
      showGenelSearchDialog(organism, null, true);
   }

	
   /****************************************************************************/

   protected void processNewGenelSelection(List<Genel> genels, String selectionName,
      NamingRule<Genel> namingRule)
   {
      // -- process selected probesets
      SelectionManager<Genel> genelSelectionManager = getGenevestigator().
         getGenelSelectionManager();

      // The new selection is created through the manager from the genes, name and naming rule that
      // the dialog passes in.
      genelSelectionManager.create(genels, selectionName, namingRule, true);
   }


	/****************************************************************************/
}
