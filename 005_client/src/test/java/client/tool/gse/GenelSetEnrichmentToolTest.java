/*
 * Runs gene set enrichment on eighteen RNA-Seq genes and checks the two result tables. Run stays
 * disabled until a background is chosen. chooseBackground fills the tool's private background
 * fields by reflection with every predefined gene set of the tool's organism and gene type. It
 * then tells the tool on the event thread that its settings changed. After the run the gene-set
 * table is read row by row, and the gene-membership table is read once it has filled up.
 */
package client.tool.gse;

import static client.tool.SimilarityTestSupport.RNASEQ;
import static client.tool.SimilarityTestSupport.click;
import static client.tool.SimilarityTestSupport.find;
import static client.tool.SimilarityTestSupport.select;
import static client.tool.SimilarityTestSupport.show;
import static client.tool.SimilarityTestSupport.start;
import static client.tool.SimilarityTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import client.base.Genevestigator;
import client.dsl.DataService;

import domain.genelset.GenelSetCollectionTO;
import domain.genelset.GenelSetTO;
import domain.mapping.Genel;
import domain.mapping.GenelType;
import domain.organism.Organism;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

import util.lang.Pair;

public class GenelSetEnrichmentToolTest {

	/**
	 * Depth first: each collection's own gene sets are added before those of its children. A set
	 * that appears in several collections is added once for each of them.
	 */
	private static void collect(List<GenelSetCollectionTO> collections, List<GenelSetTO> genelSets) {
		for (GenelSetCollectionTO collection : collections) {
			genelSets.addAll(collection.getGenelSets());
			collect(collection.getChildren(), genelSets);
		}
	}

	/** Takes all predefined gene sets as the background, as the background dialog's OK does (a modal dialog). */
	private static void chooseBackground(GenelSetEnrichmentTool tool, DataService dataService) throws Exception {
		// The background uses the same organism and gene type as the tool's test input.
		Organism organism = tool.getTestOrganism();
		GenelType genelType = tool.getTestGenelType();
		List<GenelSetTO> genelSets = new ArrayList<>();
		collect(dataService.getGenelSetCollections(organism, genelType), genelSets);
		// Each pair is a private field name of the tool and the value written into it; the total
		// gene count comes from the data service for that organism and gene type.
		Object[][] values = { { "backgroundName", "All collections" }, { "backgroundGenelSets", genelSets },
				{ "backgroundOrganism", organism }, { "backgroundGenelType", genelType },
				{ "totalNumberOfGenes", dataService.getNumberOfGenels(organism, genelType) } };
		for (Object[] value : values) {
			Field field = GenelSetEnrichmentTool.class.getDeclaredField((String) value[0]);
			field.setAccessible(true);
			field.set(tool, value[1]);
		}
		// The settings change is announced on the event dispatch thread, so the tool re-evaluates
		// whether it can run.
		SwingUtilities.invokeAndWait(() -> tool.toolSettingsChanged(false));
	}

	@Test
	public void showsTheEnrichedGeneSetsAndTheMembershipsOfTheInputGenes() throws Exception {
		Genevestigator genevestigator = start("T_SS_GSET");
		select(genevestigator, RNASEQ, "CDKN1A", "MDM2", "GDF15", "MKI67", "TOP2A", "CCNB1", "GREB1", "PGR", "MYC",
				"IL6", "TNF", "IL1B", "CXCL8", "NFKBIA", "CCL2", "PTGS2", "ALB", "TP53");
		GenelSetEnrichmentTool tool = show(genevestigator, GenelSetEnrichmentTool.class);
		// no background collection yet
		assertFalse(find(genevestigator.getMainPanel(), JButton.class, b -> "Run".equals(b.getText())).isEnabled());

		// Choosing the background is what enables Run.
		chooseBackground(tool, genevestigator.getDataService());
		click(genevestigator, "Run", tool::hasResults);

		// the gene-set table, by p-value: the inflammatory genes make the most significant set
		GenelSetTable genelSetTable = find(genevestigator.getMainPanel(), GenelSetTable.class, t -> true);
		// Every background set gets a row, including sets with no overlap.
		assertEquals(tool.getBackgroundGenelSets().size(), genelSetTable.getRowCount());
		GenelSetTableRow first = genelSetTable.getElementByRow(0);
		assertEquals("Inflammatory response", first.getGeneSet().getName());
		// Seven of the eighteen inputs are inflammatory genes (IL6, TNF, IL1B, CXCL8, NFKBIA,
		// CCL2, PTGS2), and all seven fall in this set.
		assertEquals(7, first.getTestResult().getOverlap());
		assertTrue(first.getTestResult().getpValue() < 0.001);
		// Rows run by p-value, so the last row holds one of the least significant sets.
		assertTrue(genelSetTable.getElementByRow(genelSetTable.getRowCount() - 1).getTestResult().getpValue() > 0.5);

		// the gene-membership table: the input genes, with their sets among the checked ones
		GeneTable geneTable = find(genevestigator.getMainPanel(), GeneTable.class, t -> true);
		// The gene table fills asynchronously, so the test waits until it lists all 18 input
		// genes.
		waitFor(() -> geneTable.getGenels().size() == 18);
		List<Genel> genels = geneTable.getGenels();
		int il6 = genels.indexOf(genels.stream().filter(g -> g.getCaption().equals("IL6")).findFirst().get());
		int alb = genels.indexOf(genels.stream().filter(g -> g.getCaption().equals("ALB")).findFirst().get());
		// The membership cell holds a pair whose first part is a BitSet with one bit for each set
		// that contains the gene.
		@SuppressWarnings("unchecked")
		BitSet il6Sets = ((Pair<BitSet, Integer>) geneTable.getValueAt(il6, GeneTableModel.MEMBERSHIP_COLUMN)).getFirst();
		@SuppressWarnings("unchecked")
		BitSet albSets = ((Pair<BitSet, Integer>) geneTable.getValueAt(alb, GeneTableModel.MEMBERSHIP_COLUMN)).getFirst();
		// IL6 must belong to more of the sets than ALB.
		assertTrue(il6Sets.cardinality() > albSets.cardinality());
	}
}
