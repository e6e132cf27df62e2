/*
 * Choices for reordering the leaves of a finished cluster tree; toString gives the display
 * caption. NONE has no algorithm and overrides run to return the root unchanged. OPTIMAL delegates
 * to one LeafOrderingAlgorithm instance that every call shares.
 */
package client.tool.clustering.hierarchical;

import algo.hc.ClusterNode;
import algo.hc.DistanceMatrix;
import algo.hc.ordering.LeafOrderingAlgorithm;
import algo.hc.ordering.LeafOrderingAlgorithmImproved2008;

public enum LeafOrdering {
	NONE("No leaf-ordering", null) {
		@Override
		public ClusterNode run(final ClusterNode root, final DistanceMatrix distanceMatrix) {
			return root;
		}
	},
	OPTIMAL("Optimal leaf-ordering", new LeafOrderingAlgorithmImproved2008());

	private final String caption;
	private final LeafOrderingAlgorithm algorithm;

	private LeafOrdering(final String caption, final LeafOrderingAlgorithm algorithm) {
		this.caption = caption;
		this.algorithm = algorithm;
	}

	@Override
	public String toString() {
		return caption;
	}

	/**
	 * The default run is used only by constants that supply an algorithm.
	 */
	public ClusterNode run(final ClusterNode root, final DistanceMatrix distanceMatrix) {
		return algorithm.run(root, distanceMatrix);
	}
}
