package util.math.statistics;

/**
 * SpearmanCorrelation fixes its target at construction and asserts that features match its length.
 */
public interface CorrelationCoefficient {

    /**
     * Compute the correlation between the given features and the target.
     */
    public float compute( float[] features );
}
