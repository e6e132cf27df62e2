/*
 * Orders comparison nodes by descending ratio for one measure item, read through a matrix data
 * accessor. The flag set at construction picks the log ratio or the linear ratio. NaN ratios sort
 * after real ones, and two NaNs compare equal.
 */
package client.tool.metaprofile.perturbations;

import client.data.accessor.MatrixDataAccessor;
import client.model.measureitem.MeasureItem;

import domain.category.tree.ComparisonNode;

import java.util.Comparator;

import util.math.statistics.ComparisonStatistics;

public class RatioComparator implements Comparator<ComparisonNode> {

	private MeasureItem measureItem;
	private MatrixDataAccessor<MeasureItem, ComparisonNode, ComparisonStatistics> dataAccessor;
	protected boolean logScale;

	public RatioComparator(MeasureItem measureItem, MatrixDataAccessor<MeasureItem, ComparisonNode, ComparisonStatistics> dataAccessor,
			boolean logScale) {
		this.measureItem = measureItem;
		this.dataAccessor = dataAccessor;
		this.logScale = logScale;
	}

	@Override
	public int compare(ComparisonNode o1, ComparisonNode o2) {
		ComparisonStatistics cs1 = dataAccessor.get(measureItem, o1);
		ComparisonStatistics cs2 = dataAccessor.get(measureItem, o2);
		// The statistics are dereferenced with no null check, so the accessor must return a value
		// for every node being sorted.
		float r1 = logScale ? cs1.getLogRatio() : cs1.getLinearRatio();
		float r2 = logScale ? cs2.getLogRatio() : cs2.getLinearRatio();
		if (Float.isNaN(r1) && !Float.isNaN(r2)) {
			return 1;
		} else if (!Float.isNaN(r1) && Float.isNaN(r2)) {
			return -1;
		} else if (Float.isNaN(r1) && Float.isNaN(r2)) {
			return 0;
		}
		// For example, log ratios 2.5 and 1.0 give signum(1.5)=1, negated to -1, so the 2.5 node
		// sorts first.
		return (int) -Math.signum(r1 - r2);
	}
}
