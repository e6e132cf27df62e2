package transfer;

import java.io.Serializable;

import util.math.MathUtils;

/**
 * Lower and upper quartiles of the expression values of a platform, in log2 or linear scale.
 */
public class PlatformStatistics implements Serializable {
	private static final long serialVersionUID = 1L;

	private final float lowerQuartile;
	private final float upperQuartile;
	private final boolean logScale;

	/**
	 * @param lowerQuartile the lower quartile in log2 scale
	 * @param upperQuartile the upper quartile in log2 scale
	 */
	public PlatformStatistics(float lowerQuartile, float upperQuartile) {
		this(lowerQuartile, upperQuartile, true);
	}

	private PlatformStatistics(float lowerQuartile, float upperQuartile, boolean logScale) {
		this.lowerQuartile = lowerQuartile;
		this.upperQuartile = upperQuartile;
		this.logScale = logScale;
	}

	/**
	 * @return the statistics in log2 scale if logScale is true, else in linear scale
	 */
	public static PlatformStatistics scale(PlatformStatistics statistics, boolean logScale) {
		if (statistics.logScale == logScale) {
			return statistics;
		}
		if (logScale) {
			return new PlatformStatistics(MathUtils.regLog2(statistics.lowerQuartile),
					MathUtils.regLog2(statistics.upperQuartile), true);
		}
		return new PlatformStatistics(MathUtils.exp2fm1(statistics.lowerQuartile),
				MathUtils.exp2fm1(statistics.upperQuartile), false);
	}

	public float getLowerQuartile() {
		return lowerQuartile;
	}

	public float getUpperQuartile() {
		return upperQuartile;
	}
}
