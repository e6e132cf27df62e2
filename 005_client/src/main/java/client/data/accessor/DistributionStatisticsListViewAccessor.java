/*
 * Provides distribution statistics for the elements of a list view through the lazy statistics
 * accessor; computeStatistics passes whatever measures and elements the base class requests to a
 * DistributionStatisticsHelper, together with the list view, the selected chips per element and
 * the log-scale flag.
 */
package client.data.accessor;

import client.dsl.DataService;
import client.model.measureitem.MeasureItem;
import client.statistics.DistributionStatisticsHelper;

import domain.category.list.ListView;
import domain.experiment.Chip;
import domain.mapping.Measure;

import java.util.List;
import java.util.Map;
import java.util.Set;

import util.math.statistics.DistributionStatistics;

public class DistributionStatisticsListViewAccessor<Y> extends LazyStatisticsComputationAccessor<Y, DistributionStatistics> {
	private final ListView<Y> listView;
	private final Map<Y, Set<Chip>> selectedChipsByElement;
	private final boolean logScale;

	public DistributionStatisticsListViewAccessor(DataService dataService, List<MeasureItem> measureItems, ListView<Y> listView, Map<Y, Set<Chip>> selectedChipsByElement, boolean logScale) {
		super(dataService, measureItems, listView.getElements());
		this.listView = listView;
		this.selectedChipsByElement = selectedChipsByElement;
		this.logScale = logScale;
		// The helper is built from the same data service and set before initialize, since
		// computeStatistics needs it.
		this.helper = new DistributionStatisticsHelper(dataService);
		super.initialize(10, listView.size());

	}

	@Override
	protected List<DistributionStatistics[]> computeStatistics(DataService dataService, List<Measure> measures, List<Y> profileElements) {
		return this.helper.compute(listView, measures, profileElements, selectedChipsByElement, logScale);
	}
}
