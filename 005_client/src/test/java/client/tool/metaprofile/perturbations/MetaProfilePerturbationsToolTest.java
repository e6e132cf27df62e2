/*
 * Checks the perturbations meta-profile tool on platform 10 against values recomputed straight
 * from ServerData. Each test starts the application on the T_CS_PERT setup, selects genes, opens
 * the tool and compares what it shows or exports with the server's data. The log ratio a view
 * draws must equal the mean of the experimental replicas' signals minus the mean of the control
 * replicas' signals. The comparison filter is checked by the comparison ids it leaves shown, and
 * the detail export by the sorted chip signals of each side. The static helpers find the
 * comparison by id and do the recomputation.
 */
package client.tool.metaprofile.perturbations;

import static org.junit.Assert.assertEquals;

import client.base.Genevestigator;
import client.chart.decorator.comparisonfilter.ComparisonFilter;
import client.export.ExportMatrix;
import client.model.measureitem.MeasureItem;
import client.tool.SimilarityTestSupport;
import client.tool.ViewName;
import client.tool.metaprofile.MetaProfileTestSupport;
import client.tool.metaprofile.SelectableView;
import client.tool.metaprofile.ViewNames;

import domain.category.tree.ComparisonNode;
import domain.experiment.Chip;
import domain.factor.ComparisonTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

import server.data.ServerData;

public class MetaProfilePerturbationsToolTest {

	/**
	 * Platform id used both for the gene selection and for every ServerData lookup, so the tool
	 * and the helpers read the same comparisons and chips.
	 */
	private static final int ARRAY_PLATFORM = 10;

	@Test
	public void scatterplotAndHeatmapDrawTheLogRatiosOfTheComparisons() throws Exception {
		Genevestigator genevestigator = SimilarityTestSupport.start("T_CS_PERT");
		SimilarityTestSupport.select(genevestigator, ARRAY_PLATFORM, "CDKN1A", "TP53", "ALB");
		MetaProfilePerturbationsTool tool = MetaProfileTestSupport.show(genevestigator, MetaProfilePerturbationsTool.class);

		for (ViewName view : Arrays.asList(ViewNames.SCATTERPLOT_LIST, ViewNames.SCATTERPLOT_TREE,
				ViewNames.HEATMAP_LIST, ViewNames.HEATMAP_TREE)) {
			MetaProfileTestSupport.showView(tool, view);
			List<Integer> shown = new ArrayList<>();
			// Nodes without a comparison are neither checked nor counted, so only comparison ids
			// end up in the shown list.
			for (ComparisonNode node : tool.getDisplayedElements()) {
				if (node.getComparison() != null) {
					shown.add(node.getComparison().getId());
					ComparisonTO comparison = comparison(node);
					for (MeasureItem measureItem : tool.getMeasureItems()) {
						int measureId = measureItem.getMeasure().getId();
						// Rs2 is the side the detail export labels Experimental and rs1 the
						// control, so the result is treatment minus control; with log signals 8
						// and 10 (mean 9) against 6 and 6 (mean 6) the log ratio is 3.
						float logRatio = mean(measureId, comparison.getRs2ReplicaIds())
								- mean(measureId, comparison.getRs1ReplicaIds());
						// The tolerance absorbs float rounding between the tool's mean and the one
						// computed here in double.
						assertEquals(logRatio, tool.getDataAccessor().get(measureItem, node).getLogRatio(), 1e-4);
					}
				}
			}
			// doxorubicin vs vehicle, TP53 knockdown vs wild type (tumours vs normal tissue are no perturbations)
			shown.sort(null);
			assertEquals(Arrays.asList(1, 2), shown);
		}
		genevestigator.exit();
	}

	@Test
	public void theFilterKeepsTheComparisonsThatChangeTheSelectedGeneEnough() throws Exception {
		Genevestigator genevestigator = SimilarityTestSupport.start("T_CS_PERT");
		SimilarityTestSupport.select(genevestigator, ARRAY_PLATFORM, "CDKN1A", "TP53");
		MetaProfilePerturbationsTool tool = MetaProfileTestSupport.show(genevestigator, MetaProfilePerturbationsTool.class);
		MetaProfileTestSupport.showView(tool, ViewNames.SCATTERPLOT_LIST);
		// Relies on the measure items keeping the order of the selection, so index 1 is TP53.
		MeasureItem tp53 = tool.getMeasureItems().get(1);

		// a fold change above 4 of the selected gene, at first the first one: CDKN1A changes in both
		SwingUtilities.invokeAndWait(() -> tool.setComparisonFilter(new ComparisonFilter(4f, null)));
		assertEquals(Arrays.asList(1, 2), comparisonIds(tool.getDisplayedElements()));
		// a click on TP53 in the legend: doxorubicin changes it less
		SwingUtilities.invokeAndWait(() -> tool.setSortingMeasureItems(Arrays.asList(tp53)));
		assertEquals(Arrays.asList(2), comparisonIds(tool.getDisplayedElements()));
		genevestigator.exit();
	}

	@Test
	public void selectingAComparisonShowsTheSignalsOfItsSamples() throws Exception {
		Genevestigator genevestigator = SimilarityTestSupport.start("T_CS_PERT");
		SimilarityTestSupport.select(genevestigator, ARRAY_PLATFORM, "CDKN1A");
		MetaProfilePerturbationsTool tool = MetaProfileTestSupport.show(genevestigator, MetaProfilePerturbationsTool.class);
		MetaProfileTestSupport.showView(tool, ViewNames.HEATMAP_LIST);
		ComparisonNode node = tool.getDisplayedElements().get(0);
		// what a click on the comparison does
		SwingUtilities.invokeAndWait(() -> {
			@SuppressWarnings("unchecked")
			SelectableView<ComparisonNode> view = (SelectableView<ComparisonNode>) tool.getSelectedView();
			tool.setSelected(Arrays.asList(node));
			view.setSelected(Arrays.asList(node));
		});

		// the detail panel, as Results > Save data reads it: one row per sample below four header rows
		ExportMatrix detail = tool.getExportMatrix(tool.getDataExportOptions("Perturbations-Detail"));
		List<Float> treatment = new ArrayList<>();
		List<Float> control = new ArrayList<>();
		// Starting at row 4 skips the header rows; column 2 tells the experimental side from the
		// control, and the last column holds the signal.
		for (int row = 4; row < detail.getNumRows(); row++) {
			float signal = Float.parseFloat(detail.get(row, detail.getNumColumns() - 1));
			(detail.get(row, 2).equals("Experimental") ? treatment : control).add(signal);
		}
		ComparisonTO comparison = comparison(node);
		int measureId = tool.getMeasureItems().get(0).getMeasure().getId();
		// Both sides are compared sorted, so the row order of the export does not matter.
		assertEquals(signals(measureId, comparison.getRs2ReplicaIds()), sorted(treatment));
		assertEquals(signals(measureId, comparison.getRs1ReplicaIds()), sorted(control));
		genevestigator.exit();
	}

	/**
	 * Every node must carry a comparison, because getComparison is read without a null check; the
	 * ids are returned in ascending order.
	 */
	private static List<Integer> comparisonIds(List<ComparisonNode> nodes) {
		List<Integer> ids = new ArrayList<>();
		nodes.forEach(node -> ids.add(node.getComparison().getId()));
		ids.sort(null);
		return ids;
	}

	/**
	 * Finds the server's comparison with the node's id on platform 10; get throws
	 * NoSuchElementException when there is none.
	 */
	private static ComparisonTO comparison(ComparisonNode node) {
		return ServerData.get().getComparisons(ARRAY_PLATFORM).stream()
				.filter(c -> c.getId().equals(node.getComparison().getId())).findFirst().get();
	}

	/** The sorted signals of the measure in the chips of the replicas. */
	private static List<Float> signals(int measureId, List<Integer> replicaIds) {
		// Adds one signal per chip of each replica, so a replica with two chips adds two values.
		List<Float> signals = new ArrayList<>();
		for (int replicaId : replicaIds) {
			for (Chip chip : ServerData.get().getReplica(replicaId).getChips()) {
				signals.add(ServerData.get().getSignal(measureId, chip.getId()));
			}
		}
		return sorted(signals);
	}

	/**
	 * Sorts the given list in place and returns that same list, so the caller's list changes too.
	 */
	private static List<Float> sorted(List<Float> values) {
		values.sort(null);
		return values;
	}

	/** The mean of the server's log signals of the measure in the chips of the replicas. */
	private static float mean(int measureId, List<Integer> replicaIds) {
		// The mean is taken over chips, not replicas: replicas with 1 and 3 chips give four
		// equally weighted values. An empty id list gives 0 / 0, which is NaN.
		double sum = 0;
		List<Float> signals = signals(measureId, replicaIds);
		for (float signal : signals) {
			sum += signal;
		}
		return (float) (sum / signals.size());
	}
}
