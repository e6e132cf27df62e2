/*
 * Provides comparison statistics for a list of comparison nodes through the lazy statistics
 * accessor; computeStatistics passes the requested measures and nodes to a
 * ComparisonStatisticsHelper with the treatment and control chips of each node.
 */
package client.data.accessor;

import client.dsl.DataService;
import client.model.measureitem.MeasureItem;
import client.statistics.ComparisonStatisticsHelper;

import domain.category.tree.ComparisonNode;
import domain.experiment.Chip;
import domain.mapping.Measure;

import java.util.List;
import java.util.Map;
import java.util.Set;

import util.math.statistics.ComparisonStatistics;

public class ComparisonStatisticsAccessor extends LazyStatisticsComputationAccessor<ComparisonNode, ComparisonStatistics> {
	private Map<ComparisonNode, Set<Chip>> treatmentChipsByComparisonNode;
	private Map<ComparisonNode, Set<Chip>> controlChipsByComparisonNode;
	/**
	 * Created in the constructor from the same data service, before initialize runs, since
	 * computeStatistics relies on it.
	 */
	private final ComparisonStatisticsHelper helper;

	public ComparisonStatisticsAccessor(DataService dataService, List<MeasureItem> measureItems, List<ComparisonNode> comparisonNodes, Map<ComparisonNode, Set<Chip>> treatmentChipsByComparisonNode, Map<ComparisonNode, Set<Chip>> controlChipsByComparisonNode) {
		super(dataService, measureItems, comparisonNodes);
		this.treatmentChipsByComparisonNode = treatmentChipsByComparisonNode;
		this.controlChipsByComparisonNode = controlChipsByComparisonNode;
		this.helper = new ComparisonStatisticsHelper(dataService);
		// Unlike the list and tree accessors, the second argument is the fixed 1000, not the
		// number of elements.
		super.initialize(10, 1000);
	}

	@Override
	protected List<ComparisonStatistics[]> computeStatistics(DataService dataService, List<Measure> measures, List<ComparisonNode> comparisonNodes) {
		return this.helper.compute(comparisonNodes, measures, treatmentChipsByComparisonNode, controlChipsByComparisonNode);
	}
}
