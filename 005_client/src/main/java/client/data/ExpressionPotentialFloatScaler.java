package client.data;

import client.model.measureitem.MeasureItem;

/**
 * Expression Potential scaler. Values are scaled linearly between the lower percentile and the upper percentile
 * (plus an epsilon) of the measure, so that the lower percentile maps to 0.
 */
public class ExpressionPotentialFloatScaler implements FloatScaler {

	private static final float EPSILON = 1;

	/**
	 * Chooses which percentiles are read from the measure statistics. It can be changed after
	 * construction.
	 */
	private boolean logScale;

	public ExpressionPotentialFloatScaler(boolean logScale) {
		this.logScale = logScale;
	}

	public boolean isLogScale() {
		return this.logScale;
	}

	public void setLogScale(boolean logScale) {
		this.logScale = logScale;
	}

	@Override
	public float scale(MeasureItem measureItem, float value) {
		float lowerLimit = measureItem.getMeasureStatistics().getLowerPercentile(logScale);
		float upperLimit = measureItem.getMeasureStatistics().getUpperPercentile(logScale) + EPSILON;
		// Example: lower 2 and upper 10 give upperLimit 11, so 2 maps to 0 and 10 maps to 8/9.
		// EPSILON keeps the divisor positive when both percentiles are equal. Results are not
		// clamped.
		return (value - lowerLimit) / (upperLimit - lowerLimit);
	}
}
