/*
 * Starts inline renaming of the current chip selection in the main panel's chip selection panel. A
 * listener enables the action only while a chip selection exists.
 */
package client.action;

import client.base.Genevestigator;
import client.event.ChipSelectionListener;
import client.event.SelectionEvent;

import domain.experiment.Chip;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class RenameChipSelectionAction extends BaseAction
{
	/****************************************************************************/

	/**
	 * Constructs the action to rename the current chip selection.
	 * 
	 * @param genevestigator the genvestigator
	 */
	public RenameChipSelectionAction(Genevestigator genevestigator)
	{
		super("Rename", genevestigator);

		putValue(Action.ACTION_COMMAND_KEY, "RenameChipSelectionAction");
      putValue(Action.SHORT_DESCRIPTION, "Rename current selection of samples");
      // Starts disabled, and only the listener below enables it.
      setEnabled(false);

		genevestigator.addChipSelectionListener(new ChipSelectionListener()
		{
			public void chipSelectionChanged(SelectionEvent<Chip> e)
			{
				// Recomputed on each chip selection change, so the action cannot be used when no
				// selection exists to rename.
				RenameChipSelectionAction.this.setEnabled(getChipSelection() != null);
			}
		});
	}

	
	/****************************************************************************/

	public void actionPerformed(ActionEvent e)
   {
		// Only starts editing in the panel; the new name is applied by the panel, not by this
		// action.
		getGenevestigator().getMainPanel().getChipSelectionPanel().startRenaming();
   }

	
	/****************************************************************************/
		
	private static final long serialVersionUID = 1L;
}
