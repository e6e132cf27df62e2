/*
 * Checks the condition search tools for anatomy, cell types, cell lines and neoplasms against the
 * in-process server's own data. For each displayed condition, factor, chipIds and signals collect
 * the sorted signals of the chips under that condition's factor. assertStatistics compares these
 * with the statistics the tool's data accessor reports, in each of the six views in turn, and
 * leaves the last view selected. Toggle buttons such as "Cell types" and "Cell states" are clicked
 * on the event thread to change the groups the tool shows. Each test exits its client at the end.
 */
package client.tool.metaprofile.condition;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import client.base.Genevestigator;
import client.export.ExportMatrix;
import client.model.measureitem.MeasureItem;
import client.tool.SimilarityTestSupport;
import client.tool.Tool;
import client.tool.ViewName;
import client.tool.metaprofile.MetaProfileTestSupport;
import client.tool.metaprofile.SelectableView;
import client.tool.metaprofile.ViewNames;
import client.tool.metaprofile.condition.annotationgroup.AnnotationGroupNode;
import client.tool.metaprofile.condition.annotationgroup.AnnotationGroupNodeFormatter;
import client.tool.metaprofile.perturbations.MetaProfilePerturbationsTool;

import domain.experiment.Chip;
import domain.factor.Factor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

import server.data.ServerData;

import util.math.statistics.AbsoluteStatistics;
import util.math.statistics.DistributionStatistics;

public class ConditionSearchToolTest {

	/**
	 * Platform ids as the server data uses them.
	 */
	private static final int ARRAY_PLATFORM = 10;
	private static final int RNASEQ_PLATFORM = 11;
	/**
	 * The views in the order assertStatistics visits them; since the last one is a tree, the tool
	 * shows a tree afterwards.
	 */
	private static final List<ViewName> VIEWS = Arrays.asList(ViewNames.BOXPLOT_LIST, ViewNames.BOXPLOT_TREE,
			ViewNames.SCATTERPLOT_LIST, ViewNames.SCATTERPLOT_TREE, ViewNames.HEATMAP_LIST, ViewNames.HEATMAP_TREE);

	@Test
	public void anatomyDrawsTheSignalsOfEachTissueInAllViewsAndLayouts() throws Exception {
		Genevestigator genevestigator = SimilarityTestSupport.start("T_CS_ANAT");
		SimilarityTestSupport.select(genevestigator, ARRAY_PLATFORM, "ALB", "MYH7");
		ConditionSearchTool tool = MetaProfileTestSupport.show(genevestigator, ConditionSearchAnatomyTool.class);

		// In the box plot list, the six tissues are shown in this order.
		assertEquals(Arrays.asList("liver", "left ventricle", "blood", "cerebral cortex", "pancreas", "lung"),
				assertStatistics(tool, genevestigator, ARRAY_PLATFORM).get(ViewNames.BOXPLOT_LIST));
		assertEquals(13, tool.getDisplayedElements().size()); // the tree adds the parents, e.g. digestive system

		// the expression levels low / medium / high: the quartiles of all signals of the platform
		int[] chipIds = ServerData.get().getChipIds(ARRAY_PLATFORM);
		int[] measureIds = ServerData.get().getMeasureIds(ARRAY_PLATFORM);
		float[] all = new float[measureIds.length * chipIds.length];
		for (int m = 0; m < measureIds.length; m++) {
			// Measure m fills the block that starts at offset m × chipIds.length.
			System.arraycopy(signals(measureIds[m], chipIds), 0, all, m * chipIds.length, chipIds.length);
		}
		Arrays.sort(all);
		// The lower quartile is interpolated linearly at position 0.25 × (n − 1). For n = 10 the
		// position is 2.25, giving all[2] + 0.25 × (all[3] − all[2]); for n = 9 it gives all[2].
		// lower + 1 stays within range whenever n ≥ 2.
		float position = 0.25f * (all.length - 1);
		int lower = (int) position;
		assertEquals(all[lower] + (position - lower) * (all[lower + 1] - all[lower]),
				tool.getPlatformQuantiles().getLowerQuartile(), 1e-4);
		genevestigator.exit();
	}

	@Test
	public void selectingATissueShowsTheSignalOfEachOfItsSamples() throws Exception {
		Genevestigator genevestigator = SimilarityTestSupport.start("T_CS_ANAT");
		SimilarityTestSupport.select(genevestigator, ARRAY_PLATFORM, "ALB");
		ConditionSearchTool tool = MetaProfileTestSupport.show(genevestigator, ConditionSearchAnatomyTool.class);
		// The first displayed element is taken as liver; row 837 checks that caption.
		AnnotationGroupNode liver = tool.getDisplayedElements().get(0);
		// The selection is set on the event dispatch thread through the selectable view currently
		// shown.
		SwingUtilities.invokeAndWait(() -> {
			@SuppressWarnings("unchecked")
			SelectableView<AnnotationGroupNode> view = (SelectableView<AnnotationGroupNode>) tool.getSelectedView();
			view.setSelected(Arrays.asList(liver));
		});

		// the detail panel, as Results > Save data reads it: one row per sample below four header rows
		ExportMatrix detail = tool.getExportMatrix(tool.getDataExportOptions("Anatomy-Detail"));
		float[] shown = new float[detail.getNumRows() - 4];
		for (int row = 4; row < detail.getNumRows(); row++) {
			assertEquals("liver", detail.get(row, 0));
			shown[row - 4] = Float.parseFloat(detail.get(row, detail.getNumColumns() - 1));
		}
		// The shown values are sorted so they can be compared with the sorted server signals.
		Arrays.sort(shown);
		// ALB is the only selected gene, so it is the first measure item.
		int alb = tool.getMeasureItems().get(0).getMeasure().getId();
		assertArrayEquals(signals(alb, chipIds(factor(liver), ARRAY_PLATFORM)), shown, 1e-4f);
		genevestigator.exit();
	}

	@Test
	public void anatomyAddsCellTypesWithTheirPermission() throws Exception {
		Genevestigator genevestigator = SimilarityTestSupport.start("T_CS_ANAT", "T_CS_CTYP");
		SimilarityTestSupport.select(genevestigator, RNASEQ_PLATFORM, "CD14");
		ConditionSearchTool tool = MetaProfileTestSupport.show(genevestigator, ConditionSearchAnatomyTool.class);
		// These are the RNA-Seq tissues, rendered with only each node's own annotation.
		assertEquals(Arrays.asList("blood", "liver", "lung", "brain", "heart"),
				texts(tool.getDisplayedElements(), genevestigator, true));

		// The toggle adds the optional cell types. The list is then rendered with every annotation
		// of each group, which gives the joined caption of the monocyte group.
		SwingUtilities.invokeAndWait(() -> find(genevestigator, "Cell types").doClick());
		// the monocytes of the blood samples form a group of their own
		assertEquals(Arrays.asList("blood /// monocyte", "blood", "liver", "lung", "brain", "heart"),
				texts(tool.getDisplayedElements(), genevestigator, false));
		genevestigator.exit();
	}

	@Test
	public void withoutPermissionsTheToolsAreNotOffered() throws Exception {
		Genevestigator genevestigator = MetaProfileTestSupport.startWithoutGrants();
		// show returns null when no tool set offers the class; each of the five tools must be
		// missing.
		for (Class<? extends Tool> toolClass : Arrays.asList(ConditionSearchAnatomyTool.class,
				ConditionSearchCellTypeTool.class, ConditionSearchCellLinesTool.class, ConditionSearchNeoplasmTool.class,
				MetaProfilePerturbationsTool.class)) {
			assertNull(MetaProfileTestSupport.show(genevestigator, toolClass));
		}
		// nor the cell types of the anatomy tool
		assertTrue(new ConditionSearchAnatomyTool(genevestigator).getOptionalConditions().isEmpty());
		genevestigator.exit();
	}

	@Test
	public void cellTypesCellLinesAndCancersDrawTheSignalsOfTheirSamples() throws Exception {
		Genevestigator genevestigator = SimilarityTestSupport.start("T_CS_CTYP", "T_CS_CLIN", "T_CS_NEOP");
		SimilarityTestSupport.select(genevestigator, RNASEQ_PLATFORM, "CD14", "KRT18");
		ConditionSearchTool cellTypes = MetaProfileTestSupport.show(genevestigator, ConditionSearchCellTypeTool.class);
		// On RNA-Seq, the cell type tool shows a single cell type in the heat map list.
		assertEquals(Arrays.asList("monocyte"),
				assertStatistics(cellTypes, genevestigator, RNASEQ_PLATFORM).get(ViewNames.HEATMAP_LIST));
		// After assertStatistics the heat map tree is selected, so switching to cell states shows
		// them under their cell type.
		SwingUtilities.invokeAndWait(() -> find(genevestigator, "Cell states").doClick());
		// the tree of the last view, the cell states below their cell type
		assertEquals(Arrays.asList("leukocyte", "monocyte", "monocyte /// resting", "monocyte /// activated"),
				texts(cellTypes.getDisplayedElements(), genevestigator, false));

		// The new selection is on the array platform; cell lines and neoplasms are then shown and
		// checked against it.
		SimilarityTestSupport.select(genevestigator, ARRAY_PLATFORM, "ESR1", "AFP");
		ConditionSearchTool cellLines = MetaProfileTestSupport.show(genevestigator, ConditionSearchCellLinesTool.class);
		assertEquals(Arrays.asList("MCF-7"),
				assertStatistics(cellLines, genevestigator, ARRAY_PLATFORM).get(ViewNames.BOXPLOT_LIST));
		ConditionSearchTool cancers = MetaProfileTestSupport.show(genevestigator, ConditionSearchNeoplasmTool.class);
		assertEquals(Arrays.asList("breast carcinoma", "hepatocellular carcinoma", "lung adenocarcinoma"),
				assertStatistics(cancers, genevestigator, ARRAY_PLATFORM).get(ViewNames.SCATTERPLOT_LIST));
		genevestigator.exit();
	}

	@Test
	public void samplesWithoutCellTypesHaveNoContent() throws Exception {
		Genevestigator genevestigator = SimilarityTestSupport.start("T_CS_CTYP");
		SimilarityTestSupport.select(genevestigator, ARRAY_PLATFORM, "CD14");
		ConditionSearchTool tool = MetaProfileTestSupport.show(genevestigator, ConditionSearchCellTypeTool.class);
		// The array samples carry no cell types, so the tool has no content and no results.
		assertFalse(tool.hasContentForCurrentSelection());
		assertFalse(tool.hasResults()); // no results to save
		// nor with the cell states of the samples
		SwingUtilities.invokeAndWait(() -> find(genevestigator, "Cell states").doClick());
		// Switching to cell states still leaves no content.
		assertFalse(tool.hasContentForCurrentSelection());
		genevestigator.exit();
	}

	/**
	 * Checks in each view the statistics of each shown condition against those of the server's signals of the samples
	 * annotated with its factor or one below it; returns the shown conditions by view.
	 */
	private static Map<ViewName, List<String>> assertStatistics(ConditionSearchTool tool, Genevestigator genevestigator,
			int platformId) throws Exception {
		// For each view, every pair of measure item and displayed node is checked. N must equal
		// the chip count. The median is checked for distribution statistics, the mean otherwise.
		Map<ViewName, List<String>> captionsByView = new HashMap<>();
		for (ViewName view : VIEWS) {
			MetaProfileTestSupport.showView(tool, view);
			for (MeasureItem measureItem : tool.getMeasureItems()) {
				for (AnnotationGroupNode node : tool.getDisplayedElements()) {
					float[] signals = signals(measureItem.getMeasure().getId(), chipIds(factor(node), platformId));
					AbsoluteStatistics statistics = tool.getDataAccessor().get(measureItem, node);
					assertEquals(signals.length, statistics.getN());
					if (statistics instanceof DistributionStatistics) {
						// The median is read from the sorted signals. With n = 5 both indexes are
						// 2; with n = 4 they are 1 and 2, and their average is taken.
						float median = (signals[(signals.length - 1) / 2] + signals[signals.length / 2]) / 2;
						assertEquals(median, ((DistributionStatistics) statistics).getMedian(), 1e-4);
					}
					else {
						double sum = 0;
						for (float signal : signals) {
							sum += signal;
						}
						assertEquals(sum / signals.length, statistics.getMean(), 1e-4);
					}
				}
			}
			// The captions are recorded after the checks, with each node's own annotation only.
			captionsByView.put(view, texts(tool.getDisplayedElements(), genevestigator, true));
		}
		return captionsByView;
	}

	private static Factor factor(AnnotationGroupNode node) {
		// A node points at one annotation of its group, which is cast to Factor.
		return (Factor) node.getAnnotationGroup().getAnnotations().get(node.getAnnotationIndex());
	}

	private static int[] chipIds(Factor factor, int platformId) {
		List<Integer> chipIds = new ArrayList<>();
		// Collects the chips of every replica the server links to the factor on the platform, in
		// the server's order.
		for (int replicaId : ServerData.get().getReplicaIds(ServerData.get().getFactor(factor.getId()), platformId)) {
			for (Chip chip : ServerData.get().getReplica(replicaId).getChips()) {
				chipIds.add(chip.getId());
			}
		}
		return chipIds.stream().mapToInt(Integer::intValue).toArray();
	}

	/** The sorted signals of the measure in the chips. */
	private static float[] signals(int measureId, int[] chipIds) {
		// One signal per chip, read straight from the server data.
		float[] signals = new float[chipIds.length];
		for (int i = 0; i < chipIds.length; i++) {
			signals[i] = ServerData.get().getSignal(measureId, chipIds[i]);
		}
		// Sorting lets the median indexes and the comparisons with sorted shown values work.
		Arrays.sort(signals);
		return signals;
	}

	/** The texts of the nodes: of their own annotations, or of all annotations of their groups. */
	private static List<String> texts(List<AnnotationGroupNode> nodes, Genevestigator genevestigator, boolean own) {
		// With own true the formatter renders a node's own annotation; with false it renders every
		// annotation of its group.
		AnnotationGroupNodeFormatter formatter = new AnnotationGroupNodeFormatter(genevestigator.getDataService(), own);
		List<String> texts = new ArrayList<>();
		nodes.forEach(node -> texts.add(formatter.getText(node)));
		return texts;
	}

	/** The toggle button of the shown tool with the text. */
	private static JToggleButton find(Genevestigator genevestigator, String text) {
		// Searches the main panel and returns the first toggle button with exactly this text.
		return SimilarityTestSupport.find(genevestigator.getMainPanel(), JToggleButton.class, b -> text.equals(b.getText()));
	}
}
