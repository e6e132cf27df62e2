/*
 * Provides absolute statistics for the nodes of a tree view through the lazy statistics accessor:
 * the base class receives the nodes in depth-first order, and computeStatistics passes the
 * requested measures and nodes to an AbsoluteStatisticsHelper along with the tree view, the
 * selected chips per node and the log-scale flag.
 */
package client.data.accessor;

import client.dsl.DataService;
import client.model.measureitem.MeasureItem;
import client.statistics.AbsoluteStatisticsHelper;

import domain.category.ProfileElement;
import domain.category.tree.Node;
import domain.category.tree.TreeView;
import domain.experiment.Chip;
import domain.mapping.Measure;

import java.util.List;
import java.util.Map;
import java.util.Set;

import util.math.statistics.AbsoluteStatistics;

public class AbsoluteStatisticsTreeViewAccessor<Y extends ProfileElement & Node<Y>> extends LazyStatisticsComputationAccessor<Y, AbsoluteStatistics> {
	private final TreeView<Y> treeView;
	private final Map<Y, Set<Chip>> selectedChipsByElement;
	private final boolean logScale;

	public AbsoluteStatisticsTreeViewAccessor(DataService dataService, List<MeasureItem> measureItems, TreeView<Y> treeView, Map<Y, Set<Chip>> selectedChipsByElement, boolean logScale) {
		super(dataService, measureItems, treeView.getElementsDepthFirst());
		this.treeView = treeView;
		this.selectedChipsByElement = selectedChipsByElement;
		this.logScale = logScale;
		// computeStatistics depends on this helper, so it is assigned before the base class is
		// initialized.
		this.helper = new AbsoluteStatisticsHelper(dataService);
		super.initialize(10, treeView.size());
	}

	@Override
	protected List<AbsoluteStatistics[]> computeStatistics(DataService dataService, List<Measure> measures, List<Y> profileElements) {
		return this.helper.compute(treeView, measures, profileElements, selectedChipsByElement, logScale);
	}
}
