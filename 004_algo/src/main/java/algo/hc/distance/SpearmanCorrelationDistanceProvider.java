/*
 * Provides a Spearman correlation and the distance one minus it, working on rank arrays from
 * StatisticsUtils.computeRank rather than raw values. Each profile is ranked once: the all-pairs
 * methods rank every row before comparing pairs, and prepare caches the base profile's ranks for
 * compute to reuse. Every result passes through getSpearmanCorrelation, which maps NaN or infinity
 * to 0 and clamps to [-1, 1], so distances lie between 0 and 2.
 */
package algo.hc.distance;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import util.cancellation.CancellationUtils;
import util.lang.matrix.FloatMatrix;
import util.math.statistics.StatisticsUtils;

/**
 * Default implementation for {@code SPEARMAN} correlation measure.
 */
public class SpearmanCorrelationDistanceProvider implements CorrelationProvider
{
    /**
     * Set by prepare and read by compute, which needs prepare first; only the ranks take part in
     * the correlation, while the raw profile serves the length check.
     */
    float[] vCached;
    int[] rankCached;
    
    @Override
    public float getCorrelation(float[] dataPointX, float[] dataPointY)
    {
        assert dataPointX.length == dataPointY.length;

        final int[] rankX = StatisticsUtils.computeRank(dataPointX);
        final int[] rankY = StatisticsUtils.computeRank(dataPointY);
        return getSpearmanCorrelation(rankX, rankY);
    }

    @Override
    public float[][] getCorrelation(FloatMatrix matrix)
    {
        return computeParallel(matrix, new Evaluator() {
            @Override
            public float evaluate(int[] r1, int[] r2)
            {
                return getSpearmanCorrelation(r1, r2);
            }
        });
    }
    
    @Override
    public void prepare(float[] v1)
    {
        assert v1 != null && v1.length > 1;
        
        this.vCached = v1;
        this.rankCached = StatisticsUtils.computeRank(v1);
    }

    @Override
    public float compute(float[] v2)
    {
        assert vCached.length == v2.length;
        
        final int[] rank2 = StatisticsUtils.computeRank(v2);
        return getSpearmanCorrelation(rankCached, rank2);
    }
    
    @Override
    public float getDistance(float[] dataPointX, float[] dataPointY)
    {
        return 1 - getCorrelation(dataPointX, dataPointY);
    }
    
    @Override
    public float[] getDistances(float[] v, FloatMatrix matrix)
    {
        final int length = matrix.getNumRows();
        
        // The base profile is ranked once; each row is ranked inside the loop.
        final int[] rank1 = StatisticsUtils.computeRank(v);
        
        final float[] distances = new float[length];
        for (int i = 0; i < length; i++)
        {
            int[] rank2 = StatisticsUtils.computeRank(matrix.getRow(i));
            distances[i] = 1 - getSpearmanCorrelation(rank1, rank2);
        }
        
        return distances;
    }
    
    @Override
    public float[][] getDistances(FloatMatrix matrix)
    {
        return computeParallel(matrix, new Evaluator() {
            @Override
            public float evaluate(int[] r1, int[] r2)
            {
                return 1 - getSpearmanCorrelation(r1, r2);
            }
        });
    }
    
    /**
     * A NaN or infinite result becomes 0, so such a pair has distance 1; a value slightly outside
     * the range from rounding, such as -1.0000001, is clamped to -1.
     */
    private static float getSpearmanCorrelation(int[] rankX, int[] rankY)
    {
        float correlation = StatisticsUtils.specialSpearmansFormula(rankX, rankY);
        correlation = DistanceUtility.treatSpecialValue(correlation, 0f);

        // Ensure that the correlation is in the [-1, 1] range,
        // which might not hold as it is a result of numerical computation.
        correlation = Math.min(correlation, 1);
        correlation = Math.max(correlation, -1);

        return correlation;
    }
    
    /**
     * Ranks all rows first, then evaluates each pair (i, j) with j < i on a single thread,
     * producing the same layout as computeParallel.
     */
    private static float[][] computeSerial(FloatMatrix matrix, Evaluator evaluator)
    {
        final int length = matrix.getNumRows();
        
        final List<int[]> ranks = new ArrayList<>(length);
        for (int i = 0; i < length; i++)
        {
            ranks.add(StatisticsUtils.computeRank(matrix.getRow(i)));
        }
        
        final float[][] distances = new float[length][];
        for (int i = 0; i < length; i++)
        {
            CancellationUtils.cancelIfInterrupted();
            distances[i] = new float[i];
            for (int j = 0; j < i; j++)
            {
                distances[i][j] = evaluator.evaluate(ranks.get(i), ranks.get(j));
            }
        }

        return distances;
    }
    
    private static float[][] computeParallel(FloatMatrix matrix, Evaluator evaluator)
    {
        final int length = matrix.getNumRows();
    
        // The ranking runs in parallel, but collecting an ordered range into a list keeps
        // encounter order, so ranks.get(i) belongs to row i.
        final List<int[]> ranks = IntStream.range(0, length).parallel()
                .mapToObj(row -> StatisticsUtils.computeRank(matrix.getRow(row)))
                .collect(Collectors.toList());
        
        final float[][] distances = new float[length][];

        // The sequential outer loop checks for cancellation before each row; inner parallel tasks
        // write distinct indices of distances[row1].
        for (int i = 0; i < length; i++)
        {
            CancellationUtils.cancelIfInterrupted();
            distances[i] = new float[i];
            
            final int row1 = i;
            IntStream.range(0, i).parallel()
                    .forEach(j -> {
                        distances[row1][j] = evaluator.evaluate(ranks.get(row1), ranks.get(j));
                    });
        }
        
        return distances;
    }
    
    /**
     * Lets getCorrelation and getDistances reuse the same pair loops, differing only in whether
     * the correlation or one minus it is returned.
     */
    private interface Evaluator
    {
        float evaluate(int[] r1, int[] r2);
    }
}
