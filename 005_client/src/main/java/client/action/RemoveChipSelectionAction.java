/*
 * Removes the current chip selection from the chip selection manager. A chip-selection listener
 * keeps the action enabled only while a current chip selection exists.
 */
package client.action;

import client.base.Genevestigator;
import client.event.ChipSelectionListener;
import client.event.SelectionEvent;
import client.model.selection.manager.SelectionManager;

import domain.experiment.Chip;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class RemoveChipSelectionAction extends BaseAction
{
	/****************************************************************************/

	/**
	 * Constructs the action to remove the current chip selection.
	 * 
	 * @param genevestigator the genvestigator
	 */
	public RemoveChipSelectionAction(Genevestigator genevestigator)
	{
		super("Remove", genevestigator);

		putValue(Action.ACTION_COMMAND_KEY, "RemoveChipSelectionAction");
      putValue(Action.SHORT_DESCRIPTION, "Remove current selection of samples");
		// Starts disabled, and only the listener below enables it.
		setEnabled(false);

		getGenevestigator().addChipSelectionListener(new ChipSelectionListener()
		{
			public void chipSelectionChanged(SelectionEvent<Chip> e)
			{
				// The enabled state is recomputed on every chip selection change, so removing the
				// last selection disables the action again.
				RemoveChipSelectionAction.this.setEnabled(getChipSelection() != null);
			}
		});
	}

	
	/****************************************************************************/

	public void actionPerformed(ActionEvent e)
   {
      SelectionManager<Chip> chipSelectionManager = getGenevestigator().getChipSelectionManager();
      
      // Removes whichever selection the manager reports as current when clicked, not one captured
      // when the action was built.
      chipSelectionManager.remove(chipSelectionManager.getSelection());
   }

	
	/****************************************************************************/
	
	private static final long serialVersionUID = 1L;
}
