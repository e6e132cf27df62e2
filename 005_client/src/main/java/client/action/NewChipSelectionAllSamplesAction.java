/*
 * Opens the basic chip-selection dialog with the menu label "Select all samples".
 */
package client.action;

import client.base.Genevestigator;

import domain.organism.Platform;

import java.awt.event.ActionEvent;

public class NewChipSelectionAllSamplesAction extends NewChipSelectionAction
{
	/****************************************************************************/

   public NewChipSelectionAllSamplesAction(Genevestigator genevestigator)
   {
      super("Select all samples", "NewChipSelectionAllSamplesAction", genevestigator);
	}

   
	/****************************************************************************/

	@Override
	public void actionPerformed(ActionEvent e)
	{
	   Platform platform = getMeasureSelectionPlatform();
		
	   // The platform is null when there is no gene selection. This call differs from the
	   // conditions variant only in its last argument, which is false here.
	   showBasicDialog(platform, null, true, false, false);
	}
}
