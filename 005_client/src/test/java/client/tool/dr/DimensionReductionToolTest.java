/*
 * Opens the dimension reduction tool of the Single Experiment tool set on the first chips of one
 * array experiment. It checks the default and chosen perplexity, the exported t-SNE coordinates,
 * and that three chips are too few to run. open starts a new client and stores it in a static
 * field, which the tests and find then read, so each test must call open before anything else. A
 * run is started on the event dispatch thread and then polled: up to 300 rounds of 100 ms each,
 * and each round ends with an empty invokeAndWait so that events already queued get processed.
 */
package client.tool.dr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import client.GenevestigatorTestSupport;
import client.base.Genevestigator;
import client.base.ToolSet;
import client.export.ExportMatrix;
import client.model.selection.ChipSelection;

import domain.experiment.Chip;
import domain.experiment.Experiment;
import domain.organism.Platform;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

import util.OrganismUtils;

/**
 * The t-SNE map of the Single Experiment tool set, on the in-process replacement server.
 */
public class DimensionReductionToolTest {

	/**
	 * Written by open and read by the test bodies; every call to open replaces it with a fresh
	 * client.
	 */
	private static Genevestigator genevestigator;

	/** Selects the first chips of the human tissue atlas on arrays and opens the tool. */
	private static DimensionReductionTool open(int numChips) throws Exception {
		// Platform 10 and experiment 1 are looked up by id, and findFirst().get() throws if either
		// is missing. The platform's data is loaded before its experiments are listed.
		genevestigator = GenevestigatorTestSupport.start(0, "T_SE_DIMR");
		Platform platform = OrganismUtils.getPlatforms(genevestigator.getDataService().getOrganisms()).stream()
				.filter(p -> p.getId() == 10).findFirst().get();
		genevestigator.getDataService().loadDataForPlatform(platform);
		Experiment experiment = genevestigator.getDataService().getExperiments(platform).stream()
				.filter(e -> e.getId() == 1).findFirst().get();
		List<Chip> chips = new ArrayList<>();
		experiment.getReplicas().forEach(r -> chips.addAll(r.getChips()));
		// A one-element array lets the event-thread lambda pass the tool back to the calling
		// thread.
		DimensionReductionTool[] tool = new DimensionReductionTool[1];
		SwingUtilities.invokeAndWait(() -> {
			genevestigator.getChipSelectionManager()
					.add(new ChipSelection("atlas", chips.subList(0, numChips), true), true);
			ToolSet toolSet = genevestigator.getToolSetManager().getToolSet("Single Experiment");
			tool[0] = (DimensionReductionTool) toolSet.getToolByDisplayName("Dimension Reduction");
			genevestigator.getToolSetManager().setSelectedToolSetAndTool(toolSet, tool[0]);
		});
		return tool[0];
	}

	/** The tool bar as the main panel shows it. */
	private static <T> T find(Container container, Class<T> type) {
		// A depth-first walk that returns the first component of the type, searching inside each
		// child container before moving to the next sibling, and null if none matches.
		for (Component component : container.getComponents()) {
			T found = type.isInstance(component) ? type.cast(component)
					: component instanceof Container ? find((Container) component, type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void mapsTheSamplesWithTheChosenPerplexity() throws Exception {
		DimensionReductionTool tool = open(18);
		// perplexities T with 3T + 1 <= 18 are offered, the largest by default
		DimensionReductionToolBar toolBar = find(genevestigator.getMainPanel(), DimensionReductionToolBar.class);
		// With 18 chips the tool bar's default perplexity is 4; the test then lowers it to 1
		// before running.
		assertEquals(4, toolBar.getPerplexity(), 0);
		toolBar.setDefaultPerplexity(1);
		assertTrue(tool.isRunnable());
		// run is called on the event dispatch thread, and the loop below waits at most 30 seconds
		// for the result.
		SwingUtilities.invokeAndWait(tool::run);
		for (int i = 0; i < 300 && !tool.hasResults(); i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> { });
		}

		ExportMatrix map = tool.getSelectedView().getExportMatrix(null);
		// Row 0 is the header and rows 1 to 18 are the samples, in the same order as
		// getOrderedChips; columns 2 and 3 hold the two map coordinates.
		assertEquals(19, map.getNumRows());
		assertEquals("t-SNE dimension #1", map.get(0, 2));
		// the three samples of each tissue lie together: each sample's nearest neighbour is of its tissue
		List<Chip> chips = tool.getOrderedChips();
		// For each sample, the nearest other sample is found by brute force, using the Euclidean
		// distance of the two coordinates and skipping the sample itself. Row i lines up with
		// chips.get(i - 1).
		for (int i = 1; i <= chips.size(); i++) {
			int nearest = -1;
			double nearestDistance = Double.MAX_VALUE;
			for (int j = 1; j <= chips.size(); j++) {
				double distance = Math.hypot(Float.parseFloat(map.get(i, 2)) - Float.parseFloat(map.get(j, 2)),
						Float.parseFloat(map.get(i, 3)) - Float.parseFloat(map.get(j, 3)));
				if (j != i && distance < nearestDistance) {
					nearest = j;
					nearestDistance = distance;
				}
			}
			// Samples count as the same tissue when they belong to the same replica.
			assertEquals(chips.get(i - 1).getReplica(), chips.get(nearest - 1).getReplica());
		}
	}

	@Test
	public void needsFourSamples() throws Exception {
		// With three chips the tool has content for the selection but cannot run.
		DimensionReductionTool tool = open(3);
		assertTrue(tool.hasContentForCurrentSelection());
		assertFalse(tool.isRunnable());
	}
}
