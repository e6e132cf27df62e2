/*
 * Runs the Biomarker tool set's gene search, perturbation and reference gene tools as a user
 * would. selectPlatform loads a test server platform and waits for its sample selection. showTool
 * makes a tool the shown one, tick sets a box in the shown category table, and run clicks Run and
 * returns the result genes' symbols. Each test starts a client with the tool permissions it needs
 * and calls exit at the end. The last test also checks that the tools are missing without those
 * permissions.
 */
package client.tool.biomarker;

import static client.tool.SimilarityTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import client.GenevestigatorTestSupport;
import client.base.Genevestigator;
import client.base.ToolSet;
import client.base.ToolSetManager;
import client.base.UserManagement;
import client.chart.controller.category.AbstractBaseTableModel;
import client.component.FloatSelectionPanel;
import client.model.measureitem.MeasureItem;
import client.model.selection.ChipSelection;
import client.tool.SimilarityTestSupport;
import client.tool.Tool;
import client.tool.biomarker.gene.GeneSearchAnatomyTool;
import client.tool.biomarker.gene.GeneSearchCellLinesTool;
import client.tool.biomarker.gene.GeneSearchCellTypeTool;
import client.tool.biomarker.gene.GeneSearchNeoplasmTool;
import client.tool.biomarker.gene.GeneSearchTool;
import client.tool.biomarker.gene.GeneSearchToolBar;
import client.tool.biomarker.perturbations.BiomarkerPerturbationsTool;
import client.tool.biomarker.refgenes.BiomarkerRefGenesTool;
import client.tool.metaprofile.condition.Condition;
import client.tool.metaprofile.condition.annotationgroup.AnnotationGroupNode;
import client.worker.PlatformDataLoadingWorker;

import domain.category.tree.ComparisonNode;
import domain.factor.Factor;
import domain.organism.Platform;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

import transfer.Credentials;

import util.OrganismUtils;
import util.math.statistics.AbsoluteStatistics;
import util.math.statistics.DistributionStatistics;

/**
 * The gene search tools as the tool tree shows them, on selections of the replacement server's platforms: targets
 * ticked in the tool's category table, then Run.
 */
public class BiomarkerToolsTest {
	/**
	 * Platform ids matched against Platform.getId() in selectPlatform.
	 */
	private static final int ARRAY = 10;
	private static final int RNASEQ = 11;
	private static final int SCRNASEQ = 12;

	private static Genevestigator start(String... permissions) throws Exception {
		return SimilarityTestSupport.start(permissions);
	}

	private static void waitFor(BooleanSupplier condition) throws Exception {
		SimilarityTestSupport.waitFor(condition);
	}

	/** Loads the platform's data and selects all of its samples, as the data selection dialog does. */
	private static void selectPlatform(Genevestigator genevestigator, int platformId) throws Exception {
		// The platform is searched across all organisms by id; get() fails the test if no platform
		// has it.
		Platform platform = OrganismUtils.getPlatforms(genevestigator.getDataService().getOrganisms()).stream()
				.filter(p -> p.getId() == platformId).findFirst().get();
		// The loading worker is created and started on the event thread.
		SwingUtilities.invokeAndWait(() -> new PlatformDataLoadingWorker(genevestigator, null, platform, null).execute());
		// The wait ends only when the selection belongs to this platform and the manager has no
		// pending operations. Seeing the new selection alone does not mean its operations have
		// finished.
		waitFor(() -> genevestigator.getChipSelectionManager().getSelection() instanceof ChipSelection selection
				&& selection.getPlatform() == platform && !genevestigator.getChipSelectionManager().operationsPending());
	}

	@SuppressWarnings("unchecked")
	private static <T extends Tool> T showTool(Genevestigator genevestigator, Class<T> toolClass) throws Exception {
		// The first tool of the Biomarker set that is an instance of the class is chosen; get()
		// fails if the set lacks it.
		ToolSetManager toolSetManager = genevestigator.getToolSetManager();
		ToolSet toolSet = toolSetManager.getToolSet("Biomarker");
		Tool tool = toolSet.getTools().stream().filter(toolClass::isInstance).findFirst().get();
		// Selecting the tool on the event thread makes its components the shown ones, which the
		// visibility-aware find relies on afterwards.
		SwingUtilities.invokeAndWait(() -> toolSetManager.setSelectedToolSetAndTool(toolSet, tool));
		return (T) tool;
	}

	/** Ticks the category's box in the column of the shown tool's category table, as a click does. */
	private static <T> void tick(Genevestigator genevestigator, Predicate<T> category, int column) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// find descends only into visible containers, so the first matching table belongs to
			// the shown tool.
			JTable table = find(genevestigator.getMainPanel(), JTable.class, t -> t.getModel() instanceof AbstractBaseTableModel);
			@SuppressWarnings("unchecked")
			List<T> rows = ((AbstractBaseTableModel<?>) table.getModel()).getDisplayedElements().stream().map(e -> (T) e).toList();
			// The value is set through the table with the row index of the first matching
			// displayed element, as a click would; get() throws if no row matches.
			table.setValueAt(true, rows.indexOf(rows.stream().filter(category).findFirst().get()), column);
		});
	}

	private static Predicate<AnnotationGroupNode> caption(String caption) {
		// The node's caption is that of the Factor at the node's annotation index in its
		// annotation group.
		return node -> ((Factor) node.getAnnotationGroup().getAnnotations().get(node.getAnnotationIndex())).getCaption()
				.equals(caption);
	}

	private static JButton runButton(BiomarkerTool<?, ?> tool) {
		// The button is looked up only inside the tool's own tool bar.
		return find(tool.biomarkerToolBar, JButton.class, b -> "Run".equals(b.getText()));
	}

	/** Clicks Run and waits for the tool's new results. */
	private static List<String> run(BiomarkerTool<?, ?> tool) throws Exception {
		// The old list reference is kept so the wait can detect a new result list by identity, not
		// by contents.
		List<MeasureItem> before = tool.getResultMeasureItems();
		// A disabled button would ignore doClick and the wait would time out, so the state is
		// asserted here first.
		assertTrue(runButton(tool).isEnabled());
		SwingUtilities.invokeAndWait(() -> runButton(tool).doClick());
		waitFor(() -> tool.getResultMeasureItems() != before);
		List<String> symbols = new ArrayList<>();
		for (MeasureItem item : tool.getResultMeasureItems()) {
			// Only the first gene of each result item is read, in result order.
			symbols.add(item.getGenels().get(0).getCaption());
		}
		return symbols;
	}

	@Test
	public void geneSearchToolsRankTheGenesSpecificToTheTargets() throws Exception {
		Genevestigator genevestigator = start("T_GS_ANAT", "T_GS_CTYP", "T_GS_CLIN", "T_GS_NEOP");
		selectPlatform(genevestigator, ARRAY);
		GeneSearchTool anatomy = showTool(genevestigator, GeneSearchAnatomyTool.class);
		// the tree of the samples' tissues, down to the organs
		assertEquals(13, anatomy.getTreeView().size());
		tick(genevestigator, caption("liver"), 0);
		List<String> genes = run(anatomy);
		assertEquals(List.of("ALB", "APOA1", "TTR", "AFP"), genes.subList(0, 4));
		Map<MeasureItem, Float> scores = anatomy.getResultScoreByMeasureItem();
		MeasureItem alb = anatomy.getResultMeasureItems().get(0);
		// The first result scores above the fifth, so the results are expected in descending score
		// order.
		assertTrue(scores.get(alb) > scores.get(anatomy.getResultMeasureItems().get(4)));
		AnnotationGroupNode liver = anatomy.getTreeView().getElements().stream().filter(caption("liver")).findFirst().get();
		AnnotationGroupNode lung = anatomy.getTreeView().getElements().stream().filter(caption("lung")).findFirst().get();
		// Result data is looked up by measure item and tree node.
		AbsoluteStatistics albInLiver = anatomy.getResultData().get(alb, liver);
		assertTrue(albInLiver.getMean() > anatomy.getResultData().get(alb, lung).getMean());
		// every tissue a target: no base left to compare with
		for (String system : List.of("cardiovascular system", "nervous system", "digestive system", "respiratory system",
				"hemopoietic system")) {
			// Ticking every top-level system leaves no base to compare the targets with, so Run
			// must be disabled.
			tick(genevestigator, caption(system), 0);
		}
		assertFalse(runButton(anatomy).isEnabled());

		// Selecting another platform replaces the sample selection before the next tool is shown.
		selectPlatform(genevestigator, SCRNASEQ);
		GeneSearchTool cellTypes = showTool(genevestigator, GeneSearchCellTypeTool.class);
		tick(genevestigator, caption("B cell"), 0);
		assertEquals(List.of("MS4A1", "CD19"), run(cellTypes).subList(0, 2));

		selectPlatform(genevestigator, RNASEQ);
		GeneSearchTool cellLines = showTool(genevestigator, GeneSearchCellLinesTool.class);
		tick(genevestigator, caption("HepG2"), 0);
		assertEquals("AFP", run(cellLines).get(0));
		GeneSearchTool cancers = showTool(genevestigator, GeneSearchNeoplasmTool.class);
		tick(genevestigator, caption("breast carcinoma"), 0);
		// The three genes may appear in any order among the top three.
		assertTrue(run(cancers).subList(0, 3).containsAll(List.of("ESR1", "GREB1", "PGR")));
		genevestigator.exit();
	}

	@Test
	public void geneSearchThatFindsNoGeneSaysSo() throws Exception {
		Genevestigator genevestigator = start("T_GS_CLIN");
		selectPlatform(genevestigator, RNASEQ);
		GeneSearchTool cellLines = showTool(genevestigator, GeneSearchCellLinesTool.class);
		tick(genevestigator, caption("MCF-7"), 0);
		GeneSearchToolBar toolBar = (GeneSearchToolBar) cellLines.biomarkerToolBar;
		// A threshold this high is meant to let no gene pass.
		SwingUtilities.invokeAndWait(() -> toolBar.setMinAvgThreshold(1000000f));
		// The click is made inside answerDialog because a failed search answers with a dialog.
		String message = GenevestigatorTestSupport.answerDialog(0, () -> {
			SwingUtilities.invokeAndWait(() -> runButton(cellLines).doClick());
			return null;
		});
		assertEquals("No genes could be found for the specified parameters", message);
		assertTrue(cellLines.getResultMeasureItems().isEmpty());
		// the next search finds genes
		SwingUtilities.invokeAndWait(() -> toolBar.setMinAvgThreshold(0f));
		assertFalse(run(cellLines).isEmpty());
		genevestigator.exit();
	}

	@Test
	public void perturbationSearchKeepsTheGenesRegulatedOnlyInTheTargets() throws Exception {
		Genevestigator genevestigator = start("T_CS_PERT");
		selectPlatform(genevestigator, RNASEQ);
		BiomarkerPerturbationsTool tool = showTool(genevestigator, BiomarkerPerturbationsTool.class);
		// up-regulated by LPS at 2 h and 6 h (comparisons 5 and 6), against TNF-alpha and doxorubicin
		for (int comparisonId : new int[] { 5, 6 }) {
			// Comparison tables take the tick in column 1, not column 0; nodes without a
			// comparison are skipped by the null check.
			tick(genevestigator, (ComparisonNode node) -> node.getComparison() != null
					&& node.getComparison().getId() == comparisonId, 1);
		}
		List<String> genes = run(tool);
		assertEquals("IL6", genes.get(0));
		assertTrue(genes.contains("PTGS2"));
		// induced by TNF-alpha too
		assertFalse(genes.contains("NFKBIA") || genes.contains("CXCL8") || genes.contains("CCL2"));
		// Every kept gene scores at least 0.5.
		assertTrue(tool.getResultScoreByMeasureItem().values().stream().allMatch(score -> score >= 0.5f));

		// a stricter p-value leaves noise in the bases below the criteria: IL1B, up in the doxorubicin base at 0.05
		FloatSelectionPanel maxPValue = find(tool.biomarkerToolBar, FloatSelectionPanel.class,
				p -> p.getClass() == FloatSelectionPanel.class);
		SwingUtilities.invokeAndWait(() -> maxPValue.setValue(0.001f));
		// With the stricter p-value the full result list is checked, in order.
		assertEquals(List.of("IL6", "IL1B", "PTGS2"), run(tool));
		genevestigator.exit();
	}

	@Test
	public void refGenesAreTheStableGenesOfTheRangeShownAsBoxplots() throws Exception {
		Genevestigator genevestigator = start("T_GS_REFG");
		selectPlatform(genevestigator, ARRAY);
		BiomarkerRefGenesTool tool = showTool(genevestigator, BiomarkerRefGenesTool.class);
		// The platform's quartiles must span a non-empty interval.
		assertTrue(tool.getPlatformQuantiles().getLowerQuartile() < tool.getPlatformQuantiles().getUpperQuartile());
		assertEquals(8, tool.getRange().getMin(), 0);
		assertEquals(12, tool.getRange().getMax(), 0);
		List<String> genes = run(tool);
		assertTrue(genes.containsAll(List.of("RPLP0", "B2M", "PPIA")));
		assertFalse(genes.contains("ACTB")); // above the range
		float lastStdDev = 0;
		for (MeasureItem item : tool.getResultMeasureItems()) {
			DistributionStatistics boxplot = tool.getResultStatisticsMap().get(item);
			// Each boxplot is built from one value per category of the tool.
			assertEquals(tool.getNumberOfCategories(), boxplot.getN());
			// Every mean lies within the 8 to 12 range, with a tolerance of 1e-3.
			assertTrue(boxplot.getMean() >= 8 - 1e-3 && boxplot.getMean() <= 12 + 1e-3);
			assertTrue(boxplot.getLowerQuartile() <= boxplot.getMedian() && boxplot.getMedian() <= boxplot.getUpperQuartile());
			float stdDev = tool.getResultScoreByMeasureItem().get(item);
			// The scores never decrease, so the most stable genes come first.
			assertTrue(stdDev >= lastStdDev);
			lastStdDev = stdDev;
		}
		genevestigator.exit();
	}

	@Test
	public void withoutPermissionsTheGeneSearchToolsAreMissing() throws Exception {
		// The demo account, granted nothing by any test, against its own server session.
		Genevestigator demo = new Genevestigator(new Credentials("demo@example.org", "demo"),
				GenevestigatorTestSupport.url("/service?session=biomarker-demo"), GenevestigatorTestSupport.url(""),
				new UserManagement("register", "lost", "profile"), e -> { });
		GenevestigatorTestSupport.waitForJavaFX();
		assertTrue(demo.getToolSetManager().getToolSet("Biomarker").getTools().isEmpty());
		assertFalse(Tool.isPermittedForUser(GeneSearchAnatomyTool.class, demo.getDataService().getUser()));
		// cell types join the anatomy search only with their own permission
		assertEquals(List.of(), new GeneSearchAnatomyTool(demo).getOptionalConditions());
		demo.exit();
		Genevestigator guest = start("T_GS_ANAT", "T_GS_CTYP");
		GeneSearchTool anatomy = showTool(guest, GeneSearchAnatomyTool.class);
		// With T_GS_CTYP granted, the cell type condition becomes optional for the anatomy search.
		assertEquals(List.of(Condition.CELL_TYPE), anatomy.getOptionalConditions());
		guest.exit();
	}
}
