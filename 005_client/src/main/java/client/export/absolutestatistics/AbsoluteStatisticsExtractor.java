/*
 * Formats one statistic of a measure item as text for the chosen option. Two number formats are
 * built once from the data format option, one for values and one for p-values. A scaler built with
 * the log-scale flag serves the expression-potential ratio. Every option reports its cell class as
 * Float.
 */
package client.export.absolutestatistics;

import client.data.ExpressionPotentialFloatScaler;
import client.export.data.DataFormatOption;
import client.export.data.extractor.DataExtractor;
import client.export.data.format.FloatFormat;
import client.export.data.format.FloatFormatFactory;
import client.model.measureitem.MeasureItem;

import util.math.StatUtils;
import util.math.statistics.AbsoluteStatistics;

public class AbsoluteStatisticsExtractor implements DataExtractor<AbsoluteStatistics, AbsoluteStatisticsOption> {

	private FloatFormat floatFormat;
	private FloatFormat pValueFormat;
	private ExpressionPotentialFloatScaler scaler;

	public AbsoluteStatisticsExtractor(boolean logScale, DataFormatOption dataFormatOption) {
		this.floatFormat = FloatFormatFactory.createFormat(dataFormatOption);
		this.pValueFormat = FloatFormatFactory.createPValueFormat(dataFormatOption);
		this.scaler = new ExpressionPotentialFloatScaler(logScale);
	}
	
	@Override
	public String get(MeasureItem measureItem, AbsoluteStatistics statistics, AbsoluteStatisticsOption option) {
		switch (option) {
		case MEAN:
			return floatFormat.format(statistics.getMean());
		case STANDARD_DEVIATION:
			return floatFormat.format(statistics.getStdDev());		
		case STANDARD_ERROR:
			// Standard error is not read from the statistics; it is computed from the standard
			// deviation and the sample count n.
			return floatFormat.format(StatUtils.stdError(statistics.getStdDev(), statistics.getN()));		
		case CONFIDENCE_INTERVAL:
			return floatFormat.format(statistics.getConfIntHalfWidth());		
		case PVALUE_ANOVA:
			// Both p-value columns use the separate p-value format rather than floatFormat.
			return pValueFormat.format(statistics.getPValueANOVA());		
		case PVALUE_LEVENSTEST:
			return pValueFormat.format(statistics.getPValueLevenesTest());		
		case RATIO_EXPRESSIONPOTENTIAL:
			// The ratio depends on the measure item as well as the mean, which is why get receives
			// the item; the scaled float is then printed with the value format.
			float percentExpressionPotential = scaler.scale(measureItem, statistics.getMean());
			return floatFormat.format(percentExpressionPotential);
		default:
			throw new IllegalArgumentException(option.getProperties().getCaption());
		}
	}

	@Override
	public Class<?> getClass(MeasureItem measureItem, AbsoluteStatistics statistics, AbsoluteStatisticsOption option) {
		// Returns Float for all options, including the p-value columns.
		return Float.class;
	}

}
