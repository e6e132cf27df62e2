package client.action;

import client.base.Genevestigator;
import client.base.ToolSet;
import client.base.ToolSetManager;
import client.component.ActionLink;
import client.component.ActionLinkEvent;
import client.tool.Tool;
import client.tool.overview.ToolLink;

import java.awt.event.ActionEvent;
import java.io.FileNotFoundException;

import javax.swing.Action;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An {@link Action} which is used to open a tool. It expects an
 * {@link ActionLinkEvent} whose {@link ActionLink} names the tool set and the
 * tool.
 */
public class OpenToolAction extends BaseAction {
    // ----------------------------------------------------------------------------
    /**
     * Logger for this class
     */
    private static Logger logger = LoggerFactory.getLogger(OpenToolAction.class);


    // ----------------------------------------------------------------------------

    public OpenToolAction(Genevestigator genevestigator) {
        super("OpenTool", genevestigator);

        putValue(Action.ACTION_COMMAND_KEY, "OpenToolAction");
    }


    // ----------------------------------------------------------------------------

    @Override
    public void actionPerformed(ActionEvent e) {
        // The event must be an ActionLinkEvent. A plain ActionEvent makes this cast throw
        // ClassCastException.
        ActionLinkEvent event = (ActionLinkEvent) e;
        ActionLink actionLink = event.getActionLink();

        // Parameter 0 must be the tool set name and parameter 1 the tool name, both Strings. Fewer
        // parameters make get throw.
        String toolSetName = (String) actionLink.getParameters().get(0);
        String toolName = (String) actionLink.getParameters().get(1);

        ToolLink toolLink = new ToolLink(toolSetName, toolName);

        try {
            // Get the tool set and the tool that are associated with that tool link.
            ToolSetManager toolSetManager = genevestigator.getToolSetManager();

            ToolSet toolSet = toolSetManager.getToolSet(toolLink.getToolSetName());

            if (toolSet == null) {
                // FileNotFoundException only serves as a local jump to the log statement. A
                // missing tool set or tool is logged, and nothing reaches the caller.
                throw new FileNotFoundException();
            }

            Tool tool = toolSetManager.getTool(toolLink.getToolSetName(), toolLink.getToolName());

            if (tool == null) {
                throw new FileNotFoundException();
            }

            // Open the tool set and select the corresponding tool.
            toolSetManager.setSelectedToolSetAndTool(toolSet, tool);
        } catch (FileNotFoundException e1) {
            // The failure is only logged, and the user gets no feedback.
            logger.error("Failed to open tool url: " + actionLink);
        }
    }
}
