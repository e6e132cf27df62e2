/*
 * Runs differential expression from the Single Experiment tool set on an RNA-Seq experiment and on
 * an array experiment, and checks the direction and size of known responses. open selects every
 * chip of one experiment and switches to the tool. compare classifies the treatment and control
 * groups and builds the custom comparison object. run stores that comparison in the tool's private
 * field by reflection, starts the tool and polls for results. result scans the results for one
 * gene symbol. The last two tests cover refusals: a group with a single chip, and a session whose
 * account holds no tool permission.
 */
package client.tool.dx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import client.GenevestigatorTestSupport;
import client.base.Genevestigator;
import client.base.ToolSet;
import client.base.UserManagement;
import client.model.selection.ChipSelection;
import client.model.selection.SignatureData;
import client.util.AggregateTransferUtils;
import client.util.dx.ComparisonType;
import client.util.dx.DXUtils;

import domain.category.tree.ComparisonNode;
import domain.experiment.Chip;
import domain.experiment.Experiment;
import domain.experiment.Replica;
import domain.mapping.Genel;
import domain.organism.Platform;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.Test;

import transfer.Credentials;

import util.OrganismUtils;
import util.math.MultiPairedTestResult;

/**
 * Differential expression as the Single Experiment tool set runs it, on the in-process replacement server.
 */
public class DifferentialExpressionToolTest {

	/**
	 * Returns a new list of the chips of the replica with this id, so a later subList does not
	 * share the replica's own list; throws IllegalArgumentException if no replica has the id.
	 */
	private static List<Chip> chipsOf(Experiment experiment, int replicaId) {
		for (Replica replica : experiment.getReplicas()) {
			if (replica.getId() == replicaId) {
				return new ArrayList<>(replica.getChips());
			}
		}
		throw new IllegalArgumentException("no replica " + replicaId);
	}

	/** Selects the chips of the experiment and opens the tool from the Single Experiment tool set. */
	static DifferentialExpressionTool open(Genevestigator genevestigator, int platformId, int experimentId)
			throws Exception {
		// As in the dimension reduction test, the platform's data is loaded before its experiments
		// are listed, and a missing id fails at get().
		Platform platform = OrganismUtils.getPlatforms(genevestigator.getDataService().getOrganisms()).stream()
				.filter(p -> p.getId() == platformId).findFirst().get();
		genevestigator.getDataService().loadDataForPlatform(platform);
		Experiment experiment = genevestigator.getDataService().getExperiments(platform).stream()
				.filter(e -> e.getId() == experimentId).findFirst().get();
		List<Chip> chips = new ArrayList<>();
		experiment.getReplicas().forEach(r -> chips.addAll(r.getChips()));
		DifferentialExpressionTool[] tool = new DifferentialExpressionTool[1];
		SwingUtilities.invokeAndWait(() -> {
			// The selection is replaced and the tool switched on the event dispatch thread, and
			// the tool reference is passed out through the one-element array.
			genevestigator.getChipSelectionManager().add(new ChipSelection("experiment", chips, true), true);
			ToolSet toolSet = genevestigator.getToolSetManager().getToolSet("Single Experiment");
			tool[0] = (DifferentialExpressionTool) toolSet.getToolByDisplayName("Differential Expression");
			genevestigator.getToolSetManager().setSelectedToolSetAndTool(toolSet, tool[0]);
		});
		return tool[0];
	}

	/** The custom comparison as ComparisonDefinitionDialog makes it of the treatment and control chips. */
	private static UserDefinedComparison compare(DifferentialExpressionTool tool, List<Chip> treatment,
			List<Chip> control) {
		Experiment experiment = tool.getExperimentItem().getExperiment();
		// The biosample map may be null; it is passed on to the comparison classification
		// unchanged.
		Map<Integer, Integer> biosampleIdByChipId = AggregateTransferUtils
				.getBiosampleIdByChipIdOrNull(tool.getDataService(), experiment);
		// getComparisonInfo returns a pair, and only its first part, the comparison type, is used
		// here.
		ComparisonType type = DXUtils.getComparisonInfo(experiment.getPlatform().getTechnology(), treatment, control,
				tool.getDataService().getTraitsByChip(experiment.getPlatform()), biosampleIdByChipId).getFirst();
		// The group labels are the same fixed strings for every experiment, and the comparison is
		// attached to a new, empty comparison node.
		return new UserDefinedComparison(tool.getExperimentItem(), new ComparisonNode(), "LPS", "untreated", treatment, control, type);
	}

	/** Sets the comparison as the dialog's OK does and runs the tool. */
	private static void run(DifferentialExpressionTool tool, UserDefinedComparison comparison) throws Exception {
		// The tool keeps its comparison in a private field named comparison; isRunnable is checked
		// only after that field is set.
		Field field = DifferentialExpressionTool.class.getDeclaredField("comparison");
		field.setAccessible(true);
		field.set(tool, comparison);
		assertTrue(tool.isRunnable());
		SwingUtilities.invokeAndWait(tool::run);
		// The tool is polled for at most 300 rounds of 100 ms; each empty invokeAndWait lets
		// events already queued on the event thread run.
		for (int i = 0; i < 300 && !tool.hasResults(); i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> { });
		}
	}

	/**
	 * Walks every result and asserts that its minimum FDR stays within the tool's cutoff. It
	 * returns the last result whose first genel caption equals the symbol, or null if there is
	 * none. Each result is mapped to its gene through getMeasureItems on a one-element list.
	 */
	private static MultiPairedTestResult result(DifferentialExpressionTool tool, String symbol) {
		MultiPairedTestResult found = null;
		for (MultiPairedTestResult result : tool.getTestResults()) {
			assertTrue(result.getMinFDR() <= tool.getMaxFDR());
			String caption = tool.getMeasureItems(List.of(result)).get(0).getGenels().get(0).getCaption();
			found = caption.equals(symbol) ? result : found;
		}
		return found;
	}

	@Test
	public void comparesLpsTreatedWithUntreatedMonocytesOnRnaSeq() throws Exception {
		// Platform 11 is the RNA-Seq platform and experiment 4 is on it; replica 402 is the
		// treatment group and 401 the control group.
		DifferentialExpressionTool tool = open(GenevestigatorTestSupport.start(0, "T_SE_DIFF"), 11, 4);
		Experiment experiment = tool.getExperimentItem().getExperiment();
		UserDefinedComparison comparison = compare(tool, chipsOf(experiment, 402), chipsOf(experiment, 401));
		// The RNA-Seq groups classify as BULKLIKE, a type for which the low-count refinement
		// applies on this platform.
		assertEquals(ComparisonType.BULKLIKE, comparison.getComparisonType());
		assertTrue(DXUtils.useLowCountRefinement(comparison.getComparisonType(), experiment.getPlatform()));

		run(tool, comparison);
		MultiPairedTestResult il6 = result(tool, "IL6");

		// the group mean logs of LPS (A) and untreated (B), and the shown signature: IL6 up about 2^8-fold
		assertTrue(il6.getValue1() > il6.getValue2() + 6);
		// The untreated group's mean log stays below 4, while the LPS group's exceeds it by more
		// than 6.
		assertTrue(il6.getValue2() < 4);
		// The second view is selected before the signature data are read from the tool.
		SwingUtilities.invokeAndWait(() -> tool.setSelectedView(tool.getViews().get(1)));
		SignatureData signature = tool.getSignatureDataByOrganism().values().iterator().next();
		Genel genel = tool.getGenelsByOrganism().values().iterator().next().stream()
				.filter(g -> g.getCaption().equals("IL6")).findFirst().get();
		// The signature shown for IL6 must equal the test's log ratio within 1e-4.
		assertEquals(il6.getLogRatio(), signature.getValueByGenel().get(genel), 1e-4);
	}

	@Test
	public void comparesDoxorubicinWithVehicleOnArrays() throws Exception {
		// Array platform 10, experiment 2: replica 202 is the treatment group and 201 the control
		// group. Arrays get no low-count refinement.
		DifferentialExpressionTool tool = open(GenevestigatorTestSupport.start(0, "T_SE_DIFF"), 10, 2);
		Experiment experiment = tool.getExperimentItem().getExperiment();
		UserDefinedComparison comparison = compare(tool, chipsOf(experiment, 202), chipsOf(experiment, 201));
		assertFalse(DXUtils.useLowCountRefinement(comparison.getComparisonType(), experiment.getPlatform()));
		// limma on the log values: the p53 target CDKN1A up, the proliferation marker MKI67 down
		run(tool, comparison);
		// CDKN1A must rise by more than 2 log units and MKI67 fall by more than 1.
		assertTrue(result(tool, "CDKN1A").getLogRatio() > 2);
		assertTrue(result(tool, "MKI67").getLogRatio() < -1);
	}

	@Test
	public void needsTwoSamplesPerGroup() throws Exception {
		DifferentialExpressionTool tool = open(GenevestigatorTestSupport.start(0, "T_SE_DIFF"), 10, 2);
		Experiment experiment = tool.getExperimentItem().getExperiment();
		// The treatment group is cut down to a single chip.
		List<Chip> treatment = chipsOf(experiment, 202).subList(0, 1);
		UserDefinedComparison comparison = compare(tool, treatment, chipsOf(experiment, 201));
		// Unlike compare, this validation passes null for the biosample map and still gets
		// TOO_FEW_SAMPLES.
		assertEquals(DXUtils.Result.TOO_FEW_SAMPLES, DXUtils.validateComparison(experiment.getPlatform(),
				DXUtils.getComparisonInfo(experiment.getPlatform().getTechnology(), treatment,
						comparison.getControlChips(), tool.getDataService().getTraitsByChip(experiment.getPlatform()),
						null), treatment, comparison.getControlChips()));
		// The comparison is injected the same way as in run, but the tool is not started;
		// isRunnable must refuse it.
		Field field = DifferentialExpressionTool.class.getDeclaredField("comparison");
		field.setAccessible(true);
		field.set(tool, comparison);
		assertFalse(tool.isRunnable());
	}

	@Test
	public void isNotOfferedWithoutThePermission() throws Exception {
		// the demo account is never granted a tool
		Genevestigator genevestigator = new Genevestigator(new Credentials("demo@example.org", "demo"),
				GenevestigatorTestSupport.url("/service?session=dx-refused"), GenevestigatorTestSupport.url(""),
				new UserManagement("register", "lost", "profile"), e -> { });
		// The client is built directly on a session path of its own, and JavaFX start-up is
		// awaited before the tool sets are read.
		GenevestigatorTestSupport.waitForJavaFX();
		ToolSet toolSet = genevestigator.getToolSetManager().getToolSet("Single Experiment");
		// A tool the account may not use is absent from the tool set, so the lookup by display
		// name returns null.
		assertNull(toolSet.getToolByDisplayName("Differential Expression"));
		assertNull(toolSet.getToolByDisplayName("Dimension Reduction"));
		assertNull(toolSet.getToolByDisplayName("Sample Composition"));
	}
}
