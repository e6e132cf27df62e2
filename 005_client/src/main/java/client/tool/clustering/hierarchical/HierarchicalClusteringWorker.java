/*
 * Runs hierarchical clustering as a monitored local-computation worker and returns a pair of tree
 * roots, first for measures and second for profile elements. A side that is not requested stays
 * null. One float matrix and one ClusteringAlgorithm built on the chosen distance measure serve
 * both passes. Each pass computes a distance matrix, clusters it, and then applies the chosen leaf
 * ordering with that same distance matrix, logging the time of each step at debug level.
 */
package client.tool.clustering.hierarchical;

import algo.hc.ClusterNode;
import algo.hc.ClusteringAlgorithm;
import algo.hc.DistanceMatrix;
import algo.hc.distance.DistanceMeasure;
import algo.hc.distance.DistanceProvider;

import client.data.projector.FloatMatrixFactory;
import client.worker.MonitoredWorker;
import client.worker.PostProcessor;
import client.worker.WorkerType;

import javax.swing.JComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import util.lang.Pair;
import util.lang.matrix.FloatMatrix;

public class HierarchicalClusteringWorker extends MonitoredWorker<Pair<ClusterNode, ClusterNode>> {

	private static Logger logger = LoggerFactory.getLogger(HierarchicalClusteringWorker.class);

	private final FloatMatrixFactory<?, ?> floatMatrixFactory;
	private final DistanceMeasure distanceMeasure;
	private final LeafOrdering leafOrdering;
	private final boolean clusterMeasures;
	private final boolean clusterProfileElements;

	public HierarchicalClusteringWorker(final JComponent component,
		final PostProcessor<Pair<ClusterNode, ClusterNode>> postProcessor,
		final FloatMatrixFactory<?, ?> floatMatrixFactory, final DistanceMeasure distanceMeasure,
		final LeafOrdering leafOrdering, final boolean clusterMeasures, final boolean clusterProfileElements) {
		super(component, true, WorkerType.LOCAL_COMPUTATION, postProcessor);
		this.floatMatrixFactory = floatMatrixFactory;
		this.distanceMeasure = distanceMeasure;
		this.leafOrdering = leafOrdering;
		this.clusterMeasures = clusterMeasures;
		this.clusterProfileElements = clusterProfileElements;
	}

	@Override
	public Pair<ClusterNode, ClusterNode> doInBackground() throws Exception {
		FloatMatrix floatMatrix = floatMatrixFactory.createFloatMatrix();
		ClusteringAlgorithm clusteringAlgorithm = new ClusteringAlgorithm((DistanceProvider) (Object) distanceMeasure);
		ClusterNode clusterTreeRootX = null;
		if (clusterMeasures) {
			// The profile-element pass below compares along the matrix's untransposed axis;
			// transposing gives measures that axis. The second transpose restores the orientation
			// before the profile-element pass runs.
			floatMatrix.transpose();
			DistanceMatrix distanceMatrixX = clusteringAlgorithm.computeDistanceMatrix(floatMatrix);
			floatMatrix.transpose();
			long t0 = System.currentTimeMillis();
			// With a leaf ordering, clustering gets a copy so that leafOrdering.run receives the
			// distance matrix exactly as computed. With NONE the matrix is never read again, so no
			// copy is made.
			clusterTreeRootX = clusteringAlgorithm.run(leafOrdering == LeafOrdering.NONE ? distanceMatrixX
				: (DistanceMatrix) distanceMatrixX.clone());
			long t1 = System.currentTimeMillis();
			logger.debug("Time for clustering (measures): " + (t1 - t0) + " ms.");
			clusterTreeRootX = leafOrdering.run(clusterTreeRootX, distanceMatrixX);
			long t2 = System.currentTimeMillis();
			logger.debug("Time for leaf-ordering (measures): " + (t2 - t1) + " ms.");
		}
		ClusterNode clusterTreeRootY = null;
		if (clusterProfileElements) {
			// Uses the matrix in its original orientation, restored by the second transpose in the
			// measures pass.
			DistanceMatrix distanceMatrixY = clusteringAlgorithm.computeDistanceMatrix(floatMatrix);
			long t0 = System.currentTimeMillis();
			clusterTreeRootY = clusteringAlgorithm.run(leafOrdering == LeafOrdering.NONE ? distanceMatrixY
				: (DistanceMatrix) distanceMatrixY.clone());
			long t1 = System.currentTimeMillis();
			logger.debug("Time for clustering (profileElements): " + (t1 - t0) + " ms.");
			clusterTreeRootY = leafOrdering.run(clusterTreeRootY, distanceMatrixY);
			long t2 = System.currentTimeMillis();
			logger.debug("Time for leaf-ordering (profileElements): " + (t2 - t1) + " ms.");
		}
		return new Pair<ClusterNode, ClusterNode>(clusterTreeRootX, clusterTreeRootY);
	}
}
