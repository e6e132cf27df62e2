/*
 * Tests the two-genes scatter tool. Each test starts a client on a named dataset, selects genes
 * and shows the tool. The first test counts the plotted value pairs and reads the correlation line
 * above the plot over samples. It then switches the profile to anatomy and checks both again. The
 * second test checks that one selected gene gives the tool no content.
 */
package client.tool.twogenes;

import static client.tool.SimilarityTestSupport.RNASEQ;
import static client.tool.SimilarityTestSupport.profile;
import static client.tool.SimilarityTestSupport.select;
import static client.tool.SimilarityTestSupport.show;
import static client.tool.SimilarityTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import client.base.Genevestigator;
import client.chart.decorator.TextXDecorator;
import client.model.measureitem.MeasureItem;

import domain.category.Profile;

import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class TwoGenesPlotToolTest {

	/** The text above the plot, once the shown view is refreshed. */
	private static String correlationText(TwoGenesPlotTool tool) throws Exception {
		// Runs an empty task on the event thread and waits for it, so that refresh work queued
		// there earlier has run before the decorator text is read.
		SwingUtilities.invokeAndWait(() -> { });
		TwoGenesPlotViewImplementation<?, ?, ?> view = ((TwoGenesPlotView) tool.getViews().get(0)).getImplementation();
		return ((TextXDecorator) view.getTopXDecorator()).getText();
	}

	private static float pearson(String text) {
		// Keeps only the number after "Pearson's =" and turns a decimal comma into a point, so
		// "... Pearson's = 0,93 ..." parses as 0.93f.
		return Float.parseFloat(text.replaceAll(".*Pearson's =\\s*(-?[0-9.,]+).*", "$1").replace(',', '.'));
	}

	@Test
	public void plotsTwoGenesAcrossSamplesAndConditions() throws Exception {
		Genevestigator genevestigator = start("T_SS_2GEN");
		select(genevestigator, RNASEQ, "CDKN1A", "MDM2", "IL6");
		TwoGenesPlotTool tool = show(genevestigator, TwoGenesPlotTool.class);
		assertEquals(Profile.SAMPLE, tool.getCurrentProfile());
		List<MeasureItem> genes = tool.getSelectedMeasureItems();

		// one point per sample: the p53 targets rise together under doxorubicin
		int samples = tool.getSelectedChips().size();
		// With the sample profile, each selected chip gives one value pair for the first two
		// genes.
		assertEquals(samples, tool.getImplementation().getFloatPairs(genes.get(0), genes.get(1)).size());
		String overSamples = correlationText(tool);
		assertTrue(overSamples, overSamples.startsWith("Correlation coefficients: Pearson's ="));
		assertTrue(overSamples, pearson(overSamples) > 0.8f);

		// one point per anatomical part
		profile(genevestigator, Profile.ANATOMY);
		TwoGenesPlotToolImplementation<?, ?, ?> anatomy = tool.getImplementation();
		// In the anatomy profile the pairs follow the profile elements, one per anatomical part,
		// and no longer the samples.
		assertEquals(anatomy.getProfileElements().size(), anatomy.getFloatPairs(genes.get(0), genes.get(1)).size());
		assertTrue(anatomy.getProfileElements().size() >= 3);
		assertTrue(correlationText(tool).startsWith("Correlation coefficients: Pearson's ="));
		// The text must differ from the sample-profile text, which shows the view was refreshed
		// for the new profile.
		assertFalse(correlationText(tool).equals(overSamples));
	}

	@Test
	public void oneGeneIsNotEnough() throws Exception {
		Genevestigator genevestigator = start("T_SS_2GEN");
		select(genevestigator, RNASEQ, "CDKN1A");
		TwoGenesPlotTool tool = show(genevestigator, TwoGenesPlotTool.class);
		assertFalse(tool.hasContentForCurrentSelection());
	}
}
