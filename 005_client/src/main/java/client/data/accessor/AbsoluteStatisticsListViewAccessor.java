/*
 * Provides absolute statistics for the elements of a list view by building on the lazy statistics
 * accessor: the base class is given the list's elements, and computeStatistics hands whichever
 * measures and elements it requests to an AbsoluteStatisticsHelper, together with the list view,
 * the selected chips per element and the log-scale flag.
 */
package client.data.accessor;

import client.dsl.DataService;
import client.model.measureitem.MeasureItem;
import client.statistics.AbsoluteStatisticsHelper;

import domain.category.ProfileElement;
import domain.category.list.ListView;
import domain.experiment.Chip;
import domain.mapping.Measure;

import java.util.List;
import java.util.Map;
import java.util.Set;

import util.math.statistics.AbsoluteStatistics;

public class AbsoluteStatisticsListViewAccessor<Y extends ProfileElement> extends LazyStatisticsComputationAccessor<Y, AbsoluteStatistics> {
	private final ListView<Y> listView;
	private final Map<Y, Set<Chip>> selectedChipsByElement;
	private final boolean logScale;

	public AbsoluteStatisticsListViewAccessor(DataService dataService, List<MeasureItem> measureItems, ListView<Y> listView, Map<Y, Set<Chip>> selectedChipsByElement, boolean logScale) {
		super(dataService, measureItems, listView.getElements());
		this.listView = listView;
		this.selectedChipsByElement = selectedChipsByElement;
		this.logScale = logScale;
		// computeStatistics uses this helper, so it must be set before any statistics are
		// requested.
		this.helper = new AbsoluteStatisticsHelper(dataService);
		super.initialize(10, listView.size());
	}

	@Override
	protected List<AbsoluteStatistics[]> computeStatistics(DataService dataService, List<Measure> measures, List<Y> profileElements) {
		return this.helper.compute(listView, measures, profileElements, selectedChipsByElement, logScale);
	}
}
