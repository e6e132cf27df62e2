/*
 * Pseudo tool titled "Overview", open to everyone, whose single view is the MenuView menu of all
 * tool sets.
 */
package client.tool.overview;

import client.base.Genevestigator;
import client.tool.Tool;
import client.tool.ToolPermission;
import client.tool.ToolProperties;
import client.tool.View;

import java.util.List;

@ToolPermission(value = "T_EVERYONE")
public class OverviewTool extends PseudoTool {

	private static final long serialVersionUID = 1L;

 	public OverviewTool(Genevestigator genevestigator) {
		// Every property but the title is null.
		super("Overview", new ToolProperties("Overview",
		        null,
		        null,
		        null,
		        null,
		        null,
		        null), genevestigator);
	}
	
	@Override
    protected void createViews(List<View<? extends Tool>> views) {
        // The menu needs the application object to reach the ToolSetManager.
        views.add(new MenuView<OverviewTool>(this, getDisplayName(), genevestigator));
	}

}
