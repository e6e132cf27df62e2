/*
 * Pseudo tool that shows one help page in a single web view. At construction it fetches the page
 * to use its HTML title as the tool title, falling back to the given name. The component from the
 * superclass is extended so that each showing counts a usage.
 */
package client.tool.overview;

import client.base.GVResources;
import client.base.Genevestigator;
import client.tool.Tool;
import client.tool.ToolProperties;
import client.tool.View;

import constant.UsageDataKey;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlTool extends PseudoTool {

    private static final long serialVersionUID = 1L;

    public HtmlTool(String name, String helpPath, UsageDataKey toolId, Genevestigator genevestigator) {

        // The title helper is static because it runs inside the super(...) arguments, before the
        // instance exists. So the help page is fetched while the tool is being built.
        super(name, new ToolProperties(extractPageTitle(genevestigator, helpPath, name),
                null,
                null,
                helpPath,
                toolId,
                null,
                null),
                genevestigator);

    }

    @Override
    public Component createToolComponent() {
        Component toolComponent = super.createToolComponent();
        // componentShown fires each time the component becomes visible, so every return to this
        // tool counts another usage.
        toolComponent.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                toolTracker.trackUsage();
            }
        });
        return toolComponent;
    }




    @Override
    protected void createViews(List<View<? extends Tool>> views) {
        // The view loads the same help URL that the title was taken from.
        views.add(new Html5View<HtmlTool>(this, getDisplayName(), genevestigator.getHelpUrl(getHelpPath())));
    }

    private static String extractPageTitle(Genevestigator genevestigator, String helpPath, String fallbackTitle) {
        URL toolPageUrl = genevestigator.getHelpUrl(helpPath);
        String html = GVResources.getHtml(toolPageUrl);
        // Since "." does not match line breaks, a title split across lines is not found and the
        // fallback is used. The greedy group takes everything up to the last "</title>" on that
        // line.
        Pattern titlePattern = Pattern.compile("<title>(.*)</title>");
        Matcher matcher = titlePattern.matcher(html);
        if (matcher.find()) {
            return matcher.group(1);
        } else {
            return fallbackTitle;
        }
    }

}
