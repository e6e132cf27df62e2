/*
 * Holds two cluster nodes and the cost between them, compared by cost alone, so equal costs
 * compare as 0 whatever the nodes.
 */
package algo.hc.ordering;

import algo.hc.ClusterNode;

class NodePairCost implements Comparable<NodePairCost> {
	
	public final ClusterNode node1;
	public final ClusterNode node2;
	public final float cost;
	
	public NodePairCost(ClusterNode node1, ClusterNode node2, float cost) {
		this.node1 = node1;
		this.node2 = node2;
		this.cost = cost;
	}
	
	@Override
	public int compareTo(NodePairCost other) {
		return (int) Math.signum(this.cost - other.cost);

	}
}
