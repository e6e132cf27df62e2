package util;

import domain.experiment.AggregateTO;
import domain.experiment.Chip;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import transfer.ChipStatistics;

/**
 * Pools single-cell aggregates (chips) by biosample: counts and library sizes are summed per biosample and the
 * linear signal of a biosample is its counts per million.
 */
public class AggregateUtils {

	private static final float PER_MILLION = 1e6f;

	private AggregateUtils() {
	}

	public static Map<Integer, Integer> getBiosampleIdByChipId(Map<Integer, List<AggregateTO>> aggregatesByExperimentId) {
		return getBiosampleIdByChipId(MapUtils.getMultiMapValues(aggregatesByExperimentId));
	}

	public static Map<Integer, Integer> getBiosampleIdByChipId(Collection<AggregateTO> aggregates) {
		Map<Integer, Integer> biosampleIdByChipId = new HashMap<>(aggregates.size());
		for (AggregateTO aggregate : aggregates) {
			biosampleIdByChipId.put(aggregate.getChipId(), aggregate.getBiosample().getId());
		}
		return biosampleIdByChipId;
	}

	/**
	 * @return the biosample ID of each chip, in chip order
	 */
	public static List<Integer> getBiosampleIds(Map<Integer, List<AggregateTO>> aggregatesByExperimentId,
			List<Integer> chipIds) {
		Map<Integer, Integer> biosampleIdByChipId = getBiosampleIdByChipId(aggregatesByExperimentId);
		List<Integer> biosampleIds = new ArrayList<>(chipIds.size());
		for (Integer chipId : chipIds) {
			biosampleIds.add(biosampleIdByChipId.get(chipId));
		}
		return biosampleIds;
	}

	/**
	 * @param chipsStatistics the statistics of the chips, in the order of the biosample IDs
	 * @return the summed library sizes by biosample ID
	 */
	public static Map<Integer, Float> concatSumOfCount(List<ChipStatistics> chipsStatistics, List<Integer> biosampleIds) {
		Map<Integer, Float> sumByBiosampleId = new LinkedHashMap<>();
		for (int i = 0; i < biosampleIds.size(); i++) {
			sumByBiosampleId.merge(biosampleIds.get(i), chipsStatistics.get(i).getSumOfCount(), Float::sum);
		}
		return sumByBiosampleId;
	}

	/**
	 * @param expectedCounts the counts by measure (rows) and chip (columns, in the order of the biosample IDs)
	 * @return the summed counts of each measure by biosample ID
	 */
	public static Map<Integer, float[]> concatExpectedCounts(List<Chip> chips, float[][] expectedCounts,
			List<Integer> biosampleIds) {
		Map<Integer, float[]> countsByBiosampleId = new LinkedHashMap<>();
		for (int j = 0; j < chips.size(); j++) {
			float[] counts = countsByBiosampleId.computeIfAbsent(biosampleIds.get(j), id -> new float[expectedCounts.length]);
			for (int i = 0; i < expectedCounts.length; i++) {
				counts[i] += expectedCounts[i][j];
			}
		}
		return countsByBiosampleId;
	}

	/**
	 * @return the counts per million by measure (rows) and biosample (columns, in the given order)
	 */
	public static float[][] aggregateLinearSignalData(Map<Integer, float[]> countsByBiosampleId,
			Map<Integer, Float> sumOfCountsByBiosampleId, List<Integer> sortedIds) {
		float[][] data = convertToArray(countsByBiosampleId, sortedIds);
		for (int j = 0; j < sortedIds.size(); j++) {
			float sumOfCounts = sumOfCountsByBiosampleId.get(sortedIds.get(j));
			for (int i = 0; i < data.length; i++) {
				data[i][j] = sumOfCounts > 0 ? data[i][j] / sumOfCounts * PER_MILLION : 0f;
			}
		}
		return data;
	}

	/**
	 * @return the counts per million by measure (rows) and biosample (columns, by ascending biosample ID)
	 */
	public static float[][] aggregateLinearSignalData(List<Chip> chips, List<ChipStatistics> chipsStatistics,
			float[][] expectedCounts, List<Integer> biosampleIds) {
		Map<Integer, float[]> countsByBiosampleId = concatExpectedCounts(chips, expectedCounts, biosampleIds);
		Map<Integer, Float> sumOfCountsByBiosampleId = concatSumOfCount(chipsStatistics, biosampleIds);
		List<Integer> sortedIds = new ArrayList<>(countsByBiosampleId.keySet());
		sortedIds.sort(null);
		return aggregateLinearSignalData(countsByBiosampleId, sumOfCountsByBiosampleId, sortedIds);
	}

	/**
	 * @return the values by measure (rows) and biosample (columns, in the given order)
	 */
	public static float[][] convertToArray(Map<Integer, float[]> valuesByBiosampleId, List<Integer> sortedIds) {
		int numMeasures = sortedIds.isEmpty() ? 0 : valuesByBiosampleId.get(sortedIds.get(0)).length;
		float[][] data = new float[numMeasures][sortedIds.size()];
		for (int j = 0; j < sortedIds.size(); j++) {
			float[] values = valuesByBiosampleId.get(sortedIds.get(j));
			for (int i = 0; i < numMeasures; i++) {
				data[i][j] = values[i];
			}
		}
		return data;
	}
}
