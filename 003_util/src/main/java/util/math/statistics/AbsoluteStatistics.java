package util.math.statistics;

/**
 * Mutable count, mean and standard deviation, plus optional statistics that hold Float.NaN until a
 * setter fills them.
 */
public class AbsoluteStatistics implements Statistics 
{
    /**
     * Statistics extends Serializable, and this id decides whether stored instances still
     * deserialize after the fields change.
     */
    private static final long serialVersionUID = 1L;
    
    private int n;
    private float mean;
    private float stdDev;
    private float confIntHalfWidth;
    private float pValueANOVA;
    private float pValueLevenesTest;
    
    /**
     * Values are stored unchecked. The confidence half width and both p-values start as Float.NaN,
     * meaning not calculated.
     */
    public AbsoluteStatistics( int n, float mean, float stdDev) 
    {
        this.mean = mean;
        this.stdDev = stdDev;
        this.n = n;
        this.confIntHalfWidth = Float.NaN;
        this.pValueANOVA = Float.NaN;
        this.pValueLevenesTest = Float.NaN;
    }

    public int getN()
    {
        return n;
    }

    public float getMean()
    {
        return mean;
    }

    public float getStdDev()
    {
        return stdDev;
    }

    public void setStdDev(float stdDev)
    {
        this.stdDev = stdDev;
    }

    public void setN(int n)
    {
        this.n = n;
    }

    public void setMean(float mean)
    {
        this.mean = mean;
    }

    /**
     * Get the half width of the confidence interval which describes the data. If this statistic is not applicable, Float.NaN will be returned.
     */
    public float getConfIntHalfWidth()
    {
        return confIntHalfWidth;
    }

    public void setConfIntHalfWidth( float confIntHalfWidth )
    {
        this.confIntHalfWidth = confIntHalfWidth;
    }
    
    /**
     * Get the ANOVA p value.
     * 
     * @return The pValue, or Float.NaN if statistic not calculated.
     */
    public float getPValueANOVA()
    {
        return pValueANOVA;
    }

    public void setPValueANOVA( float pValueANOVA )
    {
        this.pValueANOVA = pValueANOVA;
    }

    /**
     * Get the Levene's test p value.
     * 
     * @return The pValue, or Float.NaN if statistic not calculated.
     */        
    public float getPValueLevenesTest()
    {
        return pValueLevenesTest;
    }

    public void setPValueLevenesTest( float pValueLevenesTest )
    {
        this.pValueLevenesTest = pValueLevenesTest;
    }
}
