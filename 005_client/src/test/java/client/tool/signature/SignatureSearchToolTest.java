/*
 * Checks the signature search tool with the static helpers of SimilarityTestSupport. Genes are
 * selected, a log2 signature is created through the gene selection manager, and then the Run
 * button's enabled state and the ranked results are checked. enterSignature pairs the first
 * numGenes entries of GENES by index with VALUES.
 */
package client.tool.signature;

import static client.tool.SimilarityTestSupport.ARRAY;
import static client.tool.SimilarityTestSupport.click;
import static client.tool.SimilarityTestSupport.find;
import static client.tool.SimilarityTestSupport.genels;
import static client.tool.SimilarityTestSupport.select;
import static client.tool.SimilarityTestSupport.show;
import static client.tool.SimilarityTestSupport.start;
import static client.tool.SimilarityTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import client.base.Genevestigator;
import client.model.selection.ChipSelection;
import client.model.selection.Signature;
import client.model.selection.SignatureData;
import client.model.selection.rule.GenelSelectionNamingRule;

import domain.factor.Factor;
import domain.mapping.Genel;
import domain.organism.Platform;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class SignatureSearchToolTest {

	/**
	 * GENES and VALUES are paired by index, so both must hold the same number of entries.
	 */
	private static final String[] GENES = { "ALB", "APOA1", "TTR", "INS", "GCG", "MYH7", "GFAP", "SNAP25", "CD4" };
	// a liver sample, in log2
	private static final float[] VALUES = { 12f, 11f, 11.5f, 3f, 3.5f, 4f, 3f, 3f, 5f };

	/** Enters the first genes of the signature, as the signature dialog's OK does. */
	private static void enterSignature(Genevestigator genevestigator, int numGenes) throws Exception {
		Platform platform = ((ChipSelection) genevestigator.getChipSelectionManager().getSelection()).getPlatform();
		// The pairing below relies on the genels coming back in the order of GENES.
		List<Genel> genels = genels(genevestigator, platform, GENES);
		// LinkedHashMap keeps the signature's entries in gene order.
		Map<Genel, Float> valueByGenel = new LinkedHashMap<>();
		for (int i = 0; i < numGenes; i++) {
			valueByGenel.put(genels.get(i), VALUES[i]);
		}
		SwingUtilities.invokeAndWait(() -> genevestigator.getGenelSelectionManager().create(
				new SignatureData(Signature.ValueType.ABSOLUTE, Signature.ValueScale.LOG2, valueByGenel),
				new GenelSelectionNamingRule(platform.getOrganism()), true));
		// Waits until the new selection is a Signature and no operation is pending, so the Run
		// button reflects it.
		waitFor(() -> genevestigator.getGenelSelectionManager().getSelection() instanceof Signature
				&& !genevestigator.getGenelSelectionManager().operationsPending());
	}

	private static boolean runnable(Genevestigator genevestigator) {
		// find must locate a button with the text Run.
		return find(genevestigator.getMainPanel(), JButton.class, b -> "Run".equals(b.getText())).isEnabled();
	}

	@Test
	public void listsTheConditionsMatchingTheSignatureBest() throws Exception {
		Genevestigator genevestigator = start("T_SS_SIGN");
		select(genevestigator, ARRAY, GENES);
		SignatureSearchTool tool = show(genevestigator, SignatureSearchTool.class);
		// a gene selection without values is no signature
		assertFalse(runnable(genevestigator));

		enterSignature(genevestigator, GENES.length);
		SignatureSearchToolImplementation<?, ?, ?> implementation =
				(SignatureSearchToolImplementation<?, ?, ?>) tool.getImplementation();
		// Clicks Run, then waits until the implementation has results.
		click(genevestigator, "Run", implementation::hasResults);
		List<? extends ProfileElementDistance<?>> results = implementation.getResults();
		// The 13 results are ranked, with liver first and a higher similarity at the top than at
		// the bottom.
		assertEquals(13, results.size());
		assertEquals("liver", ((Factor) results.get(0).getProfileElement()).getCaption());
		assertEquals("digestive system", ((Factor) results.get(1).getProfileElement()).getCaption());
		assertTrue(results.get(0).getSimilarity() > results.get(12).getSimilarity());
	}

	@Test
	public void aSignatureNeedsEightGenes() throws Exception {
		Genevestigator genevestigator = start("T_SS_SIGN");
		select(genevestigator, ARRAY, "ALB");
		show(genevestigator, SignatureSearchTool.class);
		// Seven genes leave Run disabled and eight enable it, so eight is the lower bound.
		enterSignature(genevestigator, 7);
		assertFalse(runnable(genevestigator));
		enterSignature(genevestigator, 8);
		assertTrue(runnable(genevestigator));
	}
}
