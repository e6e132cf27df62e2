/*
 * Turns one DistributionStatistics object into the text of a single exported field. The option
 * chooses which statistic is read. Each value goes through the number format chosen at
 * construction. The expression-potential ratio is scaled per measure item first, and every field
 * reports Float as its cell type.
 */
package client.export.distributionstatistics;

import client.data.ExpressionPotentialFloatScaler;
import client.export.data.DataFormatOption;
import client.export.data.extractor.DataExtractor;
import client.export.data.format.FloatFormat;
import client.export.data.format.FloatFormatFactory;
import client.model.measureitem.MeasureItem;

import util.math.StatUtils;
import util.math.statistics.DistributionStatistics;

/**
 * Associates distribution statistics objects with exportable field names.
 */
public class DistributionStatisticsExtractor implements DataExtractor<DistributionStatistics, DistributionStatisticsOption> {

    /**
     * Chosen once from the DataFormatOption and used for every value.
     */
    private FloatFormat floatFormat;

    /**
     * Used only for RATIO_EXPRESSIONPOTENTIAL.
     */
    private ExpressionPotentialFloatScaler scaler;

    /**
     * @param logScale
     *            log scale flag passed to the expression potential scaler
     * @param dataFormatOption
     *            Data format option
     */
    public DistributionStatisticsExtractor(boolean logScale, DataFormatOption dataFormatOption) {
        // The format is fixed here; a different format needs a new extractor.
        this.floatFormat = FloatFormatFactory.createFormat(dataFormatOption);
        scaler = new ExpressionPotentialFloatScaler(logScale);
    }

    @Override
    public String get(MeasureItem measureItem, DistributionStatistics statistics, DistributionStatisticsOption option) {
        // Each case reads one statistic; all but one pass it straight to the format.
        switch (option) {
        case MEAN:
            return this.floatFormat.format(statistics.getMean());
        case STANDARD_DEVIATION:
            return this.floatFormat.format(statistics.getStdDev());
        case CONFIDENCE_INTERVAL:
            return this.floatFormat.format(statistics.getConfIntHalfWidth());
        case STANDARD_ERROR:
            // Derived from the standard deviation and the sample count N, since the statistics
            // object holds no standard error of its own.
            return this.floatFormat.format(StatUtils.stdError(statistics.getStdDev(), statistics.getN()));
        case MEDIAN:
            return this.floatFormat.format(statistics.getMedian());
        case LOWER_QUARTILE:
            return this.floatFormat.format(statistics.getLowerQuartile());
        case LOWER_WHISKER:
            return this.floatFormat.format(statistics.getLowerWhisker());
        case UPPER_QUARTILE:
            return this.floatFormat.format(statistics.getUpperQuartile());
        case UPPER_WHISKER:
            return this.floatFormat.format(statistics.getUpperWhisker());
        case RATIO_EXPRESSIONPOTENTIAL:
            // The mean is scaled against the measure item's expression potential, so the result
            // depends on the item as well as on the statistics.
            float percentExpressionPotential = scaler.scale(measureItem, statistics.getMean());
            return this.floatFormat.format(percentExpressionPotential);
        default:
            // Reached only for a constant with no case above; the exception message is the
            // option's caption.
            throw new IllegalArgumentException(option.getProperties().getCaption());
        }
    }

    @Override
    public Class<?> getClass(MeasureItem measureItem, DistributionStatistics data, DistributionStatisticsOption option) {
        // Every field is reported as Float, so writers treat each cell as a number, the ratio
        // included.
        return Float.class;
    }
}
