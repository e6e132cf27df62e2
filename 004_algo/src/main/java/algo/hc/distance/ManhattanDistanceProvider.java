/*
 * Sum of absolute differences, accumulated in double; (0, 0) and (3, 4) are 7 apart.
 */
package algo.hc.distance;

/**
 * Manhattan (L1) distance between profiles.
 */
public class ManhattanDistanceProvider extends LNormDistanceProvider
{
    @Override
    public float getDistance(float[] v1, float[] v2)
    {
        assert v1.length == v2.length;
        
        double sum = 0;
        for (int i = 0; i < v1.length; i++)
        {
            sum += Math.abs(v1[i] - v2[i]);
        }
        return (float) sum;
    }
}
