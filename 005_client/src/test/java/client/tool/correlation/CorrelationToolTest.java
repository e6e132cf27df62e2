/*
 * Drives the correlation tool through the shared similarity test helpers. Each test starts the
 * client with one permission code, selects genes on a platform, shows the tool and sets a profile.
 * The tool reads its categories from that selection and profile, so both must be set before its
 * categories are checked or Run is clicked. The first test runs the same tool instance three
 * times, once per profile, and checks which genes lead each result. The second test checks that a
 * perturbation selection with too few categories leaves Run disabled and shows a message instead.
 */
package client.tool.correlation;

import static client.tool.SimilarityTestSupport.ARRAY;
import static client.tool.SimilarityTestSupport.RNASEQ;
import static client.tool.SimilarityTestSupport.click;
import static client.tool.SimilarityTestSupport.find;
import static client.tool.SimilarityTestSupport.profile;
import static client.tool.SimilarityTestSupport.select;
import static client.tool.SimilarityTestSupport.show;
import static client.tool.SimilarityTestSupport.start;
import static client.tool.SimilarityTestSupport.symbols;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import client.base.Genevestigator;
import client.tool.correlation.impl.CorrelationToolImplementation;

import domain.category.Profile;

import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.junit.Test;

public class CorrelationToolTest {

	/** Runs the tool and returns the genes of its result table, the lead gene first. */
	private static List<String> run(Genevestigator genevestigator, CorrelationTool tool) throws Exception {
		// The click helper is given hasResults as its wait condition, so the view is read only
		// once the tool reports results and not while the run is still going.
		click(genevestigator, "Run", () -> tool.getImplementation().hasResults());
		// The tool's first view is cast down to its implementation, which exposes the measure
		// items as they would be printed; symbols turns those into gene symbols in table order.
		CorrelationViewImplementation view = (CorrelationViewImplementation) ((CorrelationView) tool.getViews().get(0))
				.getImplementation();
		return symbols(view.getMeasureItemsForPrinting());
	}

	@Test
	public void findsTheGenesCorrelatedWithTheLeadGeneOverSamplesConditionsAndComparisons() throws Exception {
		Genevestigator genevestigator = start("T_SS_COEX");
		select(genevestigator, ARRAY, "ALB", "INS", "GFAP");
		CorrelationTool tool = show(genevestigator, CorrelationTool.class);

		profile(genevestigator, Profile.SAMPLE);
		List<String> overSamples = run(genevestigator, tool);
		// Over samples the table holds 25 genes: the lead gene followed by its correlated genes.
		assertEquals(25, overSamples.size());
		// The order inside the first three is not fixed here, so the comparison is made on sets;
		// the lead gene ALB only has to be among them, together with APOA1 and TTR.
		assertEquals(Set.of("ALB", "APOA1", "TTR"), Set.copyOf(overSamples.subList(0, 3)));

		profile(genevestigator, Profile.ANATOMY);
		List<String> overAnatomy = run(genevestigator, tool);
		// Over anatomy the order is stricter: ALB must come first.
		assertEquals("ALB", overAnatomy.get(0));
		// Positions 1 to 3 are the three genes after the lead; APOA1 and TTR must both be among
		// them, which leaves one place free for any other gene.
		assertTrue(overAnatomy.subList(1, 4).containsAll(List.of("APOA1", "TTR")));

		// the perturbations of the RNA-Seq experiments: doxorubicin raises the p53 targets together
		select(genevestigator, RNASEQ, "CDKN1A", "IL6");
		// Selecting on the RNA-Seq platform replaces the array selection, so CDKN1A becomes the
		// lead gene for the perturbation run.
		profile(genevestigator, Profile.PERTURBATION);
		// For this selection the perturbation profile yields six categories, a number that the run
		// below accepts.
		assertEquals(6, ((CorrelationToolImplementation<?, ?, ?, ?>) tool.getImplementation()).getCategories().size());
		List<String> overComparisons = run(genevestigator, tool);
		assertEquals("CDKN1A", overComparisons.get(0));
		// Positions 1 and 2 must be exactly GDF15 and MDM2, in either order.
		assertTrue(overComparisons.subList(1, 3).containsAll(List.of("GDF15", "MDM2")));
	}

	@Test
	public void tooFewComparisonsAreRefused() throws Exception {
		Genevestigator genevestigator = start("T_SS_COEX");
		// A single gene on the array platform with the perturbation profile gives fewer categories
		// than the tool's minimum.
		select(genevestigator, ARRAY, "CDKN1A");
		CorrelationTool tool = show(genevestigator, CorrelationTool.class);
		profile(genevestigator, Profile.PERTURBATION);

		CorrelationToolImplementation<?, ?, ?, ?> implementation = (CorrelationToolImplementation<?, ?, ?, ?>) tool
				.getImplementation();
		assertTrue(implementation.getCategories().size() < CorrelationToolImplementation.MIN_CATEGORIES);
		// The Run button is looked up by its text anywhere in the main panel; it must be disabled.
		assertFalse(find(genevestigator.getMainPanel(), JButton.class, b -> "Run".equals(b.getText())).isEnabled());
		// The refusal is also shown to the user as a label with this exact text.
		assertNotNull(find(genevestigator.getMainPanel(), JLabel.class,
				l -> "Not enough categories in current sample selection.".equals(l.getText())));
	}
}
