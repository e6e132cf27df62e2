/*
 * Switches the UI to a linked tool set and then its tool; a null link changes nothing.
 */
package client.directlink;

import client.base.Genevestigator;
import client.tool.overview.ToolLink;

public class ToolLinkHandler {
	public static void handle(Genevestigator genevestigator, ToolLink toolLink) {
		if (toolLink != null) {
			genevestigator.getToolSetManager().setSelectedToolSet(toolLink.getToolSetName());
			genevestigator.getToolSetManager().setSelectedTool(toolLink.getToolName());
		}
	}
}
