package server.service;

import constant.DataType;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.IntStream;

import server.data.ServerData;

import transfer.measure.FloatMeasureData;

import util.math.MathUtils;
import util.math.StatUtils;
import util.math.statistics.ComparisonStatisticsUtils;

/**
 * Part of a stand-in for the Genevestigator server.
 * <p>
 * Reads the expression of samples given as groups of chip IDs, as the client sends them: a group is one chip, or the
 * aggregates (cells) of one biosample.
 */
final class Samples {
	private Samples() {
	}

	/**
	 * @return the IDs of the platform's measures of genels of the given type, ascending
	 */
	static int[] getMeasureIds(ServerData data, int platformId, int genelTypeId) {
		return IntStream.of(data.getMeasureIds(platformId))
				.filter(m -> data.getGenelIds(m).stream().anyMatch(g -> data.getGenel(g).getGenelType().getId() == genelTypeId))
				.toArray();
	}

	static int[][] singletons(List<Integer> chipIds) {
		return chipIds.stream().map(id -> new int[] { id }).toArray(int[][]::new);
	}

	/**
	 * @return one log2 value per sample: the chip's value, or the log2 of the mean linear value of the group's chips
	 */
	static float[] getLogValues(ServerData data, int measureId, int[][] chipIdGroups) {
		float[] values = new float[chipIdGroups.length];
		for (int s = 0; s < chipIdGroups.length; s++) {
			int[] group = chipIdGroups[s];
			if (group.length == 1) {
				values[s] = data.getSignal(measureId, group[0]);
			} else {
				float sum = 0;
				for (int chipId : group) {
					sum += MathUtils.exp2m1(data.getSignal(measureId, chipId));
				}
				values[s] = MathUtils.regLog2(sum / group.length);
			}
		}
		return values;
	}

	/**
	 * @return one count per sample: the sum of the expected counts of the group's chips
	 */
	static float[] getCounts(ServerData data, int measureId, int[][] chipIdGroups) {
		float[] counts = new float[chipIdGroups.length];
		for (int s = 0; s < chipIdGroups.length; s++) {
			for (int chipId : chipIdGroups[s]) {
				counts[s] += data.getValue(DataType.EXPECTED_COUNT, measureId, chipId);
			}
		}
		return counts;
	}

	/**
	 * @return the log ratio (treatment - control) and the t-test p-value of a comparison
	 */
	static float[] getLogRatioAndPValue(ServerData data, int measureId, int[][] treatmentGroups,
			int[][] controlGroups) {
		float[] treatment = getLogValues(data, measureId, treatmentGroups);
		float[] control = getLogValues(data, measureId, controlGroups);
		return new float[] { StatUtils.logRatio(treatment, control),
				ComparisonStatisticsUtils.pValueTTest(treatment, control) };
	}

	/**
	 * @return the first maxNumGenes results by decreasing (or increasing) value
	 */
	static List<FloatMeasureData> best(List<FloatMeasureData> results, int maxNumGenes, boolean decreasing) {
		Comparator<FloatMeasureData> comparator = Comparator.comparingDouble(FloatMeasureData::getData);
		results.sort(decreasing ? comparator.reversed() : comparator);
		return new ArrayList<>(results.subList(0, Math.min(maxNumGenes, results.size())));
	}
}
