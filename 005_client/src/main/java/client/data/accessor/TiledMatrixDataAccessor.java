/*
 * Serves matrix values through a cache that holds one tile: a run of up to 100 consecutive measure
 * columns across every row. Subclasses compute a tile and pick an element out of it. A lookup
 * outside the cached columns replaces the tile with a new one that starts at the requested column.
 */
package client.data.accessor;

import client.dsl.DataService;
import client.model.measureitem.MeasureItem;

import domain.mapping.Measure;

import java.util.List;
import java.util.Map;

import util.MapUtils;

public abstract class TiledMatrixDataAccessor<Y, E, T> implements MatrixDataAccessor<MeasureItem, Y, E> {
	private static final int MEASURE_TILE_SIZE = 100;

	private final DataService dataService;

	private final List<Measure> measures;

	private final List<Y> profileElements;

	private final Map<Measure, Integer> columnByMeasure;

	private final Map<Y, Integer> rowByProfileElement;

	private int firstTileColumn;

	private int tileColumnSize;

	private T tile;

	public TiledMatrixDataAccessor(DataService dataService, List<MeasureItem> measureItems, List<Y> profileElements) {
		this.dataService = dataService;
		
		measures = MeasureItem.getMeasures(measureItems);
		this.profileElements = profileElements;

		// Together with tileColumnSize starting at 0, this makes the first lookup miss, since no
		// column is at least Integer.MAX_VALUE.
		firstTileColumn = Integer.MAX_VALUE;

		columnByMeasure = MapUtils.createIndexMap(measures);
		rowByProfileElement = MapUtils.createIndexMap(profileElements);
	}

	@Override
	public E get(MeasureItem measureItem, Y profileElement) {
		Integer column = columnByMeasure.get(measureItem.getMeasure());
		Integer row = rowByProfileElement.get(profileElement);
		return (column != null && row != null) ? get(row, column) : null;
	}

	private E get(Integer row, Integer column) {
		boolean isInTile = firstTileColumn <= column && column < firstTileColumn + tileColumnSize;

		if (!isInTile) {
			// Tiles are not aligned to multiples of 100. Example: with 320 measures, a miss at
			// column 250 covers 250 to 320 (size 70); a later lookup at 249 misses and builds a
			// new tile.
			List<Measure> tileMeasures = measures.subList(column, Math.min(column + MEASURE_TILE_SIZE, measures.size()));
			firstTileColumn = column;
			tileColumnSize = tileMeasures.size();
			tile = computeTile(dataService, tileMeasures, profileElements);
		}

		int localColumn = column - firstTileColumn;
		return getElement(tile, row, localColumn);
	}

	protected abstract E getElement(T tile, int tileRow, int tileColumn);

	protected abstract T computeTile(DataService dataService, List<Measure> measures, List<Y> chips);
}
