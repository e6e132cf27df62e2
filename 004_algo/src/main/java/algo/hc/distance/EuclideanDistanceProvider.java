/*
 * Square root of the summed squared differences, accumulated in double; (0, 0) and (3, 4) are 5
 * apart.
 */
package algo.hc.distance;

/**
 * Euclidean (L2) distance between profiles.
 */
public class EuclideanDistanceProvider extends LNormDistanceProvider
{
    @Override
    public float getDistance(float[] v1, float[] v2)
    {
        assert v1.length == v2.length;
        
        double sum = 0;
        for (int i = 0; i < v1.length; i++)
        {
            double difference = v1[i] - v2[i];
            sum += difference * difference;
        }
        return (float) Math.sqrt(sum);
    }
}
