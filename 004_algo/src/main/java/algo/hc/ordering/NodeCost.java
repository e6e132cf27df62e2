/*
 * Pairs one cluster node with a float cost, ordered by cost alone: 2.5 against 4.0 gives -1.
 */
package algo.hc.ordering;

import algo.hc.ClusterNode;

class NodeCost implements Comparable<NodeCost> {
	
	public final ClusterNode node;
	public final float cost;
	
	public NodeCost(ClusterNode node, float cost) {
		this.node = node;
		this.cost = cost;
	}
	
	@Override
	public int compareTo(NodeCost other) {
		return (int) Math.signum(this.cost - other.cost);
	}
}
