/*
 * Gives comparison statistics for comparison nodes by measure, with each tile computed by
 * ComparisonStatisticsHelper. Rows are the nodes in the given order. Each node's treatment chips
 * and control chips come from the two maps passed in. A tile holds one array per node, and each
 * array is ordered like the tile's measures.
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

public class TiledComparisonStatisticsAccessor extends TiledMatrixDataAccessor<ComparisonNode, ComparisonStatistics, List<ComparisonStatistics[]>> {
	private final Map<ComparisonNode, Set<Chip>> treatmentChipsByComparisonNode;

	private final Map<ComparisonNode, Set<Chip>> controlChipsByComparisonNode;

	private final ComparisonStatisticsHelper helper;

	public TiledComparisonStatisticsAccessor(DataService dataService, List<MeasureItem> measureItems,
	                                         List<ComparisonNode> comparisonNodes, Map<ComparisonNode, Set<Chip>> treatmentChipsByComparisonNode,
	                                         Map<ComparisonNode, Set<Chip>> controlChipsByComparisonNode) {
		super(dataService, measureItems, comparisonNodes);

		this.treatmentChipsByComparisonNode = treatmentChipsByComparisonNode;
		this.controlChipsByComparisonNode = controlChipsByComparisonNode;

		helper = new ComparisonStatisticsHelper(dataService);
	}

	@Override
	protected List<ComparisonStatistics[]> computeTile(DataService dataService, List<Measure> measures, List<ComparisonNode> comparisonNodes) {
		// The helper already has the service from the constructor, so only the nodes, the measures
		// and the two chip maps are passed on.
		return helper.compute(comparisonNodes, measures, treatmentChipsByComparisonNode, controlChipsByComparisonNode);
	}

	@Override
	protected ComparisonStatistics getElement(List<ComparisonStatistics[]> tile, int tileRow, int tileColumn) {
		// tileRow is the node's index in the full node list, because every tile covers all nodes.
		return tile.get(tileRow)[tileColumn];
	}
}
