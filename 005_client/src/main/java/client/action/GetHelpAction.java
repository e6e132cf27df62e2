/*
 * Menu action that opens a dialog on a fixed help page path, resolved to a URL when the action is
 * constructed.
 */
package client.action;

import client.base.Genevestigator;

public class GetHelpAction extends ShowDialogAction {

	private static final long serialVersionUID = 1L;

	public GetHelpAction(Genevestigator genevestigator) {
		super("Where to get help", genevestigator, "GetHelpAction", null, 
				genevestigator.getHelpUrl("/helpdocs/help_wheretoget.html"));
	}

}
