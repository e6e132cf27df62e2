package server.service;

import algo.dr.TSNEsolver;
import algo.dx.BenjaminiHochbergAlgorithm;
import algo.dx.LinearModelLimma;
import algo.dx.LinearModelVoom;
import algo.dx.LowCountRefinedVoom;
import algo.hc.distance.CorrelationMeasure;

import constant.Sign;
import constant.Technology;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.IntFunction;
import java.util.function.ToDoubleFunction;
import java.util.stream.IntStream;

import server.data.ServerData;

import service.CCEComputeServiceInterface;

import transfer.category.AbsoluteCategoryForChipIdGroups;
import transfer.category.ComparisonCategoryForChipIdGroups;
import transfer.measure.FloatArrayMeasureData;
import transfer.measure.FloatMeasureData;

import util.lang.matrix.BasicFloatMatrix;
import util.lang.matrix.FloatMatrix;
import util.math.MathUtils;
import util.math.MultiTestResult;
import util.math.StatUtils;
import util.math.statistics.PearsonCorrelation;
import util.math.statistics.SpearmanCorrelation;

/**
 * Part of a stand-in for the Genevestigator server.
 * <p>
 * Computations on the expression of the measures of a genel type: biomarker and reference gene searches,
 * co-expression, differential expression (limma, or voom on counts) and t-SNE. The arguments are those the client's
 * DataService sends: platform ID and genel type ID first.
 */
public class CCEComputeService implements CCEComputeServiceInterface {
	private final ServerData data;

	public CCEComputeService(ServerData data) {
		this.data = data;
	}

	/**
	 * Scores the measures by the lowest mean log of the target categories minus the highest of the base categories,
	 * keeping those where a target category's mean linear value reaches the threshold. The client's bases hold the
	 * targets too: the samples of the targets are left out of the bases.
	 */
	@Override
	public List<FloatMeasureData> getBiomarkerMeasuresForAbsoluteCategories(int platformId, int genelTypeId,
			List<AbsoluteCategoryForChipIdGroups> targets, List<AbsoluteCategoryForChipIdGroups> bases,
			int maxNumGenes, float minAvgThreshold) {
		Set<Integer> targetChipIds = new HashSet<>();
		for (AbsoluteCategoryForChipIdGroups target : targets) {
			Arrays.stream(target.getChipIdGroups()).flatMapToInt(IntStream::of).forEach(targetChipIds::add);
		}
		List<int[][]> baseGroups = new ArrayList<>();
		for (AbsoluteCategoryForChipIdGroups base : bases) {
			int[][] groups = Arrays.stream(base.getChipIdGroups())
					.filter(group -> IntStream.of(group).noneMatch(targetChipIds::contains)).toArray(int[][]::new);
			if (groups.length > 0) {
				baseGroups.add(groups);
			}
		}
		List<FloatMeasureData> results = new ArrayList<>();
		for (int measureId : Samples.getMeasureIds(data, platformId, genelTypeId)) {
			float minTarget = Float.POSITIVE_INFINITY;
			boolean aboveThreshold = false;
			for (AbsoluteCategoryForChipIdGroups target : targets) {
				float[] values = Samples.getLogValues(data, measureId, target.getChipIdGroups());
				minTarget = Math.min(minTarget, StatUtils.mean(values));
				aboveThreshold |= StatUtils.mean(MathUtils.exp2m1(values)) >= minAvgThreshold;
			}
			float maxBase = baseGroups.isEmpty() ? 0 : Float.NEGATIVE_INFINITY;
			for (int[][] base : baseGroups) {
				maxBase = Math.max(maxBase, StatUtils.mean(Samples.getLogValues(data, measureId, base)));
			}
			if (aboveThreshold) {
				results.add(new FloatMeasureData(measureId, minTarget - maxBase));
			}
		}
		return Samples.best(results, maxNumGenes, true);
	}

	/**
	 * Keeps the measures up-regulated in the up targets and down-regulated in the down targets (|log ratio| and
	 * p-value criteria) and not regulated in the other bases, a fraction (tolerance) of misses allowed; scores them by
	 * their mean target log ratio (down targets counted with the opposite sign). The client's bases hold the targets.
	 */
	@Override
	public List<FloatMeasureData> getBiomarkerMeasuresForComparisonCategories(int platformId, int genelTypeId,
			List<ComparisonCategoryForChipIdGroups> upTargets, List<ComparisonCategoryForChipIdGroups> downTargets,
			List<ComparisonCategoryForChipIdGroups> bases, float minTargetRatio, float maxTargetPValue, float tolerance,
			int maxNumGenes) {
		int numTargets = upTargets.size() + downTargets.size();
		Set<Integer> targetIds = new HashSet<>();
		upTargets.forEach(target -> targetIds.add(target.getComparisonId()));
		downTargets.forEach(target -> targetIds.add(target.getComparisonId()));
		List<ComparisonCategoryForChipIdGroups> otherBases = new ArrayList<>(bases);
		otherBases.removeIf(base -> targetIds.contains(base.getComparisonId()));
		List<FloatMeasureData> results = new ArrayList<>();
		for (int measureId : Samples.getMeasureIds(data, platformId, genelTypeId)) {
			float score = 0;
			int misses = 0;
			for (ComparisonCategoryForChipIdGroups target : upTargets) {
				float logRatio = getRegulatedLogRatio(measureId, target, minTargetRatio, maxTargetPValue);
				score += logRatio > 0 ? logRatio : 0;
				misses += logRatio > 0 ? 0 : 1;
			}
			for (ComparisonCategoryForChipIdGroups target : downTargets) {
				float logRatio = getRegulatedLogRatio(measureId, target, minTargetRatio, maxTargetPValue);
				score -= logRatio < 0 ? logRatio : 0;
				misses += logRatio < 0 ? 0 : 1;
			}
			int hits = 0;
			for (ComparisonCategoryForChipIdGroups base : otherBases) {
				hits += getRegulatedLogRatio(measureId, base, minTargetRatio, maxTargetPValue) != 0 ? 1 : 0;
			}
			if (misses < numTargets && misses <= (int) (tolerance * numTargets)
					&& hits <= (int) (tolerance * otherBases.size())) {
				results.add(new FloatMeasureData(measureId, score / (numTargets - misses)));
			}
		}
		return Samples.best(results, maxNumGenes, true);
	}

	/**
	 * @return the log ratio of the comparison if it meets the criteria, else 0
	 */
	private float getRegulatedLogRatio(int measureId, ComparisonCategoryForChipIdGroups comparison, float minRatio,
			float maxPValue) {
		float[] logRatioAndPValue = Samples.getLogRatioAndPValue(data, measureId,
				comparison.getTreatmentChipIdGroups(), comparison.getControlChipIdGroups());
		boolean regulated = Math.abs(logRatioAndPValue[0]) >= minRatio && logRatioAndPValue[1] <= maxPValue;
		return regulated ? logRatioAndPValue[0] : 0;
	}

	/**
	 * @return the measures whose mean log value over the chips lies in [min, max], by increasing standard deviation
	 */
	@Override
	public List<FloatMeasureData> getRefGenes(int platformId, int genelTypeId, List<Integer> chipIds, float min,
			float max, int maxNumGenes) {
		int[][] groups = Samples.singletons(chipIds);
		List<FloatMeasureData> results = new ArrayList<>();
		for (int measureId : Samples.getMeasureIds(data, platformId, genelTypeId)) {
			float[] values = Samples.getLogValues(data, measureId, groups);
			float mean = StatUtils.mean(values);
			if (mean >= min && mean <= max) {
				results.add(new FloatMeasureData(measureId, StatUtils.stdDev(values, mean)));
			}
		}
		return Samples.best(results, maxNumGenes, false);
	}

	@Override
	public List<FloatMeasureData> getCorrelatedMeasuresForChips(int platformId, int genelTypeId, int measureId,
			List<Integer> chipIds, Sign sign, String corrType, int maxNumGenes) {
		int[][] groups = Samples.singletons(chipIds);
		return correlate(platformId, genelTypeId, measureId, m -> Samples.getLogValues(data, m, groups), sign,
				corrType, maxNumGenes);
	}

	/**
	 * Correlates the mean log values of the categories.
	 */
	@Override
	public List<FloatMeasureData> getCorrelatedMeasuresForAbsoluteCategories(int platformId, int genelTypeId,
			int measureId, List<AbsoluteCategoryForChipIdGroups> categories, Sign sign, String corrType,
			int maxNumGenes) {
		return correlate(platformId, genelTypeId, measureId, m -> {
			float[] means = new float[categories.size()];
			for (int c = 0; c < means.length; c++) {
				means[c] = StatUtils.mean(Samples.getLogValues(data, m, categories.get(c).getChipIdGroups()));
			}
			return means;
		}, sign, corrType, maxNumGenes);
	}

	/**
	 * Correlates the log ratios of the comparisons.
	 */
	@Override
	public List<FloatMeasureData> getCorrelatedMeasuresForComparisonCategories(int platformId, int genelTypeId,
			int measureId, List<ComparisonCategoryForChipIdGroups> categories, Sign sign, String corrType,
			int maxNumGenes) {
		return correlate(platformId, genelTypeId, measureId, m -> {
			float[] logRatios = new float[categories.size()];
			for (int c = 0; c < logRatios.length; c++) {
				ComparisonCategoryForChipIdGroups category = categories.get(c);
				logRatios[c] = Samples.getLogRatioAndPValue(data, m, category.getTreatmentChipIdGroups(),
						category.getControlChipIdGroups())[0];
			}
			return logRatios;
		}, sign, corrType, maxNumGenes);
	}

	/**
	 * @return the measures whose profile correlates best (positively or negatively) with the given measure's
	 */
	private List<FloatMeasureData> correlate(int platformId, int genelTypeId, int measureId,
			IntFunction<float[]> profile, Sign sign, String corrType, int maxNumGenes) {
		float[] target = profile.apply(measureId);
		ToDoubleFunction<float[]> correlation = CorrelationMeasure.valueOf(corrType) == CorrelationMeasure.SPEARMAN
				? new SpearmanCorrelation(target)::compute
				: new PearsonCorrelation(target)::computeCorrelation;
		List<FloatMeasureData> results = new ArrayList<>();
		for (int otherId : Samples.getMeasureIds(data, platformId, genelTypeId)) {
			float value = (float) correlation.applyAsDouble(profile.apply(otherId));
			if (!Float.isNaN(value)) {
				results.add(new FloatMeasureData(otherId, value));
			}
		}
		return Samples.best(results, maxNumGenes, sign == Sign.POSITIVE);
	}

	/**
	 * Tests the design's test column with limma on the log values (microarrays) or voom on the expected counts,
	 * low-count p-values refined on request; the chip groups are the rows of the design, treatments first. Keeps the
	 * results with min. FDR up to maxFDR and log ratio (treatment - control) in [minLogRatio, maxLogRatio].
	 */
	@Override
	public List<MultiTestResult> getDifferentialExpression(int platformId, int genelTypeId, int[][] chipIdGroups,
			FloatMatrix designMatrix, int testColumn, boolean lowCountRefinement, int numTreatments, float maxFDR,
			float minLogRatio, float maxLogRatio) {
		int[] measureIds = Samples.getMeasureIds(data, platformId, genelTypeId);
		float[][] logValues = new float[measureIds.length][];
		for (int m = 0; m < measureIds.length; m++) {
			logValues[m] = Samples.getLogValues(data, measureIds[m], chipIdGroups);
		}
		List<MultiTestResult> results;
		if (data.getPlatform(platformId).getTechnology() == Technology.MICROARRAY) {
			FloatMatrix signals = new BasicFloatMatrix(measureIds.length, chipIdGroups.length, logValues);
			results = new LinearModelLimma().compute(measureIds, signals, designMatrix, testColumn)
					.getMultiTestResults();
		} else {
			float[][] counts = new float[measureIds.length][];
			for (int m = 0; m < measureIds.length; m++) {
				counts[m] = Samples.getCounts(data, measureIds[m], chipIdGroups);
			}
			FloatMatrix signals = new BasicFloatMatrix(measureIds.length, chipIdGroups.length, counts);
			results = new LinearModelVoom().compute(measureIds, signals, designMatrix, testColumn)
					.getMultiTestResults();
			if (lowCountRefinement) {
				LowCountRefinedVoom.replaceLowCountPValues(signals, numTreatments, results);
			}
		}
		for (int m = 0; m < measureIds.length; m++) {
			float[] treatment = Arrays.copyOfRange(logValues[m], 0, numTreatments);
			float[] control = Arrays.copyOfRange(logValues[m], numTreatments, chipIdGroups.length);
			results.get(m).setGroupMeanLogs(new double[] { StatUtils.mean(treatment), StatUtils.mean(control) });
		}
		BenjaminiHochbergAlgorithm.computeMinFDR(results);
		results.removeIf(r -> r.getMinFDR() > maxFDR || r.getLogRatio() < minLogRatio || r.getLogRatio() > maxLogRatio);
		return results;
	}

	/**
	 * Embeds the chips by their log values of the genel type's measures (the client sends the target dimension in
	 * the third place).
	 */
	@Override
	public List<FloatArrayMeasureData> getTSNEmbeddingForChips(int platformId, int genelTypeId, int[] chipIds,
			int targetDim, float perplexity) {
		int[] measureIds = Samples.getMeasureIds(data, platformId, genelTypeId);
		float[][] values = new float[chipIds.length][measureIds.length];
		for (int j = 0; j < chipIds.length; j++) {
			for (int m = 0; m < measureIds.length; m++) {
				values[j][m] = data.getSignal(measureIds[m], chipIds[j]);
			}
		}
		BasicFloatMatrix embedding = new TSNEsolver(new BasicFloatMatrix(chipIds.length, measureIds.length, values),
				targetDim, perplexity, 1).compute();
		List<FloatArrayMeasureData> results = new ArrayList<>(chipIds.length);
		for (int j = 0; j < chipIds.length; j++) {
			results.add(new FloatArrayMeasureData(chipIds[j], embedding.getRow(j)));
		}
		return results;
	}
}
