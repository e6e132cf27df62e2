package client.tool.metaprofile.perturbations;

import client.chart.decorator.comparisonfilter.ComparisonFilter;
import client.data.accessor.MatrixDataAccessor;
import client.model.measureitem.MeasureItem;

import domain.category.tree.ComparisonNode;

import java.util.List;
import java.util.function.Predicate;

import util.math.statistics.ComparisonStatistics;

/**
 * Test predicate if comparison node fulfills the minimum filtering criteria (fold change / p-value) (and does not touch
 * groups)
 */
public class ComparisonFilterPredicate implements Predicate<ComparisonNode> {

	private List<MeasureItem> measureItems;
	private ComparisonFilter comparisonFilter;
	private MatrixDataAccessor<MeasureItem, ComparisonNode, ComparisonStatistics> dataAccessor;

	/**
	 * These counters are never reset, so they add up over every test call on this instance.
	 */
	private int nMatches;
	private int nMisMatches;

	public ComparisonFilterPredicate(
			List<MeasureItem> measureItems,
			ComparisonFilter comparisonFilter,
			MatrixDataAccessor<MeasureItem, ComparisonNode, ComparisonStatistics> dataAccessor
	) {
		this.measureItems = measureItems;
		this.comparisonFilter = comparisonFilter;
		this.dataAccessor = dataAccessor;
	}

	@Override
	public boolean test(
			ComparisonNode comparisonNode
	) {

		// With no measure items, every node passes, groups included, and is counted as a match, so
		// no filtering happens.
		if(measureItems == null)
		{
			nMatches++;
			return true;
		}

		boolean match = false;

		// Nodes without a comparison (groups) return false and change neither counter.
		if (comparisonNode.getComparison() != null) {

			match = true;

			for (MeasureItem measureItem : measureItems) {

				ComparisonStatistics cs = dataAccessor.get(measureItem, comparisonNode);

				Float foldChange = comparisonFilter.getFoldChange();
				Float pValue = comparisonFilter.getPValue();

				// A null threshold turns that criterion off, and a NaN value fails it. Both
				// comparisons are strict: with threshold 2, a fold change of -2.0 fails.
				boolean foldChangeMatch = (foldChange == null ||
						(!Float.isNaN(cs.getLinearRatio()) &&
								Math.abs(cs.getFoldChange()) > foldChange
				));
				boolean pValueMatch = (pValue == null ||
						(!Float.isNaN(cs.getPValue()) &&
								cs.getPValue() < pValue
								));

				match = match && foldChangeMatch && pValueMatch;

				// A node matches only if every measure item passes. An empty item list leaves
				// match true.
				if (!match)
					break;
			}

			if (match)
				nMatches++;
			else
				nMisMatches++;

		}
		return match;
	}

	public ComparisonFilter getComparisonFilter()
	{
		return comparisonFilter;
	}

	/**
	 * Returns the number of matching profile elements
	 * @return The number of matching profile elements
	 */
	public int getNumMatches()
	{
		return nMatches;
	}

	/**
	 * Returns the number of non-matching profile elements
	 * @return The number of non-matching profile elements
	 */
	public int getNumMisMatches()
	{
		return nMisMatches;
	}
}
