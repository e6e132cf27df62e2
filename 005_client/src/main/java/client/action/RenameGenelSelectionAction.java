/*
 * Starts inline renaming of the current gene selection in the main panel's gene selection panel. A
 * listener enables the action only while a gene selection exists.
 */
package client.action;

import client.base.Genevestigator;
import client.event.GenelSelectionListener;
import client.event.SelectionEvent;

import domain.mapping.Genel;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class RenameGenelSelectionAction extends BaseAction
{
	/****************************************************************************/

	/**
	 * Constructs the action to rename the current gene selection.
	 * 
	 * @param genevestigator the genvestigator
	 */
	public RenameGenelSelectionAction(Genevestigator genevestigator)
	{
		super("Rename", genevestigator);

		putValue(Action.ACTION_COMMAND_KEY, "RenameGenelSelectionAction");
      putValue(Action.SHORT_DESCRIPTION, "Rename current selection of genes");
		// Starts disabled, and only the listener below enables it.
		setEnabled(false);

		genevestigator.addGenelSelectionListener(new GenelSelectionListener()
		{
			public void genelSelectionChanged(SelectionEvent<Genel> e)
			{
				// Recomputed on each gene selection change, so the action cannot be used when no
				// selection exists to rename.
				RenameGenelSelectionAction.this.setEnabled(getGenelSelection() != null);
			}
		});
	}

	
	/****************************************************************************/

	public void actionPerformed(ActionEvent e)
   {
		// Only starts editing in the panel; the new name is applied by the panel, not by this
		// action.
		getGenevestigator().getMainPanel().getGenelSelectionPanel().startRenaming();
   }

	
	/****************************************************************************/
		
	private static final long serialVersionUID = 1L;
}
