package algo.hc.ordering;

import algo.hc.ClusterNode;
import algo.hc.DistanceMatrix;
import algo.shared.BitVector;

import java.util.List;

/**
 * Optimal leaf ordering by dynamic programming over the cluster tree: for a node with children A
 * and B, the cost of an ordering from leaf u of A to leaf w of B is the minimum over the inner
 * borders k (of A) and m (of B) of cost_A(u, k) + d(k, m) + cost_B(m, w). Searches are cut early
 * on sorted costs, following Bar-Joseph et al.
 */
public class LeafOrderingAlgorithmBasic2008 extends LeafOrderingAlgorithm {

	@Override
	protected ClusterOrderingCost findMinimumCostForInternalNode(ClusterNode node, DistanceMatrix distanceMatrix) {
		ClusterNode childLeft = node.getChildLeft();
		ClusterNode childRight = node.getChildRight();

		ClusterOrderingCost costsLeft = findMinimumCost(childLeft, distanceMatrix);
		ClusterOrderingCost costsRight = findMinimumCost(childRight, distanceMatrix);

		List<ClusterNode> leavesLeft = childLeft.getLeafNodes();
		List<ClusterNode> leavesRight = childRight.getLeafNodes();
		float minConnectionCost = getMinimumConnectionCost(leavesLeft, leavesRight, distanceMatrix);

		// cost from leaf u of the left child over its right border k to leaf m of the right child
		TempMap tempMap = new TempMap();
		for (ClusterNode u : leavesLeft) {
			for (ClusterNode m : leavesRight) {
				float minCost = Float.POSITIVE_INFINITY;
				ClusterNode minK = null;
				for (NodeCost leftCost : costsLeft.getSortedCosts(u)) {
					if (leftCost.cost + minConnectionCost >= minCost)
						break;
					float cost = leftCost.cost + distanceMatrix.get(leftCost.node.getIndex(), m.getIndex());
					if (cost < minCost) {
						minCost = cost;
						minK = leftCost.node;
					}
				}
				tempMap.putCostForBorderLeft(u, m, minK, minCost);
			}
		}

		// complete with the ordering of the right child from m to its right border w
		ClusterOrderingCost result = new ClusterOrderingCost(node.getLeafNodes(), node.getLeafNodes());
		for (ClusterNode u : leavesLeft) {
			for (ClusterNode w : leavesRight) {
				float minRightCost = costsRight.getSortedCosts(w).first().cost;
				float minCost = Float.POSITIVE_INFINITY;
				NodePairCost min = null;
				for (NodePairCost connection : tempMap.getSortedCostsLeft(u)) {
					if (connection.cost + minRightCost >= minCost)
						break;
					float cost = connection.cost + costsRight.getCost(connection.node1, w);
					if (cost < minCost) {
						minCost = cost;
						min = connection;
					}
				}
				BitVector tree = new BitVector(1);
				tree.append(costsLeft.getTreeForBorder(u, min.node2));
				tree.append(costsRight.getTreeForBorder(min.node1, w));
				result.setCostAndTreeForBorder(u, w, minCost, tree);
			}
		}
		return result;
	}
}
