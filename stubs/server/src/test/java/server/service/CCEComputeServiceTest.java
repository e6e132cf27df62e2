package server.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import algo.dx.DXAlgorithmUtils;

import constant.Sign;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import server.data.ServerData;

import transfer.category.AbsoluteCategoryForChipIdGroups;
import transfer.category.ComparisonCategoryForChipIdGroups;
import transfer.measure.FloatArrayMeasureData;
import transfer.measure.FloatMeasureData;

import util.math.MultiTestResult;

/**
 * Part of a stand-in for the Genevestigator server: tests of its computations, in-process on the data file.
 */
public class CCEComputeServiceTest {
	private static final int ARRAY = 10;
	private static final int RNASEQ = 11;
	private static final int GENE = ServerData.GENE_TYPE_ID;

	private final ServerData data = ServerData.get();
	private final CCEComputeService service = new CCEComputeService(data);

	/** the chips of replicas (chip ID = replica ID * 10 + chip number) */
	private static int[][] chips(int numChips, int... replicaIds) {
		List<int[]> groups = new ArrayList<>();
		for (int replicaId : replicaIds) {
			for (int k = 1; k <= numChips; k++) {
				groups.add(new int[] { replicaId * 10 + k });
			}
		}
		return groups.toArray(new int[0][]);
	}

	private int measure(int platformId, String symbol) {
		return data.getMeasureId(data.getGenelBySymbol(1, symbol).getId(), platformId);
	}

	private MultiTestResult find(List<MultiTestResult> results, int measureId) {
		return results.stream().filter(r -> r.getId() == measureId).findFirst().orElse(null);
	}

	@Test
	public void limmaReturnsTheGroupMeansOfTheChipsGiven() {
		// doxorubicin (replica 202) versus control (201) on the array: CDKN1A is induced
		int[][] groups = chips(3, 202, 201);
		List<MultiTestResult> results = service.getDifferentialExpression(ARRAY, GENE, groups,
				DXAlgorithmUtils.designMatrixComparison(3, 3), 1, false, 3, 0.05f, Float.NEGATIVE_INFINITY,
				Float.POSITIVE_INFINITY);
		int cdkn1a = measure(ARRAY, "CDKN1A");
		MultiTestResult result = find(results, cdkn1a);
		assertNotNull(result);
		float treatment = (data.getSignal(cdkn1a, 2021) + data.getSignal(cdkn1a, 2022) + data.getSignal(cdkn1a, 2023)) / 3;
		float control = (data.getSignal(cdkn1a, 2011) + data.getSignal(cdkn1a, 2012) + data.getSignal(cdkn1a, 2013)) / 3;
		assertEquals(treatment, result.getGroupMeanLogs()[0], 1e-4);
		assertEquals(control, result.getGroupMeanLogs()[1], 1e-4);
		assertTrue(result.getLogRatio() > 2);
		assertTrue(results.stream().allMatch(r -> r.getMinFDR() <= 0.05));
		// a stable gene is not reported
		assertEquals(null, find(results, measure(ARRAY, "GAPDH")));
	}

	@Test
	public void voomWithLowCountRefinementFindsTheInducedGene() {
		// LPS (replica 402) versus resting monocytes (401) by RNA-Seq, in a log ratio window
		List<MultiTestResult> results = service.getDifferentialExpression(RNASEQ, GENE, chips(4, 402, 401),
				DXAlgorithmUtils.designMatrixComparison(4, 4), 1, true, 4, 0.05f, 1f, Float.POSITIVE_INFINITY);
		MultiTestResult il6 = find(results, measure(RNASEQ, "IL6"));
		assertNotNull(il6);
		assertTrue(il6.getLogRatio() > 5);
		assertTrue(il6.getpValue() < 1e-4);
		assertTrue(results.stream().allMatch(r -> r.getLogRatio() >= 1));
	}

	@Test
	public void biomarkerSearchPutsThePlantedMarkerFirst() {
		// liver (replica 103) against the other tissues of the array atlas
		AbsoluteCategoryForChipIdGroups liver = new AbsoluteCategoryForChipIdGroups(null, chips(3, 103));
		List<AbsoluteCategoryForChipIdGroups> bases = new ArrayList<>();
		for (int replicaId : new int[] { 101, 102, 104, 105, 106 }) {
			bases.add(new AbsoluteCategoryForChipIdGroups(null, chips(3, replicaId)));
		}
		bases.add(liver); // as the client sends them, the bases hold the targets
		List<FloatMeasureData> results = service.getBiomarkerMeasuresForAbsoluteCategories(ARRAY, GENE,
				Arrays.asList(liver), bases, 5, 50);
		assertEquals(5, results.size());
		assertEquals(measure(ARRAY, "ALB"), results.get(0).getId());
		assertTrue(results.get(0).getData() > results.get(1).getData());
	}

	@Test
	public void comparisonSearchKeepsTheGenesRegulatedOnlyInTheTargets() {
		// down-regulated by doxorubicin (comparison 1), not in the liver and lung tumours (comparisons 3 and 4)
		ComparisonCategoryForChipIdGroups doxorubicin = new ComparisonCategoryForChipIdGroups(1, chips(3, 202),
				chips(3, 201));
		List<ComparisonCategoryForChipIdGroups> bases = Arrays.asList(doxorubicin,
				new ComparisonCategoryForChipIdGroups(3, chips(3, 302), chips(3, 301)),
				new ComparisonCategoryForChipIdGroups(4, chips(3, 304), chips(3, 303)));
		List<FloatMeasureData> results = service.getBiomarkerMeasuresForComparisonCategories(ARRAY, GENE,
				new ArrayList<>(), Arrays.asList(doxorubicin), bases, 1, 0.05f, 0, 10);
		List<Integer> ids = results.stream().map(FloatMeasureData::getId).collect(Collectors.toList());
		assertTrue(ids.contains(measure(ARRAY, "CCNB1")));
		assertFalse(ids.contains(measure(ARRAY, "MKI67"))); // up in the tumours
		assertFalse(ids.contains(measure(ARRAY, "CDKN1A"))); // up, not down
		assertTrue(results.stream().allMatch(r -> r.getData() >= 1));
	}

	@Test
	public void refGenesAreStableGenesInTheRange() {
		List<Integer> chipIds = Arrays.stream(chips(3, 101, 102, 103, 104, 105, 106)).map(c -> c[0])
				.collect(Collectors.toList());
		List<FloatMeasureData> results = service.getRefGenes(ARRAY, GENE, chipIds, 10, 14, 10);
		List<String> symbols = results.stream().map(r -> data.getGenel(data.getGenelId(r.getId())).getCaption())
				.collect(Collectors.toList());
		assertEquals(5, symbols.size());
		assertTrue(symbols.containsAll(Arrays.asList("ACTB", "GAPDH", "RPLP0", "B2M", "PPIA")));
		for (int i = 1; i < results.size(); i++) {
			assertTrue(results.get(i - 1).getData() <= results.get(i).getData());
		}
	}

	@Test
	public void coExpressionRanksCoRegulatedGenesByCorrelation() {
		List<Integer> chipIds = Arrays.stream(chips(3, 101, 102, 103, 104, 105, 106)).map(c -> c[0])
				.collect(Collectors.toList());
		int alb = measure(ARRAY, "ALB");
		List<FloatMeasureData> positive = service.getCorrelatedMeasuresForChips(ARRAY, GENE, alb, chipIds,
				Sign.POSITIVE, "PEARSON", 3);
		assertEquals(alb, positive.get(0).getId());
		assertEquals(1f, positive.get(0).getData(), 1e-4);
		List<Integer> next = Arrays.asList(positive.get(1).getId(), positive.get(2).getId());
		assertTrue(next.containsAll(Arrays.asList(measure(ARRAY, "APOA1"), measure(ARRAY, "TTR"))));
		List<FloatMeasureData> negative = service.getCorrelatedMeasuresForChips(ARRAY, GENE, alb, chipIds,
				Sign.NEGATIVE, "SPEARMAN", 3);
		assertTrue(negative.get(0).getData() < 0);
		assertFalse(negative.stream().anyMatch(r -> r.getId() == alb));
	}

	@Test
	public void tSNEEmbedsEachChipInTheTargetDimension() {
		int[] chipIds = Arrays.stream(chips(3, 101, 102, 103, 104, 105, 106)).mapToInt(c -> c[0]).toArray();
		List<FloatArrayMeasureData> results = service.getTSNEmbeddingForChips(ARRAY, GENE, chipIds, 2, 3);
		assertEquals(chipIds.length, results.size());
		for (int j = 0; j < chipIds.length; j++) {
			assertEquals(chipIds[j], results.get(j).getId());
			assertEquals(2, results.get(j).getData().length);
		}
	}
}
