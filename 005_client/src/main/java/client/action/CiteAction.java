/*
 * Shows the help page on how to cite the application in a dialog, through ShowDialogAction with
 * the command key CiteAction.
 */
package client.action;

import client.base.Genevestigator;

public class CiteAction extends ShowDialogAction {

	private static final long serialVersionUID = 1L;

	public CiteAction(Genevestigator genevestigator) {
		super("How to cite", genevestigator, "CiteAction", null, genevestigator
				.getHelpUrl("/helpdocs/help_cite.html"));
	}

}
