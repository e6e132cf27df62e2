/*
 * Shows help for whichever tool is selected when the action fires, resolving that tool's help path
 * to a URL at that moment rather than at construction.
 */
package client.action;

import client.base.Genevestigator;
import client.base.ToolSetManager;
import client.tool.Tool;
import client.usage.UsageCounterTracker;

import constant.UsageCounterKeys;

import java.awt.event.ActionEvent;

public class HelpAction extends ShowDialogAction {

	private static final long serialVersionUID = 1L;

	public HelpAction(Genevestigator genevestigator) {
		super("HELP", genevestigator, "HelpAction", "Get help for current tool", null);
	}

	public void actionPerformed(ActionEvent e) {
		ToolSetManager toolSetManager = getGenevestigator().getToolSetManager();
		Tool selectedTool = toolSetManager.getSelectedTool();
		String helpPath = selectedTool.getHelpPath();
		// A tool without a help path does nothing, and the help-button usage counter is
		// incremented only when a page is shown.
		if (helpPath != null) { // if there's help
			UsageCounterTracker.update(UsageCounterKeys.FEATURE_HELPBUTTON);
			showDialog(getGenevestigator().getHelpUrl(helpPath));
		}
	}

}
