package algo.hc.ordering;

import algo.hc.ClusterNode;
import algo.hc.DistanceMatrix;
import algo.shared.BitVector;

import java.util.Collections;
import java.util.List;

import util.cancellation.Cancellable;
import util.cancellation.CancellationUtils;

/**
 * Optimal leaf ordering of a cluster tree (Bar-Joseph, Gifford and Jaakkola 2001): flips children
 * so that the sum of the distances between neighbouring leaves is minimal.
 */
public abstract class LeafOrderingAlgorithm {

	/**
	 * Reorders the tree in place.
	 * 
	 * @param root root of the cluster tree
	 * @param distanceMatrix the distances between the leaves, by leaf index; not merged
	 * @return the root
	 */
	@Cancellable
	public ClusterNode run(ClusterNode root, DistanceMatrix distanceMatrix) {
		if (!root.hasChildren())
			return root;

		ClusterOrderingCost costs = findMinimumCost(root, distanceMatrix);
		ClusterNode minLeft = null;
		NodeCost min = null;
		for (ClusterNode left : costs.getLeftBorder()) {
			for (NodeCost nodeCost : costs.getSortedCosts(left)) {
				if (costs.getRightBorder().contains(nodeCost.node)) {
					if (min == null || nodeCost.cost < min.cost) {
						min = nodeCost;
						minLeft = left;
					}
					break;
				}
			}
		}
		reorder(root, costs.getTreeForBorder(minLeft, min.node), 0);
		return root;
	}

	/**
	 * @return the costs of the orderings of the subtree at the node
	 */
	protected ClusterOrderingCost findMinimumCost(ClusterNode node, DistanceMatrix distanceMatrix) {
		CancellationUtils.cancelIfInterrupted();
		if (node.hasChildren())
			return findMinimumCostForInternalNode(node, distanceMatrix);

		List<ClusterNode> border = Collections.singletonList(node);
		ClusterOrderingCost result = new ClusterOrderingCost(border, border);
		result.setCostAndTreeForBorder(node, node, 0, new BitVector(0));
		return result;
	}

	protected abstract ClusterOrderingCost findMinimumCostForInternalNode(ClusterNode node, DistanceMatrix distanceMatrix);

	/**
	 * @return the smallest distance between a leaf of the first and a leaf of the second list
	 */
	protected static float getMinimumConnectionCost(List<ClusterNode> leaves1, List<ClusterNode> leaves2, DistanceMatrix distanceMatrix) {
		float min = Float.POSITIVE_INFINITY;
		for (ClusterNode leaf1 : leaves1) {
			for (ClusterNode leaf2 : leaves2) {
				min = Math.min(min, distanceMatrix.get(leaf1.getIndex(), leaf2.getIndex()));
			}
		}
		return min;
	}

	/**
	 * Swaps the children of the internal nodes whose bit is set, in pre-order of the original tree.
	 * 
	 * @return the position after the bits of this subtree
	 */
	private static int reorder(ClusterNode node, BitVector tree, int position) {
		if (!node.hasChildren())
			return position;
		boolean swap = tree.get(position);
		ClusterNode childLeft = node.getChildLeft();
		ClusterNode childRight = node.getChildRight();
		position = reorder(childLeft, tree, position + 1);
		position = reorder(childRight, tree, position);
		if (swap)
			node.swapChildren();
		return position;
	}
}
