/*
 * Info tab, open to everyone, that shows the info help page. hasContent tells callers whether that
 * page can be reached.
 */
package client.tool.overview;

import client.base.Genevestigator;
import client.tool.ToolPermission;

import constant.UsageCounterKeys;

import java.net.URL;

import util.UrlUtils;

@ToolPermission(value = "T_EVERYONE")
public class InfoTool extends HtmlTool {

    private static final long serialVersionUID = 1L;

    public InfoTool(Genevestigator genevestigator) {
        // The page path must stay the same as the one checked in hasContent.
        super("Info", "/helpdocs/info_tab.html", UsageCounterKeys.OVERVIEW_INFO, genevestigator);
    }

    public static boolean hasContent(Genevestigator genevestigator) {
        URL infoUrl = genevestigator.getHelpUrl("/helpdocs/info_tab.html");
        // The two numbers are passed unchanged to UrlUtils.isReachable.
        return UrlUtils.isReachable(infoUrl, 8000, 30000);
    }

}
