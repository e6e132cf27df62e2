package client.tool.metaprofile;

import client.GenevestigatorTestSupport;
import client.base.Genevestigator;
import client.base.ToolSet;
import client.base.UserManagement;
import client.tool.SimilarityTestSupport;
import client.tool.Tool;
import client.tool.ViewName;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import transfer.Credentials;

/**
 * The condition search and samples tools on the in-process replacement server, started and given selections as
 * {@link SimilarityTestSupport} does; the tools shown as a click on their Overview icon shows them.
 */
public final class MetaProfileTestSupport {

	/**
	 * Each start appends a fresh number to the session parameter, so every demo client gets a
	 * session of its own, starting at metaprofile1.
	 */
	private static int demoSessionCount;

	private MetaProfileTestSupport() {
	}

	/**
	 * Signs in with the demo account, to which no test grants anything (the grants to the guest account add up over
	 * the tests of a class).
	 */
	public static Genevestigator startWithoutGrants() throws Exception {
		Genevestigator genevestigator = new Genevestigator(new Credentials("demo@example.org", "demo"),
				GenevestigatorTestSupport.url("/service?session=metaprofile" + ++demoSessionCount),
				GenevestigatorTestSupport.url(""), new UserManagement("register", "lost", "profile"), e -> { });
		// The tests read the client as soon as this returns, so JavaFX is waited for first.
		GenevestigatorTestSupport.waitForJavaFX();
		return genevestigator;
	}

	/** Shows the tool of the class, or returns null if no tool set offers it. */
	public static <T extends Tool> T show(Genevestigator genevestigator, Class<T> toolClass) throws Exception {
		List<T> found = new ArrayList<>();
		// Tool sets are read and changed on the Swing event thread. Matches are collected in a
		// list because the lambda cannot assign a local.
		SwingUtilities.invokeAndWait(() -> {
			for (ToolSet toolSet : genevestigator.getToolSetManager().getToolSets()) {
				for (Tool tool : toolSet.getTools()) {
					if (toolClass.isInstance(tool)) {
						// Every matching tool is selected in turn, so with several matches the
						// last stays shown while the first is returned.
						genevestigator.getToolSetManager().setSelectedToolSetAndTool(toolSet, tool);
						found.add(toolClass.cast(tool));
					}
				}
			}
		});
		// Null when no tool set holds the class, as happens without grants.
		return found.isEmpty() ? null : found.get(0);
	}

	/** Selects the view of the name, as the view box of the tool bar does. */
	public static void showView(Tool tool, ViewName name) throws Exception {
		SwingUtilities.invokeAndWait(() -> tool.setSelectedView(tool.getViewByName(name)));
	}
}
