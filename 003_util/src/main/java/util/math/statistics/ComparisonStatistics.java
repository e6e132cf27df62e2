/*
 * Holds the result of comparing a treatment group with a control group: group counts, log and
 * linear ratios, a p-value and a pi-score. The five-argument constructor derives the pi-score from
 * the log ratio and p-value. The four-argument form takes the pi-score as given, with no control
 * count and a NaN log ratio. The no-argument form fills every ratio and score with NaN. All fields
 * are final, so an instance never changes after construction.
 */
package util.math.statistics;

public class ComparisonStatistics implements Statistics 
{
    private static final long serialVersionUID = 1L;
    /**
     * Smallest p-value used when computing the pi-score.
     */
    private static final float MIN_PRECISION_PVALUE = 1e-4f;

    private final int treatmentCount;
    private final int controlCount;
    
    private final float logRatio;
    private final float linearRatio;
    private final float pValue;
    private final float piScore;

    public ComparisonStatistics( int treatmentCount, int controlCount, float logRatio, float linearRatio, float pValue )
    {
        this.treatmentCount = treatmentCount;
        this.controlCount = controlCount;
        this.logRatio = logRatio;
        this.linearRatio = linearRatio;
        this.pValue = pValue;    
        
        // Clamping keeps -log10 finite when pValue is 0. For example, pValue 0 becomes 1e-4,
        // -log10 gives 4, and logRatio -2 then yields piScore 8. A NaN pValue stays NaN through
        // Math.max, so the piScore is NaN too.
        final float correctedPValue = Math.max( pValue, MIN_PRECISION_PVALUE );
        piScore = (float) (Math.abs(logRatio) * -Math.log10(correctedPValue));
    }
    
    public ComparisonStatistics()
    {
        this(0, 0, Float.NaN, Float.NaN, Float.NaN);
    }
    
    public ComparisonStatistics( int treatmentCount, float linearRatio, float pValue, float piScore )
    {
        this.treatmentCount = treatmentCount;
        this.controlCount = 0;        
        this.logRatio = Float.NaN;
        this.linearRatio = linearRatio;
        this.pValue = pValue;    
        this.piScore = piScore;
    }
    
    public int getTreatmentCount()
    {
        return treatmentCount;
    }

    public int getControlCount()
    {
        return controlCount;
    }

    public float getLogRatio()
    {
        return logRatio;
    }

    public float getLinearRatio()
    {
        return linearRatio;
    }
    
    /**
     * Get the fold change. If less than 1, this returns a negative number representing the inverse
     */
    public float getFoldChange()
    {
        // For example, linearRatio 0.25 gives -4 and 2 gives 2. A NaN ratio fails the comparison
        // and is returned unchanged.
        return linearRatio < 1.0f ? -1 / linearRatio : linearRatio;
    }

    public float getPValue()
    {
        return pValue;
    }

    public float getPiScore()
    {
        return piScore;
    }

    @Override
    public String toString()
    {
        return "ComparisonStatistics [treatmentCount=" + treatmentCount + ", controlCount=" + controlCount + ", logRatio=" + logRatio + ", linearRatio=" + linearRatio + ", foldChange=" + getFoldChange() + ", pValue=" + pValue + ", pi-score=" + piScore + "]";
    }    
}
