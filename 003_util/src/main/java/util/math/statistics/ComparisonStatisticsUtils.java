package util.math.statistics;

import util.math.StatUtils;

public class ComparisonStatisticsUtils 
{
    private ComparisonStatisticsUtils() {}
    
    /**
     * (1/ln 2)^2, about 2.081, the squared factor that converts a natural-log-scale variance to
     * log2 scale.
     */
    public static final float INV_SQR_LOG2 = (float) (1 / (Math.log(2) * Math.log(2)));    
    public static final float MILLION = 1e6f;
    
    public static float pValueTTest( float[] treatmentLogData, float[] controlLogData )
    {
        final int nT = treatmentLogData.length;
        final int nC = controlLogData.length;

        // Get mean and variance.
        final float meanT = StatUtils.mean( treatmentLogData );
        final float meanC = StatUtils.mean(controlLogData);
        final float varT = StatUtils.variance(treatmentLogData, meanT);
        final float varC = StatUtils.variance(controlLogData, meanC);
        
        return pValueTTest(nT, meanT, varT, nC, meanC, varC); 
            
    }
    
    /**
     * Compute the p-value for T-Test given sample mean and variance.
     */
    public static float pValueTTest( int tNum, float tLogMean, float tLogVariance, int cNum, float cLogMean, float cLogVariance )
    {
        return TDistributionPValue.pValue(tNum, tLogMean, tLogVariance, cNum, cLogMean, cLogVariance);       
    }
    /**
     * Get the regularized variance of the mean for a set of cell data which has been log2 transformed.
     * 
     * @param tpm In log2(ppm)
     * @param expectedCount In number of raw sparse RNA-seq counts.
     * @param var Variance
     * @param sumOfCounts The sum of the counts for each features among control cells
     * 
     */
    public static float varianceRegularized( float[] tpm, float[] expectedCount, float var, float[] sumOfCounts )
    {
        float regularization = 0;
        final int num = tpm.length;
        
        for(int index = 0; index < num; index++ )
        {        
            // A zero expected count would divide by zero, so MILLION / sumOfCounts is used
            // instead, and sumOfCounts[index] must then be non-zero. A sum of 2e6 adds about 1.04.
            if(expectedCount[index] != 0)
            {                
                regularization += tpm[index] * tpm[index] / (expectedCount[index] * (tpm[index] + 1.0f) * (tpm[index] + 1.0f)) * INV_SQR_LOG2;
            }
            else
            {
                regularization += MILLION * INV_SQR_LOG2 / sumOfCounts[index];
            }
        }
        
        // Variance of the mean plus the averaged regularization: num 4, var 2 and regularization 8
        // give 0.5 + 0.5 = 1. expectedCount and sumOfCounts must be at least as long as tpm.
        final float regvar = var/num + regularization/(num*num);        
        
        return regvar;
    }
}
