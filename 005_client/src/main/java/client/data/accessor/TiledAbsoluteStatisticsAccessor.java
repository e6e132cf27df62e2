/*
 * Gives absolute statistics for the elements of a list view by measure, with each tile computed by
 * AbsoluteStatisticsHelper. Rows are the list view's elements in order. The helper gets the list
 * view, the chips selected for each element and the logScale flag. A tile is a list with one entry
 * per element, and each entry is an array ordered like the tile's measures.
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

public class TiledAbsoluteStatisticsAccessor<Y extends ProfileElement> extends TiledMatrixDataAccessor<Y, AbsoluteStatistics, List<AbsoluteStatistics[]>> {
	private final ListView<Y> listView;

	private final Map<Y, Set<Chip>> selectedChipsByElement;

	private final boolean logScale;

	private final AbsoluteStatisticsHelper helper;

	public TiledAbsoluteStatisticsAccessor(DataService dataService, List<MeasureItem> measureItems,
	                                       ListView<Y> listView, Map<Y, Set<Chip>> selectedChipsByElement,
	                                       boolean logScale) {
		super(dataService, measureItems, listView.getElements());

		this.listView = listView;
		this.selectedChipsByElement = selectedChipsByElement;
		this.logScale = logScale;

		helper = new AbsoluteStatisticsHelper(dataService);
	}

	@Override
	protected List<AbsoluteStatistics[]> computeTile(DataService dataService, List<Measure> measures, List<Y> profileElements) {
		// The helper was built with the same service in the constructor, so the dataService
		// argument is not passed on here.
		return helper.compute(listView, measures, profileElements, selectedChipsByElement, logScale);
	}

	@Override
	protected AbsoluteStatistics getElement(List<AbsoluteStatistics[]> tile, int localRow, int localColumn) {
		// localRow is the element's index in the whole element list, because each tile covers
		// every row; localColumn is relative to the tile's first measure.
		return tile.get(localRow)[localColumn];
	}
}
