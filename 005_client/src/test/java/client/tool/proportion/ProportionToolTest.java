/*
 * Checks the Sample Composition tool of the Single Experiment tool set. open selects every chip of
 * a platform, records each chip's cell count from the aggregates into the shared static map, and
 * shows the tool. row reads one row of a view's export matrix, and cells sums the recorded counts
 * of chosen replicas. The tests compare view values with those sums and check how computePlotData
 * folds the smaller groups into Other.
 */
package client.tool.proportion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import client.GenevestigatorTestSupport;
import client.base.Genevestigator;
import client.base.ToolSet;
import client.component.table.annotation.AnnotationGroup;
import client.data.accessor.IntegerMatrixDataAccessor;
import client.export.ExportMatrix;
import client.model.selection.ChipSelection;

import domain.experiment.AggregateTO;
import domain.experiment.Chip;
import domain.experiment.Experiment;
import domain.organism.Platform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.junit.Test;

import util.OrganismUtils;
import util.lang.Pair;

/**
 * Sample composition of the Single Experiment tool set, on the in-process replacement server.
 */
public class ProportionToolTest {

	/**
	 * Static and never cleared: each open call adds to it, and a chip id seen again is
	 * overwritten. cells reads it, so open must run first.
	 */
	private static Map<Integer, Integer> cellsByChipId = new HashMap<>();

	/** Selects all samples of the platform and opens the tool: it lists Anatomy groups. */
	private static ProportionTool open(int platformId) throws Exception {
		Genevestigator genevestigator = GenevestigatorTestSupport.start(0, "T_SE_COMP");
		// get throws when no platform has the given id.
		Platform platform = OrganismUtils.getPlatforms(genevestigator.getDataService().getOrganisms()).stream()
				.filter(p -> p.getId() == platformId).findFirst().get();
		// The platform's data is loaded before its experiments and aggregates are read.
		genevestigator.getDataService().loadDataForPlatform(platform);
		List<Experiment> experiments = genevestigator.getDataService().getExperiments(platform);
		List<Chip> chips = new ArrayList<>();
		experiments.forEach(e -> e.getReplicas().forEach(r -> chips.addAll(r.getChips())));
		for (List<AggregateTO> aggregates : genevestigator.getDataService()
				.getAggregatesWithoutCellsForExperiments(experiments).values()) {
			// Maps chip id to the aggregate's size, which cells reads as the chip's number of
			// cells.
			aggregates.forEach(a -> cellsByChipId.put(a.getChipId(), a.getSize()));
		}
		// A one-element array lets the lambda on the event thread hand the tool back out.
		ProportionTool[] tool = new ProportionTool[1];
		SwingUtilities.invokeAndWait(() -> {
			genevestigator.getChipSelectionManager().add(new ChipSelection("all", chips, true), true);
			ToolSet toolSet = genevestigator.getToolSetManager().getToolSet("Single Experiment");
			tool[0] = (ProportionTool) toolSet.getToolByDisplayName("Sample Composition");
			genevestigator.getToolSetManager().setSelectedToolSetAndTool(toolSet, tool[0]);
		});
		// The tool must start with Anatomy as its X column.
		assertEquals("Anatomy", tool[0].getCachedSortableColumnX().getName());
		return tool[0];
	}

	/** The values the view shows in the row of the X group, by Y group caption. */
	private static Map<String, String> row(ProportionTool tool, int viewIndex, String groupX) throws Exception {
		// In these tests view 1 shows counts and view 0 shows proportions.
		SwingUtilities.invokeAndWait(() -> tool.setSelectedView(tool.getViews().get(viewIndex)));
		ExportMatrix matrix = tool.getSelectedView().getExportMatrix(null);
		Map<String, String> values = new HashMap<>();
		// Row 0 holds the Y captions and column 0 the X group names, so both loops start at 1. The
		// inner loop runs only for rows named groupX, and when two rows share that name the later
		// one wins.
		for (int r = 1; r < matrix.getNumRows(); r++) {
			for (int c = 1; c < matrix.getNumColumns() && matrix.get(r, 0).equals(groupX); c++) {
				values.put(matrix.get(0, c), matrix.get(r, c));
			}
		}
		return values;
	}

	/**
	 * Sums the cell counts of the chips whose replica is one of the given ids; a chip matching
	 * none adds 0. A matching chip must be in cellsByChipId.
	 */
	private static int cells(Set<Chip> chips, int... replicaIds) {
		int cells = 0;
		for (Chip chip : chips) {
			for (int replicaId : replicaIds) {
				cells += chip.getReplica().getId() == replicaId ? cellsByChipId.get(chip.getId()) : 0;
			}
		}
		return cells;
	}

	@Test
	public void showsCellNumbersAndProportionsOfCellTypesInBlood() throws Exception {
		ProportionTool tool = open(12);
		assertEquals("Cell type", tool.getCachedSortableColumnY().getName());
		Set<Chip> chips = tool.getChipSelection().getChips();
		// Monocytes come from replicas 704, 801 and 802, out of nine replicas in all.
		int monocytes = cells(chips, 704, 801, 802);
		int all = cells(chips, 701, 702, 703, 704, 705, 801, 802, 803, 804);
		assertEquals(String.valueOf(monocytes), row(tool, 1, "blood").get("monocyte"));
		assertEquals(String.valueOf(cells(chips, 803, 804)), row(tool, 1, "blood").get("T cell"));
		// Multiplying by 1f forces float division: 30 monocytes of 120 cells give 0.25.
		assertEquals(1f * monocytes / all, Float.parseFloat(row(tool, 0, "blood").get("monocyte")), 1e-6);
	}

	@Test
	public void countsSamplesOnArrays() throws Exception {
		ProportionTool tool = open(10);
		// samples without a cell line: 3 of the heart in the atlas, 9 of the liver in the atlas and the tumor study
		assertEquals("3", row(tool, 1, "left ventricle").get("---"));
		assertEquals("9", row(tool, 1, "liver").get("---"));
	}

	@Test
	public void lumpsGroupsBeyondTheColorsIntoOther() throws Exception {
		ProportionTool tool = open(12);
		List<AnnotationGroup> groupsX = tool.getAnnotationGroupsX().getGroups();
		Pair<List<AnnotationGroup>, IntegerMatrixDataAccessor<AnnotationGroup, AnnotationGroup>> plot = ProportionUtils
				.computePlotData(groupsX, tool.getAnnotationGroupsY().getGroups(), tool.getData(), 2);
		List<AnnotationGroup> groupsY = plot.getFirst();
		assertEquals(3, groupsY.size());
		assertTrue(groupsY.get(2) instanceof OtherAnnotationGroup);
		// the largest groups keep their colour, the others add up in Other
		AnnotationGroup blood = groupsX.get(0);
		// The first kept group holds at least as many cells in blood as the second.
		assertTrue(plot.getSecond().get(blood, groupsY.get(0)) >= plot.getSecond().get(blood, groupsY.get(1)));
		// Other adds up the dropped groups, so the total of blood's row must not change.
		assertEquals(tool.getData().getXSum(blood), plot.getSecond().getXSum(blood));
	}
}
