package algo.hc.ordering;

import algo.hc.ClusterNode;
import algo.shared.BitVector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Minimum costs of the leaf orderings of a subtree, for pairs of border leaves (the leftmost and
 * the rightmost leaf of the ordering), with the tree orientation achieving each cost. A tree
 * orientation holds one bit per internal node in pre-order (node, left subtree, right subtree):
 * true if the children of the node are swapped. The mirrored ordering has the same cost and the
 * inverted orientation, so each pair is stored once.
 */
class ClusterOrderingCost {

	private static final InconsistentComparator<NodeCost> treeSetComparator = new InconsistentComparator<NodeCost>();

	private final List<ClusterNode> leftBorder;
	private final List<ClusterNode> rightBorder;

	private final Map<ClusterNode, TreeSet<NodeCost>> sortedCosts = new HashMap<ClusterNode, TreeSet<NodeCost>>();
	private final Map<ClusterNode, Map<ClusterNode, CostAndTree>> costAndTrees = new HashMap<ClusterNode, Map<ClusterNode, CostAndTree>>();

	/**
	 * @param leftBorder leaves that may start an ordering
	 * @param rightBorder leaves that may end an ordering
	 */
	public ClusterOrderingCost(List<ClusterNode> leftBorder, List<ClusterNode> rightBorder) {
		this.leftBorder = leftBorder;
		this.rightBorder = rightBorder;
	}

	public List<ClusterNode> getLeftBorder() {
		return leftBorder;
	}

	public List<ClusterNode> getRightBorder() {
		return rightBorder;
	}

	/**
	 * @return the costs of the orderings starting with the given leaf, by increasing cost; each
	 * NodeCost holds the leaf ending the ordering
	 */
	public TreeSet<NodeCost> getSortedCosts(ClusterNode borderLeft) {
		return sortedCosts.get(borderLeft);
	}

	/**
	 * @return the cost for the given border leaves, infinite if there is none
	 */
	public float getCost(ClusterNode borderLeft, ClusterNode borderRight) {
		CostAndTree costAndTree = find(borderLeft, borderRight);
		if (costAndTree == null)
			costAndTree = find(borderRight, borderLeft);
		return costAndTree == null ? Float.POSITIVE_INFINITY : costAndTree.cost;
	}

	public BitVector getTreeForBorder(ClusterNode borderLeft, ClusterNode borderRight) {
		CostAndTree costAndTree = find(borderLeft, borderRight);
		if (costAndTree != null)
			return costAndTree.tree;
		return find(borderRight, borderLeft).tree.negate();
	}

	public void setCostAndTreeForBorder(ClusterNode borderLeft, ClusterNode borderRight, float cost, BitVector tree) {
		if (!costAndTrees.containsKey(borderLeft))
			costAndTrees.put(borderLeft, new HashMap<ClusterNode, CostAndTree>());
		costAndTrees.get(borderLeft).put(borderRight, new CostAndTree(cost, tree));

		addSortedCost(borderLeft, borderRight, cost);
		if (borderLeft != borderRight)
			addSortedCost(borderRight, borderLeft, cost);
	}

	private void addSortedCost(ClusterNode borderLeft, ClusterNode borderRight, float cost) {
		if (!sortedCosts.containsKey(borderLeft))
			sortedCosts.put(borderLeft, new TreeSet<NodeCost>(treeSetComparator));
		sortedCosts.get(borderLeft).add(new NodeCost(borderRight, cost));
	}

	private CostAndTree find(ClusterNode borderLeft, ClusterNode borderRight) {
		Map<ClusterNode, CostAndTree> byRight = costAndTrees.get(borderLeft);
		return byRight == null ? null : byRight.get(borderRight);
	}

	private static class CostAndTree {
		final float cost;
		final BitVector tree;

		CostAndTree(float cost, BitVector tree) {
			this.cost = cost;
			this.tree = tree;
		}
	}
}
