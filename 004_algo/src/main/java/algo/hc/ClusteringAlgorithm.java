package algo.hc;

import algo.hc.distance.DistanceProvider;

import java.util.Set;

import util.cancellation.Cancellable;
import util.cancellation.CancellationUtils;
import util.lang.matrix.FloatMatrix;

/**
 * Agglomerative clustering with average linkage. The distance from a merged cluster to any other
 * cluster is the leaf-count-weighted mean of the two previous distances.
 */
public class ClusteringAlgorithm {

    private DistanceProvider distanceMeasure;

    private CALogger logger;

    public ClusteringAlgorithm(DistanceProvider distanceMeasure) { // @formatter:off
        this(distanceMeasure, null);
    }

    public ClusteringAlgorithm(DistanceProvider distanceMeasure, CALogger logger) { // @formatter:on
        this.distanceMeasure = distanceMeasure;
        this.logger = logger;
    }

    @Cancellable
    public DistanceMatrix computeDistanceMatrix(FloatMatrix signalMatrix) {
        float[][] distances = distanceMeasure.getDistances(signalMatrix);
        DistanceMatrix distanceMatrix = new MergingLowerTriangularMatrix(
                distances);
        return distanceMatrix;
    }

    @Cancellable
    public ClusterNode run(FloatMatrix signalMatrix) {
        DistanceMatrix distanceMatrix = computeDistanceMatrix(signalMatrix);
        return run(distanceMatrix);
    }

    @Cancellable
    public ClusterNode run(DistanceMatrix distanceMatrix) {
        final int numLeafNodes = distanceMatrix.size();
        ClusterNode[] initialNodes = new ClusterNode[numLeafNodes];
        for (int i = 0; i < numLeafNodes; i++) {
            initialNodes[i] = new ClusterNode(i);
        }

        MergingVector<ClusterNode> clusterNodes = new MergingVector<>(initialNodes);

        // With zero or one leaf the loop never runs and this placeholder is returned, not the
        // single leaf.
        ClusterNode newNode = new ClusterNode(0); // (ignored)

        int step = 0;
        while (clusterNodes.size() > 1) {
            CancellationUtils.cancelIfInterrupted();
            DistanceMatrix.Entry minEntry = distanceMatrix.getMinEntry();
            if (logger != null) {
                logger.log(step++, minEntry);
            }

            ClusterNode childLeft = clusterNodes.get(minEntry.rowIndex);
            ClusterNode childRight = clusterNodes.get(minEntry.colIndex);
            // The merge distance becomes the node height.
            newNode = new ClusterNode(childLeft, childRight, minEntry.value);

            // update the cluster tree
            childLeft.setParent(newNode);
            childRight.setParent(newNode);

            // update the distance matrix
            float[] newDistances = computeDistances(clusterNodes,
                    distanceMatrix, minEntry.rowIndex, minEntry.colIndex);

            // update the clusterNodes vector,use the higher index
            clusterNodes.merge(minEntry.rowIndex, minEntry.colIndex, newNode);

            // update the distanceMatrix, use the higher index
            if (clusterNodes.size() > 1) {
                distanceMatrix.merge(minEntry.rowIndex, minEntry.colIndex,
                        newDistances);
            }
        }
        return newNode;
    }

    /**
     * Computes the new distances during a linkage step.
     * 
     * @param clusterNodes
     *            All (remaining) clusters that are not merged yet.
     * @param distanceMatrix
     *            matrix of distances between clusters.
     * @param i1 
     * 		first cluster index that is merged.
     * @param i2
     * 		second cluster index that is merged.
     * @return an array with new distances.
     */
    private static float[] computeDistances(MergingVector<ClusterNode> clusterNodes,
            DistanceMatrix distanceMatrix, int i1, int i2) {
        Set<Integer> indices = clusterNodes.getIndices();
        // Two slots fewer, because both merged clusters are skipped. Values follow the iteration
        // order of clusterNodes' indices, which must match the order
        // MergingLowerTriangularMatrix.replaceRow consumes them. Both sets iterate ascending and
        // see the same removals.
        float[] result = new float[indices.size() - 2];
        int i = 0;
        for (int index : indices) {
            if (index != i1 && index != i2) {
                float d1 = distanceMatrix.get(index, i1);
                float d2 = distanceMatrix.get(index, i2);
                int n1 = clusterNodes.get(i1).getNumLeaves();
                int n2 = clusterNodes.get(i2).getNumLeaves();
                // For example, d1 = 2 with n1 = 3 leaves and d2 = 6 with n2 = 1 leaf give (6 +
                // 6)/4 = 3.
                result[i] = (n1 * d1 + n2 * d2) / (n1 + n2);
                i++;
            }
        }
        return result;
    }

    /**
     * Interface for obtaining debugging information from the clustering.
     */
    public static interface CALogger {

        public static String LOG_SEPARATOR = " ";

        public static String LOG_FLOAT_FORMAT = "%.7g";

        /**
         * @param step
         *            clustering step, starting from 0
         * @param entry
         *            entry that was merged in this step
         */
        public void log(int step, DistanceMatrix.Entry entry);
    }
}
