package service;

import comm.auth.Permissions;

import constant.Sign;

import java.util.List;

import transfer.category.AbsoluteCategoryForChipIdGroups;
import transfer.category.ComparisonCategoryForChipIdGroups;
import transfer.measure.FloatArrayMeasureData;
import transfer.measure.FloatMeasureData;

import util.lang.matrix.FloatMatrix;
import util.math.MultiTestResult;

/**
 * Service interface for server-side processing of measures.
 */
@Permissions("P_SESSION")
public interface CCEComputeServiceInterface {
	/**
	 * @return the {@link FloatMeasureData measure data} where any of the sample
	 *         groups in the categories show average expression values above
	 *         the threshold
	 */
	List<FloatMeasureData> getBiomarkerMeasuresForAbsoluteCategories(int organismId, int platformId,
			List<AbsoluteCategoryForChipIdGroups> sampleGroups, List<AbsoluteCategoryForChipIdGroups> referenceGroups,
			int maxNumGenes, float minFC);

	/**
	 * @return the {@link FloatMeasureData measure data} where there is any pair
	 *         (primary, secondary) of comparisons satisfying the minFC and maxPValue criteria
	 */
	List<FloatMeasureData> getBiomarkerMeasuresForComparisonCategories(int organismId, int platformId,
			List<ComparisonCategoryForChipIdGroups> categories0, List<ComparisonCategoryForChipIdGroups> categories1,
			List<ComparisonCategoryForChipIdGroups> categories2, float maxPValue, float minFC, float minAbsDiffProb,
			int maxNumGenes);

	/**
	 * @return the list of reference genes with min <= z-standardized mean
	 *         intensity <= max.
	 */
	List<FloatMeasureData> getRefGenes(int organismId, int platformId, List<Integer> chipIds, float min, float max,
			int maxNumGenes);

	/**
	 * @return a list of {@link FloatMeasureData} containing the best
	 *         correlated maxNumGenes genes with the respective pattern.
	 */

	List<FloatMeasureData> getCorrelatedMeasuresForChips(int organismId, int platformId, int measureId,
			List<Integer> chipIds, Sign sign, String corrType, int maxNumGenes);

	/**
	 * @return a list of {@link FloatMeasureData} containing the best
	 *         correlated maxNumGenes genes with the respective pattern.
	 */
	List<FloatMeasureData> getCorrelatedMeasuresForAbsoluteCategories(int organismId, int platformId, int measureId,
			List<AbsoluteCategoryForChipIdGroups> progressionCategories, Sign sign, String corrType, int maxNumGenes);

	/**
	 * @return a list of {@link FloatMeasureData} containing the best
	 *         correlated maxNumGenes genes with the respective pattern.
	 */

	List<FloatMeasureData> getCorrelatedMeasuresForComparisonCategories(int organismId, int platformId, int measureId,
			List<ComparisonCategoryForChipIdGroups> progressionCategories, Sign sign, String corrType, int maxNumGenes);

	/**
	 * Unlike the other methods here, the chips arrive as an int[][] and the values as a
	 * FloatMatrix, not as Lists of IDs or categories. The final modifiers on parameters are not
	 * part of the signature, so implementations need not repeat them.
	 */
	List<MultiTestResult> getDifferentialExpression(final int organismId, final int platformId,
			final int[][] chipGroups, final FloatMatrix exprMatrix, final int testIndex, final boolean pairedTTest,
			final int seed, final float minAbsFoldChange, final float minAbsDiffProb, final float maxResultPValue);

	/**
	 * Chip IDs come as an int[] here, while getCorrelatedMeasuresForChips takes a List<Integer>;
	 * as above, final on these parameters does not bind implementations.
	 */
	List<FloatArrayMeasureData> getTSNEmbeddingForChips(final int organismId, final int platformId, final int[] chipIds,
			final int maxNumberOfIterations, final float perplexity);
}
