/*
 * Keeps, for each border node, a sorted set of NodePairCost entries, in two separate maps keyed as
 * a left or as a right border. The public put methods only choose the map; each entry stores the
 * other border and the third node with its cost. A getter returns null for a key that was never
 * put, because it reads the HashMap directly.
 */
package algo.hc.ordering;

import algo.hc.ClusterNode;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

class TempMap {
	
	private static final InconsistentComparator<NodePairCost> treeSetComparator = new InconsistentComparator<NodePairCost>();

	private Map<ClusterNode, TreeSet<NodePairCost>> orderedListByLeftNode = new HashMap<ClusterNode, TreeSet<NodePairCost>>();
	private Map<ClusterNode, TreeSet<NodePairCost>> orderedListByRightNode = new HashMap<ClusterNode, TreeSet<NodePairCost>>();
	
	public TempMap() {
		
	}

	public TreeSet<NodePairCost> getSortedCostsLeft(ClusterNode borderLeft) {
		return orderedListByLeftNode.get(borderLeft);		
	}
	
	public TreeSet<NodePairCost> getSortedCostsRight(ClusterNode borderLeft) {
		return orderedListByRightNode.get(borderLeft);		
	}

	public void putCostForBorderLeft(ClusterNode borderLeft, ClusterNode borderRight, ClusterNode borderLeftRight, float cost) {
		putCostForBorder(borderLeft, borderRight, borderLeftRight, cost, orderedListByLeftNode);
	}
	
	public void putCostForBorderRight(ClusterNode borderLeft, ClusterNode borderRight, ClusterNode borderLeftRight, float cost) {
		putCostForBorder(borderLeft, borderRight, borderLeftRight, cost, orderedListByRightNode);
	}
	
	private void putCostForBorder(ClusterNode borderLeft, ClusterNode borderRight, ClusterNode borderLeftRight, float cost, Map<ClusterNode, TreeSet<NodePairCost>> orderedListByT) {
		
		// The set is created on the first put for a key and kept for later puts, so entries for
		// one border gather in a single set.
		if (!orderedListByT.containsKey(borderLeft))
			orderedListByT.put(borderLeft, new TreeSet<NodePairCost>(treeSetComparator));
		
		orderedListByT.get(borderLeft).add(new NodePairCost(borderRight, borderLeftRight, cost));		
	}
}
