/*
 * Tests hierarchical clustering on 12 points in two far-apart groups. The first test checks that
 * average linkage splits the root into the two groups at their mean cross-group distance. The
 * second checks that both leaf-ordering algorithms reorder the tree in place so that the sum of
 * distances between neighbouring leaves is minimal. It finds that minimum by brute force over
 * every order reachable by swapping children.
 */
package algo.hc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

import algo.hc.distance.DistanceMeasure;
import algo.hc.ordering.LeafOrderingAlgorithm;
import algo.hc.ordering.LeafOrderingAlgorithmBasic2008;
import algo.hc.ordering.LeafOrderingAlgorithmImproved2008;
import util.lang.matrix.BasicFloatMatrix;

public class ClusteringTest {

	// 12 points in 2 dimensions: two groups, 0..5 near (0, 0) and 6..11 near (50, 0)
	private static BasicFloatMatrix points() {
		BasicFloatMatrix points = new BasicFloatMatrix(12, 2);
		for (int i = 0; i < 12; i++) {
			// Offsets of at most 4 per axis keep distances within a group at most about 11.3,
			// while the groups lie at least 42 apart.
			points.set(i, 0, (i < 6 ? 0 : 50) + 4 * (float) Math.sin(3 * i));
			points.set(i, 1, 4 * (float) Math.cos(5 * i));
		}
		return points;
	}

	@Test
	public void averageLinkageSeparatesGroups() {
		BasicFloatMatrix points = points();
		ClusteringAlgorithm algorithm = new ClusteringAlgorithm(DistanceMeasure.EUCLIDEAN);
		DistanceMatrix distances = algorithm.computeDistanceMatrix(points);
		// A copy is passed so that distances stays as computed.
		ClusterNode root = algorithm.run(distances.clone());

		assertEquals(12, root.getNumLeaves());
		List<Integer> left = root.getChildLeft().getLeafIndices();
		List<Integer> right = root.getChildRight().getLeafIndices();
		assertEquals(6, left.size());
		// Which child holds group 0..5 is not fixed, so either side may match.
		assertTrue(new HashSet<>(left).equals(new HashSet<>(List.of(0, 1, 2, 3, 4, 5)))
				|| new HashSet<>(right).equals(new HashSet<>(List.of(0, 1, 2, 3, 4, 5))));

		// average linkage: the root height is the mean distance between the two groups
		double sum = 0;
		for (int i : left)
			for (int j : right)
				sum += Math.hypot(points.get(i, 0) - points.get(j, 0), points.get(i, 1) - points.get(j, 1));
		// 36 is the 6 × 6 cross-group pairs that average linkage averages.
		assertEquals(sum / 36, root.getHeight(), 1e-3);
	}

	@Test
	public void leafOrderingFindsTheOptimumInPlace() {
		for (LeafOrderingAlgorithm ordering : new LeafOrderingAlgorithm[] { new LeafOrderingAlgorithmBasic2008(),
				new LeafOrderingAlgorithmImproved2008() }) {
			ClusteringAlgorithm algorithm = new ClusteringAlgorithm(DistanceMeasure.MANHATTAN);
			DistanceMatrix distances = algorithm.computeDistanceMatrix(points());
			// A copy is passed so that distances stays as computed for the cost sums.
			ClusterNode root = algorithm.run(distances.clone());

			float optimum = Float.POSITIVE_INFINITY;
			for (List<Integer> order : allOrders(root))
				optimum = Math.min(optimum, cost(order, distances));
			// The starting order must be worse than optimal, otherwise reaching the optimum would
			// prove nothing.
			assertTrue(cost(root.getLeafIndices(), distances) > optimum + 1e-3);

			// The algorithm must reorder the given tree and return it, not build a new one.
			assertSame(root, ordering.run(root, distances));
			assertEquals(optimum, cost(root.getLeafIndices(), distances), 1e-3);
			assertEquals(12, new HashSet<>(root.getLeafIndices()).size());
		}
	}

	private static float cost(List<Integer> order, DistanceMatrix distances) {
		float cost = 0;
		// Sums distances of neighbouring leaves; an order of zero or one leaves costs 0.
		for (int i = 1; i < order.size(); i++)
			cost += distances.get(order.get(i - 1), order.get(i));
		return cost;
	}

	// all leaf orders reachable by swapping children
	private static List<List<Integer>> allOrders(ClusterNode node) {
		// Each internal node doubles the count, so 12 leaves with 11 internal nodes give 2^11 =
		// 2048 orders.
		List<List<Integer>> orders = new ArrayList<>();
		if (!node.hasChildren()) {
			orders.add(List.of(node.getIndex()));
			return orders;
		}
		for (List<Integer> left : allOrders(node.getChildLeft())) {
			for (List<Integer> right : allOrders(node.getChildRight())) {
				List<Integer> order = new ArrayList<>(left);
				order.addAll(right);
				orders.add(order);
				List<Integer> swapped = new ArrayList<>(right);
				swapped.addAll(left);
				orders.add(swapped);
			}
		}
		return orders;
	}
}
