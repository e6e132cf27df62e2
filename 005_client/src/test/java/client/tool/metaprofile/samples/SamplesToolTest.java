/*
 * Checks the samples tool on platform 10: the signals it draws for every chip, the per-group
 * statistics after sorting by the Anatomy column, and the permission checks when no grants are
 * given. The first two tests start the application on named setups and select genes before showing
 * the tool. The last test starts without grants and builds the tool directly.
 */
package client.tool.metaprofile.samples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import client.base.Genevestigator;
import client.component.table.annotation.AnnotationGroup;
import client.component.table.annotation.SortableColumn;
import client.data.accessor.MatrixDataAccessor;
import client.model.measureitem.MeasureItem;
import client.tool.SimilarityTestSupport;
import client.tool.metaprofile.MetaProfileTestSupport;
import client.tool.metaprofile.ViewNames;

import domain.experiment.Chip;
import domain.factor.Factor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SortOrder;
import javax.swing.SwingUtilities;

import org.junit.Test;

import server.data.ServerData;

import util.math.statistics.DistributionStatistics;

public class SamplesToolTest {

	private static final int ARRAY_PLATFORM = 10;

	@Test
	public void scatterplotAndHeatmapDrawTheSignalsOfTheSelectedSamples() throws Exception {
		Genevestigator genevestigator = SimilarityTestSupport.start("T_SE_SAMP");
		SimilarityTestSupport.select(genevestigator, ARRAY_PLATFORM, "ALB", "MYH7");
		SamplesTool tool = MetaProfileTestSupport.show(genevestigator, SamplesTool.class);

		for (var viewName : Arrays.asList(ViewNames.SCATTERPLOT, ViewNames.HEATMAP)) {
			MetaProfileTestSupport.showView(tool, viewName);
			// The category view must list every chip of the platform, which the count against
			// ServerData checks.
			List<Chip> chips = tool.getCategoryView().getElements();
			assertEquals(ServerData.get().getChipIds(ARRAY_PLATFORM).length, chips.size());
			MatrixDataAccessor<MeasureItem, Chip, Float> values = tool.getDataAccessor();
			for (MeasureItem measureItem : tool.getMeasureItems()) {
				for (Chip chip : chips) {
					// Each drawn value must be the server's signal of that measure in that chip.
					assertEquals(ServerData.get().getSignal(measureItem.getMeasure().getId(), chip.getId()),
							values.get(measureItem, chip), 1e-5);
				}
			}
		}
		genevestigator.exit();
	}

	@Test
	public void sortingByAnatomyShowsTheStatisticsOfEachGroup() throws Exception {
		// Started with the extra setups, the test requires aggregation to be permitted before it
		// sorts.
		Genevestigator genevestigator = SimilarityTestSupport.start("T_SE_SAMP", "T_SE_SAMP_TAB", "T_SE_SAMP_AGG",
				"D_ANNOTATION");
		SimilarityTestSupport.select(genevestigator, ARRAY_PLATFORM, "ALB");
		SamplesTool tool = MetaProfileTestSupport.show(genevestigator, SamplesTool.class);
		assertTrue(tool.isAggregationPermitted());

		// what the sort-columns dialog hands back on OK: the anatomy column, ascending
		SwingUtilities.invokeAndWait(() -> {
			// A copy of the columns, with only Anatomy changed, is handed back as the dialog would
			// hand it back.
			List<SortableColumn> columns = new ArrayList<>(tool.getSortableColumns());
			SortableColumn anatomy = columns.stream().filter(c -> c.getName().equals("Anatomy")).findFirst().get();
			anatomy.setSelected(true);
			anatomy.setSortOrder(SortOrder.ASCENDING);
			tool.setSortableColumns(columns);
		});
		// The sort is by a column and not by signal, so the tool has groups and detail content to
		// show.
		assertFalse(tool.isSignalSorted());
		assertTrue(tool.hasDetailContentForCurrentSelection());

		MeasureItem alb = tool.getMeasureItems().get(0);
		MatrixDataAccessor<MeasureItem, AnnotationGroup, DistributionStatistics> statistics =
				tool.getAnnotationGroupDataAccessor();
		List<String> groups = new ArrayList<>();
		for (AnnotationGroup group : tool.getAnnotationGroups().getGroups()) {
			// The expected list ends in null, so the group whose first annotation has a null
			// caption must come last.
			groups.add(((Factor) group.getAnnotations().get(0)).getCaption());
			float[] signals = new float[group.getChips().size()];
			int i = 0;
			for (Chip chip : group.getChips()) {
				signals[i++] = ServerData.get().getSignal(alb.getMeasure().getId(), chip.getId());
			}
			Arrays.sort(signals);
			// The median is the mean of the two middle values: with 4 values, indices 1 and 2;
			// with 5 values, index 2 twice.
			float median = (signals[(signals.length - 1) / 2] + signals[signals.length / 2]) / 2;
			// N must equal the number of chips in the group.
			assertEquals(signals.length, statistics.get(alb, group).getN());
			assertEquals(median, statistics.get(alb, group).getMedian(), 1e-4);
		}
		// The named groups are expected in ascending alphabetical order, as the sort was set.
		assertEquals(Arrays.asList("blood", "cerebral cortex", "left ventricle", "liver", "lung", "pancreas", null), groups);
		genevestigator.exit();
	}

	@Test
	public void withoutPermissionsNeitherTheToolNorItsTableAndGroupsAreOffered() throws Exception {
		// Without grants, show returns null, so the tool is built directly to ask it for its
		// permissions.
		Genevestigator genevestigator = MetaProfileTestSupport.startWithoutGrants();
		assertNull(MetaProfileTestSupport.show(genevestigator, SamplesTool.class));
		SamplesTool tool = new SamplesTool(genevestigator);
		assertFalse(tool.isAnnotationTablePermitted());
		assertFalse(tool.isAggregationPermitted());
		genevestigator.exit();
	}
}
