/*
 * Finds the cheapest leaf ordering for an internal cluster node by joining the orderings of its
 * two children, which the delegate computes. For each inner leaf of the right child, the cheapest
 * outer border is gathered into a sorted set. Then every left-child pair of outer and inner
 * borders is paired with those entries, and a branch is pruned once a lower bound reaches the best
 * cost found so far. The winning outer borders, cost and tree bits go into a new
 * ClusterOrderingCost with one border on each side.
 */
package algo.hc.ordering;

import algo.hc.ClusterNode;
import algo.hc.DistanceMatrix;
import algo.shared.BitVector;

import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

public class LeafOrderingAlgorithmImproved2008 extends LeafOrderingAlgorithm {
	
	private static final InconsistentComparator<NodePairCost> treeSetComparator = new InconsistentComparator<NodePairCost>();

	/**
	 * Computes the per-child costs; the no-argument constructor uses
	 * LeafOrderingAlgorithmBasic2008.
	 */
	private LeafOrderingAlgorithm delegate;
	
	public LeafOrderingAlgorithmImproved2008() {
		this(new LeafOrderingAlgorithmBasic2008());
	}
	
	public LeafOrderingAlgorithmImproved2008(LeafOrderingAlgorithm delegate) {
		this.delegate = delegate;
	}
	
	@Override
	protected ClusterOrderingCost findMinimumCostForInternalNode(ClusterNode node, DistanceMatrix distanceMatrix) {
		ClusterNode childLeft = node.getChildLeft();
		ClusterNode childRight = node.getChildRight();
		
		ClusterOrderingCost costsLeft = delegate.findMinimumCost(childLeft, distanceMatrix);
		ClusterOrderingCost costsRight = delegate.findMinimumCost(childRight, distanceMatrix);

		// precalculate costs...
		TreeSet<NodePairCost> orderedRightBorderCosts = new TreeSet<NodePairCost>(treeSetComparator);
		// Each right-child leaf is taken as the inner border and paired with its cheapest outer
		// border; the breaks below depend on this set iterating from cheapest to dearest.
		for (ClusterNode rightTreeLeftBorder : childRight.getLeafNodes()) {
			ClusterNode rightTreeRightBorder = costsRight.getSortedCosts(rightTreeLeftBorder).first().node;
			float cost = costsRight.getSortedCosts(rightTreeLeftBorder).first().cost;
			orderedRightBorderCosts.add(new NodePairCost(rightTreeLeftBorder, rightTreeRightBorder, cost));
		}
		
		// A leaf child has no halves, so both lists hold that one leaf; each half's minimum
		// distance to the right child's leaves bounds the cost of the joining edge.
		List<ClusterNode> leavesLeftLeft = childLeft.hasChildren() ? childLeft.getChildLeft().getLeafNodes() : childLeft.getLeafNodes();
		List<ClusterNode> leavesLeftRight = childLeft.hasChildren() ? childLeft.getChildRight().getLeafNodes() : childLeft.getLeafNodes();
		float connectionCostLeft = getMinimumConnectionCost(leavesLeftLeft, childRight.getLeafNodes(), distanceMatrix);
		float connectionCostRight = getMinimumConnectionCost(leavesLeftRight, childRight.getLeafNodes(), distanceMatrix);

		
		float minConnectionCost = 0;
		// Starting at infinity lets the first finite candidate always win.
		float minCost = Float.POSITIVE_INFINITY;
		BitVector minTree = new BitVector(0);
		ClusterNode minBorderLeftLeft = null;
		ClusterNode minBorderRightRight = null;

		for (ClusterNode leftLeftBorder : childLeft.getLeafNodes()) {
			for (NodeCost leftTreeRightBorderCost :  costsLeft.getSortedCosts(leftLeftBorder)) {
				ClusterNode leftRightBorder = leftTreeRightBorderCost.node;
				float leftCost = leftTreeRightBorderCost.cost;
				// Lower bound for this left entry: for example, leftCost 2, cheapest right 3 and
				// smaller connection bound 1 give 6, so if minCost is already 6 this and every
				// later, dearer entry for this left border is skipped.
				if (leftCost + orderedRightBorderCosts.first().cost + Math.min(connectionCostRight, connectionCostLeft) >= minCost)
					break;
				
				// Once the inner border is known, the bound of the half that holds it can be used,
				// which is tighter than the minimum of both.
				minConnectionCost  = leavesLeftRight.contains(leftRightBorder) ? connectionCostRight : connectionCostLeft;

				for (NodePairCost rightBorderCost : orderedRightBorderCosts) {
					ClusterNode rightLeftBorder = rightBorderCost.node1;
					float rightCost = rightBorderCost.cost;
					if (leftCost + minConnectionCost + rightCost >= minCost) // we can prune here, since all other will also be more costly
						break; 

					// The true cost adds the actual distance between the two inner borders to both
					// child costs.
					float newCost = leftCost + rightCost + distanceMatrix.get(leftRightBorder.getIndex(), rightLeftBorder.getIndex());
					if (newCost < minCost) {
						ClusterNode rightRightBorder = rightBorderCost.node2;
						minCost = newCost;
						// The tree bits are a new one-bit vector followed by the left child's bits
						// and then the right child's, in that order.
						minTree = new BitVector(1);
						minTree.append(costsLeft.getTreeForBorder(leftLeftBorder, leftRightBorder));
						minTree.append(costsRight.getTreeForBorder(rightLeftBorder, rightRightBorder));
						minBorderLeftLeft = leftLeftBorder;
						minBorderRightRight = rightRightBorder;
					}
				}
			}
		}
		
		List<ClusterNode> leftBorder = Collections.singletonList(minBorderLeftLeft);
		List<ClusterNode> rightBorder = Collections.singletonList(minBorderRightRight);
		ClusterOrderingCost result = new ClusterOrderingCost(leftBorder, rightBorder);
		result.setCostAndTreeForBorder(minBorderLeftLeft, minBorderRightRight, minCost, minTree); 

		return result;
	}
}
