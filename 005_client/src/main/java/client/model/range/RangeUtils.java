/*
 * Computes float value ranges over a grid of statistics or signal values for chart axes. The
 * generic getRange walks every x/y cell through a MatrixDataAccessor, skips null cells, and widens
 * min and max with the pair a MinMaxValueExtractor returns. The three extractor classes supply
 * mean plus or minus stdDev, whisker and outlier extremes, or a single ratio. The typed wrappers
 * pick an extractor and, except for comparison ratios, pass the result through
 * FloatRange.restrictLower with 0. When nothing is found, FloatRange.NEUTRAL_RANGE is returned,
 * and getSignalRange checks it by identity.
 */
package client.model.range;

import client.data.accessor.MatrixDataAccessor;
import client.data.accessor.SignalMatrixDataAccessor;
import client.model.measureitem.MeasureItem;

import domain.experiment.Chip;

import java.util.List;

import util.math.MathUtils;
import util.math.StatUtils;
import util.math.statistics.AbsoluteStatistics;
import util.math.statistics.ComparisonStatistics;
import util.math.statistics.DistributionStatistics;
import util.math.statistics.Statistics;

public class RangeUtils {

	@FunctionalInterface
	public static interface MinMaxValueExtractor<T extends Statistics> {
		/**
		 * Returns a two-element array for one statistics cell: index 0 is the candidate minimum
		 * and index 1 the candidate maximum.
		 */
		float[] getMinMax(T statistics);
	}

	public static final class AbsoluteStatisticsMinMaxValueExtractor
			implements MinMaxValueExtractor<AbsoluteStatistics> {
		@Override
		public float[] getMinMax(AbsoluteStatistics statistics) {
			// With one sample or none the standard deviation counts as 0, so the pair collapses to
			// the mean; for example, mean 5, stdDev 2 and n 3 give [3, 7].
			float stdDev = statistics.getN() > 1 ? statistics.getStdDev() : 0f;
			float meanN = statistics.getMean() - stdDev;
			float meanP = statistics.getMean() + stdDev;
			return new float[] { meanN, meanP };
		}
	}

	public static final class DistributionStatisticsMinMaxValueExtractor
			implements MinMaxValueExtractor<DistributionStatistics> {
		@Override
		public float[] getMinMax(DistributionStatistics statistics) {
			float[] outliers = statistics.getOutliers();
			// Outliers and whiskers are combined, so the range covers both whisker ends and any
			// outlier beyond them.
			float min = StatUtils.min(outliers);
			min = Math.min(min, statistics.getLowerWhisker());
			float max = StatUtils.max(outliers);
			max = Math.max(max, statistics.getUpperWhisker());
			return new float[] { min, max };
		}
	}

	public static final class ComparisonStatisticsMinMaxValueExtractor
			implements MinMaxValueExtractor<ComparisonStatistics> {

		private final boolean logScale;

		public ComparisonStatisticsMinMaxValueExtractor(boolean logScale) {
			this.logScale = logScale;
		}

		@Override
		public float[] getMinMax(ComparisonStatistics statistics) {
			// Both ends are the same ratio, so each cell contributes a single point to the range.
			float ratio = logScale ? statistics.getLogRatio() : statistics.getLinearRatio();
			return new float[] { ratio, ratio };
		}
	}

	public static <X, Y, T extends Statistics> FloatRange getRange(List<X> xCategories, List<Y> yCategories,
			MatrixDataAccessor<X, Y, T> dataAccessor, MinMaxValueExtractor<T> minMaxValueExtractor) {
		if (xCategories.isEmpty() || yCategories.isEmpty())
			return FloatRange.NEUTRAL_RANGE;

		// Infinite seeds let the first value found replace both bounds, and foundMinMax keeps them
		// from being returned when every cell is null.
		float min = Float.POSITIVE_INFINITY;
		float max = Float.NEGATIVE_INFINITY;
		boolean foundMinMax = false;

		for (Y yCategory : yCategories) {
			for (X xCategory : xCategories) {
				T statistics = dataAccessor.get(xCategory, yCategory);
				if (statistics == null)
					continue;

				float[] minMax = minMaxValueExtractor.getMinMax(statistics);
				min = Math.min(min, minMax[0]);
				max = Math.max(max, minMax[1]);
				foundMinMax = true;
			}
		}

		return foundMinMax ? new FloatRange(min, max) : FloatRange.NEUTRAL_RANGE;
	}

	public static FloatRange getRange(List<MeasureItem> measureItems, List<Chip> chips,
			SignalMatrixDataAccessor dataAccessor) {
		// Lists that hold only null chips go straight to the neutral range before the loop.
		if (measureItems.isEmpty() || chips.isEmpty() || !containsNonNull(chips))
			return FloatRange.NEUTRAL_RANGE;

		float min = Float.POSITIVE_INFINITY;
		float max = Float.NEGATIVE_INFINITY;
		boolean foundMinMax = false;

		for (MeasureItem measureItem : measureItems) {
			for (Chip chip : chips) {
				// Null chips and chips whose experiment has no signal are skipped, so if no chip
				// qualifies the neutral range is returned.
				if (chip == null || !chip.getReplica().getExperiment().hasSignal())
					continue;

				float signal = dataAccessor.getLinearValue(measureItem, chip);
				min = Math.min(min, signal);
				max = Math.max(max, signal);
				foundMinMax = true;
			}
		}

		return foundMinMax ? new FloatRange(min, max) : FloatRange.NEUTRAL_RANGE;
	}

	private static <T> boolean containsNonNull(List<T> elements) {
		return elements.stream().anyMatch(element -> element != null);
	}

	public static FloatRange getSignalRange(List<MeasureItem> measureItems, List<Chip> chips,
			SignalMatrixDataAccessor dataAccessor, boolean logScale) {
		FloatRange range = getRange(measureItems, chips, dataAccessor);
		// The identity comparison leaves the neutral range unchanged instead of transforming its
		// bounds; any other range has both bounds passed through MathUtils.regLog2.
		if (logScale && !(range == FloatRange.NEUTRAL_RANGE))
			range = new FloatRange(MathUtils.regLog2(range.getMin()), MathUtils.regLog2(range.getMax()));
		return FloatRange.restrictLower(range, 0);
	}

	public static <X, Y> FloatRange getAbsoluteStatisticsRange(List<X> xCategories, List<Y> yCategories,
			MatrixDataAccessor<X, Y, AbsoluteStatistics> dataAccessor) {
		FloatRange range = getRange(xCategories, yCategories, dataAccessor, new AbsoluteStatisticsMinMaxValueExtractor());
		return FloatRange.restrictLower(range, 0);
	}

	public static <X, Y> FloatRange getDistributionStatisticsRange(List<X> xCategories, List<Y> yCategories,
			MatrixDataAccessor<X, Y, DistributionStatistics> dataAccessor) {
		FloatRange range = getRange(xCategories, yCategories, dataAccessor,
				new DistributionStatisticsMinMaxValueExtractor());
		return FloatRange.restrictLower(range, 0);
	}

	public static <X, Y> FloatRange getComparisonStatisticsRange(List<X> xCategories, List<Y> yCategories,
			MatrixDataAccessor<X, Y, ComparisonStatistics> dataAccessor, boolean logScale) {
		// Ratios get no lower restriction, so negative log ratios remain in the range.
		return getRange(xCategories, yCategories, dataAccessor, new ComparisonStatisticsMinMaxValueExtractor(logScale));
	}
}
