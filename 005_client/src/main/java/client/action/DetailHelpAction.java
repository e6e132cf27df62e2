/*
 * Counts each use of the help button and then shows the help for the given path through the dialog
 * behaviour inherited from ShowDialogAction.
 */
package client.action;

import client.base.Genevestigator;
import client.usage.UsageCounterTracker;

import constant.UsageCounterKeys;

import java.awt.event.ActionEvent;

public class DetailHelpAction extends ShowDialogAction {

	private static final long serialVersionUID = 1L;

	public DetailHelpAction(Genevestigator genevestigator, String helpPath) {
		super("HELP",genevestigator,"HelpAction","Get help for current tool",
				genevestigator.getHelpUrl(helpPath));
	}

	public void actionPerformed(ActionEvent e) {
		// counted usage
		UsageCounterTracker.update(UsageCounterKeys.FEATURE_HELPBUTTON);
		super.actionPerformed(e);
	}
}
