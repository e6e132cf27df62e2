/*
 * Provides distribution statistics for tree nodes through the lazy statistics accessor: the base
 * class gets the nodes in depth-first order, and computeStatistics passes the requested measures
 * and nodes to a DistributionStatisticsHelper with the tree view, the selected chips per node and
 * the log-scale flag.
 */
package client.data.accessor;

import client.dsl.DataService;
import client.model.measureitem.MeasureItem;
import client.statistics.DistributionStatisticsHelper;

import domain.category.ProfileElement;
import domain.category.tree.Node;
import domain.category.tree.TreeView;
import domain.experiment.Chip;
import domain.mapping.Measure;

import java.util.List;
import java.util.Map;
import java.util.Set;

import util.math.statistics.DistributionStatistics;

public class DistributionStatisticsTreeViewAccessor<Y extends Node<Y> & ProfileElement> extends LazyStatisticsComputationAccessor<Y, DistributionStatistics> {
	private final TreeView<Y> treeView;
	private final Map<Y, Set<Chip>> selectedChipsByElement;
	private final boolean logScale;

	public DistributionStatisticsTreeViewAccessor(DataService dataService, List<MeasureItem> measureItems, TreeView<Y> treeView, Map<Y, Set<Chip>> selectedChipsByElement, boolean logScale) {
		super(dataService, measureItems, treeView.getElementsDepthFirst());
		this.treeView = treeView;
		this.selectedChipsByElement = selectedChipsByElement;
		this.logScale = logScale;
		// Assigned before initialize, because computeStatistics relies on it once the base class
		// asks for statistics.
		this.helper = new DistributionStatisticsHelper(dataService);
		super.initialize(10, treeView.size());
	}

	@Override
	protected List<DistributionStatistics[]> computeStatistics(DataService dataService, List<Measure> measures, List<Y> profileElements) {
		return this.helper.compute(treeView, measures, profileElements, selectedChipsByElement, logScale);
	}
}
