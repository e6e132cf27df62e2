package algo.hc.distance;

/**
 * Basic functionality to support computation of distances/correlations between time series profiles.
 *
 */
public class DistanceUtility
{
    /**
     * NaN and both infinities become defaultValue. Finite values pass through unchanged.
     */
    protected static float treatSpecialValue(float value, float defaultValue)
    {
        return Float.isNaN(value) || Float.isInfinite(value) ? defaultValue : value;
    }
}
