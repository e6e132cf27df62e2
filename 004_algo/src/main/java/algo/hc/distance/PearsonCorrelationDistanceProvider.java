/*
 * Turns the Pearson correlation into a distance of one minus the correlation, clamped so it stays
 * between 0 and 2. Every path ends in getPearsonCorrelation, which takes each profile's mean and
 * standard deviation precomputed; the all-pairs methods compute these once per row before the pair
 * loop, and prepare caches them for one base profile that compute then reuses. The cached fields
 * make prepare and compute stateful, so one instance serves one base profile at a time.
 */
package algo.hc.distance;

import java.util.stream.IntStream;

import util.cancellation.CancellationUtils;
import util.lang.matrix.FloatMatrix;
import util.math.StatUtils;

/**
 * Default implementation for {@code PEARSON} correlation measure.
 *
 */
public class PearsonCorrelationDistanceProvider implements CorrelationProvider
{
    /**
     * Base profile and its statistics, set by prepare and read by compute, so compute needs
     * prepare called first.
     */
    float[] vCached;
    float meanCached;
    float sigmaCached;
    
    @Override
    public float getCorrelation(float[] f1, float[] f2)
    {
        assert f1.length == f2.length;
        
        final float mean1 = StatUtils.mean(f1);
        final float sigma1 = StatUtils.stdDev(f1, mean1);
        final float mean2 = StatUtils.mean(f2);
        final float sigma2 = StatUtils.stdDev(f2, mean2);
        return getPearsonCorrelation(f1, mean1, sigma1, f2, mean2, sigma2);
    }

    @Override
    public float[][] getCorrelation(FloatMatrix matrix)
    {
        return computeParallel(matrix, new Evaluator() {
            @Override
            public float evaluate(float[] v1, float[] v2, float mean1, float sigma1, float mean2, float sigma2)
            {
                return getPearsonCorrelation(v1, mean1, sigma1, v2, mean2, sigma2);
            }
        });
    }
    
    @Override
    public void prepare(float[] v1)
    {
        // At least two values are required, since the covariance divides by n - 1.
        assert v1 != null && v1.length > 1;
        
        this.vCached = v1;
        this.meanCached = StatUtils.mean(v1);
        this.sigmaCached = StatUtils.stdDev(v1, meanCached);
    }

    @Override
    public float compute(float[] v2)
    {
        assert v2.length == vCached.length;
        
        final float mean2 = StatUtils.mean(v2);
        final float sigma2 = StatUtils.stdDev(v2, mean2);
        return getPearsonCorrelation(vCached, meanCached, sigmaCached, v2, mean2, sigma2);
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
        
        // The base profile's statistics are computed once outside the loop; only each row's mean
        // and deviation are computed per iteration.
        final float mean = StatUtils.mean(v);
        final float sigma = StatUtils.stdDev(v, mean);
        
        final float[] distances = new float[length];
        for (int i = 0; i < length; i++)
        {
            float[] rowI = matrix.getRow(i);
            
            float meanI = StatUtils.mean(rowI);
            float sigmaI = StatUtils.stdDev(rowI, meanI);
            
            distances[i] = 1 - getPearsonCorrelation(v, mean, sigma, rowI, meanI, sigmaI);
        }
        
        return distances;
    }
    
    @Override
    public float[][] getDistances(FloatMatrix matrix)
    {
        return computeParallel(matrix, new Evaluator() {
            @Override
            public float evaluate(float[] v1, float[] v2, float mean1, float sigma1, float mean2, float sigma2)
            {
                return 1 - getPearsonCorrelation(v1, mean1, sigma1, v2, mean2, sigma2);
            }
        });
    }
    
    /**
     * Sums the products of deviations from the means, divides by n - 1 and then by the product of
     * the two deviations. When that product is zero the quotient is NaN or infinite and becomes 0,
     * giving a distance of 1.
     */
    private static float getPearsonCorrelation(float[] x, float meanX, float sigmaX, float[] y, float meanY, float sigmaY)
    {
        float cov = 0f;
        final float n = x.length;
        
        for (int i = 0; i < n; i++)
        {
            cov += (x[i] - meanX) * (y[i] - meanY);
        }
        cov /= n - 1; // unbiased estimator

        float correlation = DistanceUtility.treatSpecialValue(cov / (sigmaX * sigmaY), 0);

        // Ensure that the correlation is in the [-1, 1] range,
        // which might not hold as it is a result of numerical computation.
        correlation = Math.min(correlation, 1);
        // A result like 1.0000001 from rounding is clamped to 1, keeping the distance 1 -
        // correlation from going below 0.
        correlation = Math.max(correlation, -1);

        return correlation;
    }
    
    /**
     * Same result as computeParallel, computed on one thread: statistics for every row first, then
     * each pair (i, j) with j < i.
     */
    private static float[][] computeSerial(FloatMatrix matrix, Evaluator evaluator)
    {
        final int length = matrix.getNumRows();
        
        final float[] means = new float[length];
        final float[] sigmas = new float[length];
        for (int i = 0; i < length; i++)
        {
            float[] v = matrix.getRow(i);
            means[i] = StatUtils.mean(v);
            sigmas[i] = StatUtils.stdDev(v, means[i]);
        }
        
        final float[][] distances = new float[length][];
        for (int i = 0; i < length; i++)
        {
            CancellationUtils.cancelIfInterrupted();
            distances[i] = new float[i];
            for (int j = 0; j < i; j++)
            {
                float[] rowI = matrix.getRow(i);
                float[] rowJ = matrix.getRow(j);
                
                distances[i][j] = evaluator.evaluate(rowI, rowJ, means[i], sigmas[i], means[j], sigmas[j]);
            }
        }

        return distances;
    }
    
    /**
     * Means are filled completely before the deviation pass starts, since each deviation reads
     * means[row]; each pass writes only its own index.
     */
    private static float[][] computeParallel(FloatMatrix matrix, Evaluator evaluator)
    {
        final int length = matrix.getNumRows();
        
        final float[] means = new float[length];
        final float[] sigmas = new float[length];
        
        IntStream.range(0, length).parallel().forEach(row -> means[row] = StatUtils.mean(matrix.getRow(row)));
        IntStream.range(0, length).parallel().forEach(row -> sigmas[row] = StatUtils.stdDev(matrix.getRow(row), means[row]));
        
        final float[][] distances = new float[length][];
        
        // The outer loop stays sequential so cancellation is checked once per row; the inner
        // parallel tasks each fill a distinct j in the row's array of length i.
        for (int i = 0; i < length; i++)
        {
            CancellationUtils.cancelIfInterrupted();
            distances[i] = new float[i];
            
            final int row1 = i;
            IntStream.range(0, i).parallel()
                    .forEach(j -> {
                        distances[row1][j] = evaluator.evaluate(matrix.getRow(row1), matrix.getRow(j), means[row1], sigmas[row1], means[j], sigmas[j]);
                    });
        }
        
        return distances;
    }
    
    /**
     * Receives both rows and their precomputed statistics, so getCorrelation and getDistances
     * share the pair loops and differ only in whether one minus the correlation is returned.
     */
    private interface Evaluator
    {
        float evaluate(float[] v1, float[] v2, float mean1, float sigma1, float mean2, float sigma2);
    }
}
