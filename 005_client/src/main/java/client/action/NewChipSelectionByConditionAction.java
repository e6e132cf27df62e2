/*
 * Opens the basic chip-selection dialog with the menu label "Select particular conditions".
 */
package client.action;

import client.base.Genevestigator;

import domain.organism.Platform;

import java.awt.event.ActionEvent;

public class NewChipSelectionByConditionAction extends NewChipSelectionAction
{
	/****************************************************************************/

   public NewChipSelectionByConditionAction(Genevestigator genevestigator)
   {
      super("Select particular conditions", "NewChipSelectionByConditionAction", genevestigator);
	}

   
	/****************************************************************************/

	@Override
	public void actionPerformed(ActionEvent e)
	{
	   Platform platform = getMeasureSelectionPlatform();
		
	   // The platform is null when there is no gene selection. This call differs from the
	   // all-samples variant only in its last argument, which is true here.
	   showBasicDialog(platform, null, true, false, true);
	}
}
