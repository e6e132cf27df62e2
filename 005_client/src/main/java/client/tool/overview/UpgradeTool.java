/*
 * Upgrade tab that shows the upgrade help page, offered only with the T_TP_UPGR permission.
 */
package client.tool.overview;

import client.base.Genevestigator;
import client.tool.ToolPermission;

import constant.UsageCounterKeys;

@ToolPermission(value = "T_TP_UPGR")
public class UpgradeTool extends HtmlTool {

    private static final long serialVersionUID = 1L;

    public UpgradeTool(Genevestigator genevestigator) {
        super("Upgrade", "/helpdocs/upgrade_tab.html", UsageCounterKeys.OVERVIEW_UPGRADE, genevestigator);
    }

}
