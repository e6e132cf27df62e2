/*
 * Runs the hierarchical clustering tool on nine genes of the array platform under the Anatomy
 * profile, with conditions clustered too. For every distance measure the test picks the measure in
 * its combo box, clicks Run and waits for hasResults. It then checks the sizes of the gene and
 * condition orders and that known related genes and conditions end up adjacent. It also checks
 * that Euclidean and Pearson order the genes differently, and that the default leaf ordering
 * switches from OPTIMAL to NONE just above LEAF_ORDERING_WARNING_THRESHOLD.
 */
package client.tool.clustering.hierarchical;

import static client.tool.SimilarityTestSupport.ARRAY;
import static client.tool.SimilarityTestSupport.click;
import static client.tool.SimilarityTestSupport.find;
import static client.tool.SimilarityTestSupport.select;
import static client.tool.SimilarityTestSupport.show;
import static client.tool.SimilarityTestSupport.start;
import static client.tool.SimilarityTestSupport.symbols;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import algo.hc.distance.DistanceMeasure;

import client.base.Genevestigator;

import domain.factor.Factor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class HierarchicalClusteringToolTest {

	private static void assertNeighbours(List<String> order, String a, String b) {
		// Adjacent means the two indexes differ by exactly 1; the whole order is the failure
		// message.
		assertEquals(order.toString(), 1, Math.abs(order.indexOf(a) - order.indexOf(b)));
	}

	@Test
	public void clustersGenesAndConditionsForEachDistanceMeasure() throws Exception {
		Genevestigator genevestigator = start("T_SS_HICL");
		select(genevestigator, ARRAY, "ALB", "INS", "MYH7", "APOA1", "GCG", "TNNT2", "TTR", "GFAP", "SNAP25");
		HierarchicalClusteringTool tool = show(genevestigator, HierarchicalClusteringTool.class);
		HierarchicalClusteringToolImplementation<?, ?, ?> implementation =
				(HierarchicalClusteringToolImplementation<?, ?, ?>) tool.getImplementation();
		assertEquals("Anatomy", tool.getCurrentProfile().getCaption());
		// genes are clustered by default, the conditions too once ticked
		SwingUtilities.invokeAndWait(() -> find(genevestigator.getMainPanel(), JCheckBox.class,
				b -> "Conditions".equals(b.getText())).doClick());
		assertEquals(LeafOrdering.OPTIMAL, tool.getLeafOrdering());

		Map<DistanceMeasure, List<String>> genesByMeasure = new HashMap<>();
		for (DistanceMeasure measure : DistanceMeasure.values()) {
			// The distance measure box is recognised by its first item being a DistanceMeasure.
			SwingUtilities.invokeAndWait(() -> find(genevestigator.getMainPanel(), JComboBox.class,
					c -> c.getItemAt(0) instanceof DistanceMeasure).setSelectedItem(measure));
			click(genevestigator, "Run", implementation::hasResults);
			List<String> genes = symbols(implementation.getClusteredMeasureItems());
			List<String> conditions = implementation.getClusteredProfileElements().stream()
					.map(f -> ((Factor) f).getCaption()).toList();
			// The gene tree has one leaf per selected gene.
			assertEquals(9, implementation.getClusterTreeRootX().getNumLeaves());
			// Nine distinct symbols show that each gene appears exactly once in the clustered
			// order.
			assertEquals(9, genes.stream().distinct().count());
			// Thirteen conditions are expected in the clustered order of the Anatomy profile.
			assertEquals(13, conditions.size());
			// the pancreas genes, and liver with the digestive system it belongs to
			assertNeighbours(genes, "INS", "GCG");
			assertNeighbours(conditions, "liver", "digestive system");
			genesByMeasure.put(measure, genes);
		}
		// Each measure's order was stored so that two measures can be shown to cluster
		// differently.
		assertNotEquals(genesByMeasure.get(DistanceMeasure.EUCLIDEAN), genesByMeasure.get(DistanceMeasure.PEARSON));
		// the optimal leaf ordering is not proposed for large selections
		int threshold = HierarchicalClusteringTool.LEAF_ORDERING_WARNING_THRESHOLD;
		// At the threshold the optimal ordering is still the default; one gene more turns it off.
		assertEquals(LeafOrdering.OPTIMAL, tool.getDefaultLeafOrdering(threshold));
		assertEquals(LeafOrdering.NONE, tool.getDefaultLeafOrdering(threshold + 1));
	}
}
