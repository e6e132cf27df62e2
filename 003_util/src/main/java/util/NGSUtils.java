/*
 * Scales expected counts to per-million of totalCounts and passes each result, as a float, through
 * MathUtils.regLog2.
 */
package util;

import util.math.MathUtils;

public class NGSUtils {

	public static float[] computeLogTPM(double[] expectedCounts, double totalCounts) {
		assert totalCounts != 0.0;
		float[] logTPMs = new float[expectedCounts.length];
		double factor = 1e6 / totalCounts;
		for (int i = 0; i < expectedCounts.length; ++i) {
			logTPMs[i] = MathUtils.regLog2((float) (expectedCounts[i] * factor));
		}
		return logTPMs;
	}
}
