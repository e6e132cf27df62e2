/*
 * Supplies the one-to-many and all-pairs distance loops for subclasses, which only implement
 * getDistance. The all-pairs result is a jagged lower triangle: row i holds i entries, one for
 * each earlier row, so for three rows the lengths are 0, 1 and 2.
 */
package algo.hc.distance;

import java.util.stream.IntStream;

import util.cancellation.CancellationUtils;
import util.lang.matrix.FloatMatrix;

public abstract class LNormDistanceProvider implements DistanceProvider
{

    @Override
    public float[] getDistances(float[] v1, FloatMatrix matrix)
    {
        final int length = matrix.getNumRows();
        // One entry per matrix row, in row order; an empty matrix gives an empty array.
        final float[] distances = new float[length];
        
        for (int i = 0; i < length; i++)
        {
            distances[i] = getDistance(v1, matrix.getRow(i));
        }
        
        return distances;
    }
    
    @Override
    public float[][] getDistances(FloatMatrix matrix)
    {
        return computeParallel(matrix);
    }
    
    private float[][] computeParallel(FloatMatrix matrix)
    {
        final int length = matrix.getNumRows();
        final float[][] distances = new float[length][];
        
        // Rows are handled one after another so cancellation is checked before each; within a row
        // the entries run in parallel, and each task writes a distinct index of distances[row1],
        // so the writes do not overlap.
        for (int i = 0; i < length; i++)
        {
            CancellationUtils.cancelIfInterrupted();
            distances[i] = new float[i];
            
            final int row1 = i;
            IntStream.range(0, row1).parallel()
                    .forEach(row2 -> {
                        distances[row1][row2] = getDistance(matrix.getRow(row1), matrix.getRow(row2));
                    });
        }
        
        return distances;
    }
    
    private float[][] computeSerial(FloatMatrix matrix)
    {
        final int length = matrix.getNumRows();
        final float[][] distances = new float[length][];
        
        for (int i = 0; i < length; i++)
        {
            CancellationUtils.cancelIfInterrupted();
            distances[i] = new float[i];
            for (int j = 0; j < i; j++)
            {
                distances[i][j] = getDistance(matrix.getRow(i), matrix.getRow(j));
            }
        }
        
        return distances;
    }
}
