/*
 * Orders rows by the median of one fixed measure item's distribution statistics, with the highest
 * median first and NaN medians placed after every number.
 */
package client.tool.metaprofile.condition.view;

import client.data.accessor.MatrixDataAccessor;
import client.model.measureitem.MeasureItem;

import java.util.Comparator;

import util.math.statistics.DistributionStatistics;

public class DistributionStatisticsComparator<Y> implements Comparator<Y> {

	private MeasureItem measureItem;
	private MatrixDataAccessor<MeasureItem, Y, DistributionStatistics> dataAccessor;
	
	public DistributionStatisticsComparator(MeasureItem measureItem, 
			MatrixDataAccessor<MeasureItem, Y, DistributionStatistics> dataAccessor) {
		this.measureItem = measureItem;
		this.dataAccessor = dataAccessor;
	}

	/**
	 * For example, medians 3.0 and 5.0 give signum(-2) = -1, which is negated to 1, so the 5.0 row
	 * sorts first. Two NaN medians compare as equal.
	 */
	@Override
	public int compare(Y o1, Y o2) {
		DistributionStatistics stat1 = dataAccessor.get(measureItem, o1);
		DistributionStatistics stat2 = dataAccessor.get(measureItem, o2);
		float v1 = stat1.getMedian();
		float v2 = stat2.getMedian();
		
		if (Float.isNaN(v1)) {
			return Float.isNaN(v2) ? 0 : 1;
		}
		else if (Float.isNaN(v2)) {
			return -1;
		}
		else {
			return (int) -Math.signum(v1 - v2);
		}
	}
}
