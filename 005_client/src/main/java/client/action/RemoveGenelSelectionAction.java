/*
 * Removes the current gene selection from the genel selection manager. A gene-selection listener
 * keeps the action enabled only while a current gene selection exists.
 */
package client.action;

import client.base.Genevestigator;
import client.event.GenelSelectionListener;
import client.event.SelectionEvent;
import client.model.selection.manager.SelectionManager;

import domain.mapping.Genel;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class RemoveGenelSelectionAction extends BaseAction
{
	/****************************************************************************/

	public RemoveGenelSelectionAction(Genevestigator genevestigator)
	{
		super("Remove", genevestigator);
		
		putValue(Action.ACTION_COMMAND_KEY, "RemoveGenelSelectionAction");
      putValue(Action.SHORT_DESCRIPTION, "Remove current selection of genes");
		// Starts disabled, and only the listener below enables it.
		setEnabled(false);
		
		getGenevestigator().addGenelSelectionListener(new GenelSelectionListener()
		{
			public void genelSelectionChanged(SelectionEvent<Genel> e)
			{
				// Recomputed on every gene selection change, so the action turns off again once no
				// gene selection remains.
				RemoveGenelSelectionAction.this.setEnabled(getGenelSelection() != null);
			}			
		});
	}

	
	/****************************************************************************/

	public void actionPerformed(ActionEvent e)
   {
		SelectionManager<Genel> genelSelectionManager =
			getGenevestigator().getGenelSelectionManager();
		
      // Removes the manager's current selection at the time of the click.
      genelSelectionManager.remove(genelSelectionManager.getSelection());
   }

	
	/****************************************************************************/
	
	private static final long serialVersionUID = 1L;
}
