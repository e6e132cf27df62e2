package client.tool.metaprofile;

import client.GenevestigatorTestSupport;
import client.base.Genevestigator;
import client.base.ToolSet;
import client.base.UserManagement;
import client.model.selection.ChipSelection;
import client.model.selection.GenelSelectionFactory;
import client.tool.Tool;
import client.tool.View;
import client.tool.ViewName;

import domain.experiment.Chip;
import domain.experiment.Experiment;
import domain.experiment.Replica;
import domain.mapping.Genel;
import domain.mapping.GenelType;
import domain.organism.Platform;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import server.data.ServerData;

import transfer.Credentials;

import util.OrganismUtils;

/**
 * Genevestigator on the in-process server with sample and gene selections, headless: the main panel sits in a
 * root pane of its own, as in the window of the program.
 */
public final class MetaProfileTestSupport {

	private static int demoSessionCount;

	private MetaProfileTestSupport() {
	}

	public static Genevestigator start(String... permissions) throws Exception {
		Genevestigator genevestigator = GenevestigatorTestSupport.start(50, permissions);
		new JInternalFrame().getContentPane().add(genevestigator.getMainPanel());
		return genevestigator;
	}

	/**
	 * Signs in with the demo account, to which no test grants anything (the grants to the guest account add up over
	 * the tests).
	 */
	public static Genevestigator startWithoutGrants() throws Exception {
		Genevestigator genevestigator = new Genevestigator(new Credentials("demo@example.org", "demo"),
				GenevestigatorTestSupport.url("/service?session=metaprofile" + ++demoSessionCount),
				GenevestigatorTestSupport.url(""), new UserManagement("register", "lost", "profile"), e -> { });
		new JInternalFrame().getContentPane().add(genevestigator.getMainPanel());
		return genevestigator;
	}

	/** Selects all samples of the platform and the genes of the symbols, as New in the selection panels does. */
	public static void select(Genevestigator genevestigator, int platformId, String... symbols) throws Exception {
		Platform platform = OrganismUtils.getPlatforms(genevestigator.getDataService().getOrganisms()).stream()
				.filter(p -> p.getId() == platformId).findFirst().get();
		List<Chip> chips = new ArrayList<>();
		for (Experiment experiment : genevestigator.getDataService().getExperiments(platform)) {
			for (Replica replica : experiment.getReplicas()) {
				chips.addAll(replica.getChips());
			}
		}
		List<Genel> genels = new ArrayList<>();
		for (String symbol : symbols) {
			int genelId = ServerData.get().getGenelBySymbol(platform.getOrganism().getId(), symbol).getId();
			for (GenelType genelType : genevestigator.getDataService().getGenelTypes()) {
				for (Genel genel : genevestigator.getDataService().getGenels(platform.getOrganism(), genelType)) {
					if (genel.getId() == genelId) {
						genels.add(genel);
					}
				}
			}
		}
		genevestigator.getDataService().loadDataForPlatform(platform);
		SwingUtilities.invokeAndWait(() -> {
			genevestigator.getChipSelectionManager().add(new ChipSelection(platform.getShortCaption(), chips, true), true);
			genevestigator.getGenelSelectionManager().add(new GenelSelectionFactory().create(genels, "genes"), true);
		});
		// the selection managers load the signals in a worker, which ends on the event dispatch thread
		while (genevestigator.getChipSelectionManager().operationsPending()
				|| genevestigator.getGenelSelectionManager().operationsPending()) {
			Thread.sleep(20);
		}
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** Shows the tool of the class as a click on its Overview icon does, and returns it. */
	public static <T extends Tool> T show(Genevestigator genevestigator, Class<T> toolClass) throws Exception {
		List<T> found = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			for (ToolSet toolSet : genevestigator.getToolSetManager().getToolSets()) {
				for (Tool tool : toolSet.getTools()) {
					if (toolClass.isInstance(tool)) {
						genevestigator.getToolSetManager().setSelectedToolSetAndTool(toolSet, tool);
						found.add(toolClass.cast(tool));
					}
				}
			}
		});
		return found.isEmpty() ? null : found.get(0);
	}

	/** Selects the view of the name, as the view combo box of the tool bar does. */
	public static void showView(Tool tool, ViewName name) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			View<? extends Tool> view = tool.getViewByName(name);
			tool.setSelectedView(view);
		});
	}
}
