/*
 * Computes statistics for a grid of profile elements (rows) by measures (columns) only when they
 * are asked for, and stores them in a result cache one rectangular chunk at a time using the
 * subclass's computeStatistics. Subclasses call initialize to set the chunk sizes and fill the
 * top-left chunk. After that, get finds the row and column indexes and, when the cell is empty,
 * computes the chunk that holds it. The position of the last computed chunk is kept, so that
 * moving one chunk down within the same measure chunk computes a run of rows instead of a single
 * chunk.
 */
package client.data.accessor;

import client.dsl.DataService;
import client.model.measureitem.MeasureItem;
import client.statistics.StatisticsHelper;

import domain.mapping.Measure;

import java.util.List;
import java.util.Map;

import util.MapUtils;
import util.math.statistics.Statistics;

public abstract class LazyStatisticsComputationAccessor<Y, T extends Statistics> implements MatrixDataAccessor<MeasureItem, Y, T> {
	protected static final int DEFAULT_MEASURE_CHUNK_SIZE = 10;
	protected static final int DEFAULT_PROFILE_ELEMENT_CHUNK_SIZE = 1000;

	private final DataService dataService;

	private final List<Measure> measures;

	private final List<Y> profileElements;

	private final Map<Measure, Integer> columnByMeasure;

	private final Map<Y, Integer> rowByProfileElement;

	/**
	 * Cache indexed [profile element row][measure column], where null means not yet computed; the
	 * cast from a Statistics array works because T erases to Statistics.
	 */
	private final T[][] result;

	private int measureChunkSize;

	private int profileElementChunkSize;

	/**
	 * Both start at -1, so the first lookup never counts as a step down from an earlier chunk.
	 */
	private int lastComputedMeasureChunkNumber;

	private int lastComputedProfileElementChunkNumber;

	protected StatisticsHelper<T> helper;

	public LazyStatisticsComputationAccessor(DataService dataService, List<MeasureItem> measureItems, List<Y> profileElements) {
		this.dataService = dataService;
		measures = MeasureItem.getMeasures(measureItems);
		this.profileElements = profileElements;

		columnByMeasure = MapUtils.createIndexMap(measures);
		rowByProfileElement = MapUtils.createIndexMap(profileElements);

		result = (T[][]) new Statistics[profileElements.size()][measures.size()];

		measureChunkSize = DEFAULT_MEASURE_CHUNK_SIZE;
		profileElementChunkSize = DEFAULT_PROFILE_ELEMENT_CHUNK_SIZE;

		lastComputedMeasureChunkNumber = -1;
		lastComputedProfileElementChunkNumber = -1;
	}

	protected void initialize(int measureChunkSize, int profileElementChunkSize) {
		this.measureChunkSize = measureChunkSize;
		this.profileElementChunkSize = profileElementChunkSize;

		// Example: with 25 measures, 400 elements and sizes 10 and 1000, this fills columns 0 to
		// 10 and rows 0 to 400.
		computeStatisticsForChunk(0, Math.min(measures.size(), measureChunkSize), 0, Math.min(profileElements.size(), profileElementChunkSize));
	}

	@Override
	public T get(MeasureItem measureItem, Y profileElement) {
		Integer column = columnByMeasure.get(measureItem.getMeasure());
		Integer row = rowByProfileElement.get(profileElement);
		return (column != null && row != null) ? get(row, column) : null;
	}

	private T get(Integer row, Integer column) {
		T statistics = result[row][column];

		if (statistics == null) {
			// Example with sizes 10 and 1000: row 2500 and column 7 fall in measure chunk 0 and
			// profile element chunk 2.
			int measureChunkNumber = column / measureChunkSize;
			int profileElementChunkNumber = row / profileElementChunkSize;

			int deltaMeasureChunkNumber = measureChunkNumber - lastComputedMeasureChunkNumber;
			int deltaProfileElementChunkNumber = profileElementChunkNumber - lastComputedProfileElementChunkNumber;

			// Only the same measure chunk one chunk further down, such as last (0,1) and now
			// (0,2), takes the run path; any other move computes just the chunk that holds the
			// cell.
			if (deltaMeasureChunkNumber == 0 && deltaProfileElementChunkNumber == 1) {
				computeStatisticsForRunOfProfileElements(measureChunkNumber, profileElementChunkNumber);
			} else {
				int measureFromIndex = measureChunkNumber * measureChunkSize;
				int measureToIndex = Math.min(measureFromIndex + measureChunkSize, measures.size());

				int profileElementFromIndex = profileElementChunkNumber * profileElementChunkSize;
				int profileElementToIndex = Math.min(profileElementFromIndex + profileElementChunkSize, profileElements.size());

				computeStatisticsForChunk(measureFromIndex, measureToIndex, profileElementFromIndex, profileElementToIndex);
			}

			lastComputedMeasureChunkNumber = measureChunkNumber;
			lastComputedProfileElementChunkNumber = profileElementChunkNumber;

			// The cell is read again after computing; if the subclass gave nothing for it, it
			// stays null and the next lookup computes again.
			statistics = result[row][column];
		}

		return statistics;
	}

	/**
	 * Starting at the given chunk, widens the row range one chunk at a time toward the end of the
	 * list; when it reaches the end or the checked cell already holds a value, it computes the
	 * range collected so far and starts a new range there.
	 */
	private void computeStatisticsForRunOfProfileElements(int measureChunkNumber, int startProfileElementChunkNumber) {
		int measureFromIndex = measureChunkNumber * measureChunkSize;
		int measureToIndex = Math.min(measureFromIndex + measureChunkSize, measures.size());

		int profileElementFromIndex = startProfileElementChunkNumber * profileElementChunkSize;
		int profileElementToIndex = profileElementFromIndex;

		do {
			profileElementToIndex = Math.min(profileElementToIndex + profileElementChunkSize, profileElements.size());

			if (profileElementToIndex >= profileElements.size() || result[profileElementToIndex][measureChunkNumber] != null) {
				computeStatisticsForChunk(measureFromIndex, measureToIndex, profileElementFromIndex, profileElementToIndex);
				profileElementFromIndex = profileElementToIndex;
			}
		} while (profileElementToIndex < profileElements.size());
	}

	/**
	 * Ranges are half-open. The returned list must hold one array per profile element, each
	 * ordered like the measure sublist; an empty list leaves the cells null.
	 */
	private void computeStatisticsForChunk(int measureFromIndex, int measureToIndex, int profileElementFromIndex, int profileElementToIndex) {
		List<Measure> measuresChunk = measures.subList(measureFromIndex, measureToIndex);
		List<Y> profileElementsChunk = profileElements.subList(profileElementFromIndex, profileElementToIndex);

		List<T[]> statisticsChunk = computeStatistics(dataService, measuresChunk, profileElementsChunk);
		if (!statisticsChunk.isEmpty()) {
			for (int i = 0 ; i < profileElementsChunk.size() ; i++) {
				T[] statisticsForMeasures = statisticsChunk.get(i);

				for (int j = 0 ; j < measuresChunk.size() ; j++) {
					result[profileElementFromIndex + i][measureFromIndex + j] = statisticsForMeasures[j];
				}
			}
		}
	}

	protected abstract List<T[]> computeStatistics(DataService dataService, List<Measure> measures, List<Y> profileElements);
}
