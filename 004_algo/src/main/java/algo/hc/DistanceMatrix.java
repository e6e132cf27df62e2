package algo.hc;

import java.io.PrintStream;
import java.io.Serializable;

/**
 * Symmetric matrix of distances between clusters that supports merging two
 * clusters into one, as needed by agglomerative clustering.
 */
public interface DistanceMatrix extends Serializable, Cloneable {

    /**
     * @return number of clusters (rows) presently in the matrix
     */
    int size();

    /**
     * @return distance between two distinct clusters, in any order
     */
    float get(int rowIndex, int colIndex);

    /**
     * @return entry with the smallest distance
     */
    Entry getMinEntry();

    /**
     * Merges cluster <code>index2</code> into cluster <code>index1</code>.
     * 
     * @param newElements
     *            distances of the merged cluster to the remaining ones, in
     *            index order, without <code>index1</code> and
     *            <code>index2</code>
     */
    void merge(int index1, int index2, float[] newElements);

    void print(PrintStream stream);

    DistanceMatrix clone();

    /**
     * A distance between the clusters at two indices.
     */
    public static class Entry implements Serializable {

        private static final long serialVersionUID = 1L;

        public final int rowIndex;
        public final int colIndex;
        public final float value;

        public Entry(int rowIndex, int colIndex, float value) {
            this.rowIndex = rowIndex;
            this.colIndex = colIndex;
            this.value = value;
        }
    }
}
