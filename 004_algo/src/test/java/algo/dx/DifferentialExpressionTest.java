/*
 * Checks the differential expression code against values the tests work out themselves. One test
 * checks a limma fit against moment estimates of the prior degrees of freedom and prior variance.
 * Two tests run voom on shared synthetic read counts, one also checking the low-count p-value
 * replacement. The last checks Benjamini-Hochberg and Benjamini-Yekutieli adjustments on fixed
 * p-values. Every test builds its own fresh input, so no state passes between tests.
 */
package algo.dx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.distribution.TDistribution;
import org.apache.commons.math3.special.Gamma;
import org.junit.Test;

import util.lang.matrix.BasicFloatMatrix;
import util.math.MultiTestResult;
import util.math.TestResult;

public class DifferentialExpressionTest {

	// log signals, 3 treatment then 3 control samples
	private static final float[][] LOG_SIGNALS = {
			{ 10.1f, 9.8f, 10.4f, 8.0f, 8.3f, 7.9f },
			{ 5.0f, 5.5f, 4.4f, 5.2f, 4.9f, 5.1f },
			{ 7.0f, 7.9f, 6.2f, 6.5f, 7.1f, 6.8f },
			{ 3.3f, 3.1f, 3.2f, 3.0f, 3.4f, 3.2f },
			{ 12f, 11f, 13f, 10f, 12f, 11f },
			{ 6f, 8f, 7f, 7f, 6.5f, 5.5f } };

	@Test
	public void limmaGivesModeratedTStatistics() {
		int n = LOG_SIGNALS.length;
		DXResult result = new LinearModelLimma().compute(new int[] { 10, 11, 12, 13, 14, 15 },
				new BasicFloatMatrix(n, 6, LOG_SIGNALS), DXAlgorithmUtils.designMatrixComparison(3, 3), 1);

		// Smyth (2004): moment estimates of d0 and s0^2 from the log residual variances
		int dG = 4;
		double[] difference = new double[n];
		double[] variance = new double[n];
		double[] e = new double[n];
		for (int g = 0; g < n; g++) {
			float[] row = LOG_SIGNALS[g];
			double meanT = (row[0] + row[1] + row[2]) / 3.0;
			double meanC = (row[3] + row[4] + row[5]) / 3.0;
			difference[g] = meanT - meanC;
			for (int s = 0; s < 6; s++)
				variance[g] += Math.pow(row[s] - (s < 3 ? meanT : meanC), 2) / dG;
			// Subtracts the expected bias of the log of a scaled chi-square with dG degrees of
			// freedom, so that e averages to log s0^2.
			e[g] = Math.log(variance[g]) - Gamma.digamma(dG / 2.0) + Math.log(dG / 2.0);
		}
		double eMean = 0;
		for (double value : e)
			eMean += value / n;
		// Starting at minus trigamma(dG/2) removes the part of the spread that sampling alone
		// explains; d0 is only finite if the rest is positive.
		double eVar = -Gamma.trigamma(dG / 2.0);
		for (double value : e)
			eVar += Math.pow(value - eMean, 2) / (n - 1);
		assertTrue(eVar > 0);
		// d0 solves trigamma(d0/2) = eVar.
		double d0 = 2 * inverseTrigamma(eVar);
		double s02 = Math.exp(eMean + Gamma.digamma(d0 / 2) - Math.log(d0 / 2));
		TDistribution t = new TDistribution(d0 + dG);

		assertEquals(d0, result.getHyperParameters().getD0(), 1e-6 * d0);
		for (int g = 0; g < n; g++) {
			MultiTestResult test = (MultiTestResult) result.getMultiTestResults().get(g);
			// The posterior variance shrinks each gene's variance towards s02, weighted by the
			// degrees of freedom d0 and dG.
			double posterior = (d0 * s02 + dG * variance[g]) / (d0 + dG);
			// Two groups of three give a standard error factor of sqrt(1/3 + 1/3).
			double tValue = Math.abs(difference[g]) / Math.sqrt(posterior * (1 / 3.0 + 1 / 3.0));
			assertEquals(10 + g, test.getId());
			// Coefficient 1 of the comparison design is the treatment minus control difference.
			assertEquals(difference[g], test.getLinearModelParameters()[1], 1e-5);
			assertEquals(tValue, test.gettValue(), 1e-4 * (1 + tValue));
			// Two-sided p-value with d0 + dG degrees of freedom.
			assertEquals(2 * t.cumulativeProbability(-tValue), test.getpValue(), 1e-5);
		}
	}

	/**
	 * Bisects on a log scale, taking the geometric mean of the bounds, because trigamma falls as
	 * its argument grows; 200 halvings shrink the range 1e-6 to 1e6 far below double precision,
	 * and a y outside the range ends at one bound.
	 */
	private static double inverseTrigamma(double y) {
		double low = 1e-6;
		double high = 1e6;
		for (int i = 0; i < 200; i++) {
			double middle = Math.sqrt(low * high);
			if (Gamma.trigamma(middle) > y)
				low = middle;
			else
				high = middle;
		}
		return low;
	}

	// read counts of 20 genes in 3 treatment and 3 control samples, each sample with 20000 reads
	private static BasicFloatMatrix counts() {
		// Gene 0 rises in treatment (400, 410, 420 against 85, 80, 75); gene 19 takes the rest so
		// every column sums to 20000.
		BasicFloatMatrix counts = new BasicFloatMatrix(20, 6);
		for (int s = 0; s < 6; s++) {
			float total = 0;
			for (int g = 0; g < 19; g++) {
				// Genes 3 to 18 vary by at most 15% around 20 + 40g, so they have no real group
				// difference.
				float count = Math.round((20 + 40 * g) * (1 + 0.15 * Math.sin(11 * g + 7 * s)));
				if (g == 0)
					count = s < 3 ? 400 + 10 * s : 100 - 5 * s;
				if (g == 1)
					count = 2;
				if (g == 2)
					count = s < 3 ? 0 : 5 + s % 2;
				counts.set(g, s, count);
				total += count;
			}
			counts.set(19, s, 20000 - total);
		}
		return counts;
	}

	@Test
	public void voomFindsTheChangedGene() {
		BasicFloatMatrix counts = counts();
		List<MultiTestResult> results = new LinearModelVoom().compute(new int[20], counts,
				DXAlgorithmUtils.designMatrixComparison(3, 3), 1).getMultiTestResults();

		// equal library sizes and a fitted value per group give equal weights within a group:
		// the log fold change is the difference of the mean log counts
		double expected = 0;
		for (int s = 0; s < 6; s++)
			expected += (s < 3 ? 1 : -1) * Math.log(counts.get(0, s) + 0.5) / Math.log(2) / 3;
		assertEquals(expected, results.get(0).getLinearModelParameters()[1], 1e-4);
		assertTrue(results.get(0).getpValue() < 1e-3);
		for (int g = 3; g < 19; g++)
			assertTrue(results.get(g).getpValue() > results.get(0).getpValue());
	}

	@Test
	public void lowCountRefinementReplacesOnlyLowCountPValues() {
		BasicFloatMatrix counts = counts();
		List<MultiTestResult> results = new LinearModelVoom().compute(new int[20], counts,
				DXAlgorithmUtils.designMatrixComparison(3, 3), 1).getMultiTestResults();
		// A copy, so results keeps the original objects for comparison.
		List<MultiTestResult> refined = new ArrayList<>(results);
		LowCountRefinedVoom.replaceLowCountPValues(counts, 3, refined);

		// genes 1 (2 reads per sample) and 2 (none in treatment, 5 or 6 in control) are below 5 reads per sample
		assertEquals(1.0, refined.get(1).getpValue(), 1e-9);
		assertTrue(refined.get(2).getpValue() < 0.05);
		// Only the p-value is replaced; the t-value stays.
		assertEquals(results.get(2).gettValue(), refined.get(2).gettValue(), 0);
		for (int g = 0; g < 20; g++)
			if (g != 1 && g != 2)
				assertSame(results.get(g), refined.get(g));
	}

	@Test
	public void benjaminiHochbergOnKnownPValues() {
		double[] pValues = { 0.01, 0.04, 0.03, 0.005, 0.5 };
		List<TestResult> tests = new ArrayList<>();
		for (int i = 0; i < pValues.length; i++)
			tests.add(new TestResult(i, pValues[i], Double.NaN));

		// sorted 0.005 0.01 0.03 0.04 0.5: 5p/k = 0.025 0.025 0.05 0.05 0.5, then running minimum from the top
		BenjaminiHochbergAlgorithm.computeMinFDR(tests);
		double[] expected = { 0.025, 0.025, 0.05, 0.05, 0.5 };
		// Index k is compared with the k-th smallest p-value, so computeMinFDR must leave the list
		// sorted by p-value; for example, 0.01 at rank 2 gives 5 * 0.01 / 2 = 0.025.
		for (int k = 0; k < 5; k++)
			assertEquals(expected[k], tests.get(k).getMinFDR(), 1e-12);

		// Benjamini-Yekutieli: times 1 + 1/2 + 1/3 + 1/4 + 1/5, capped at 1
		BenjaminiHochbergAlgorithm.computeMinFDRYekuteli(tests);
		for (int k = 0; k < 5; k++)
			assertEquals(Math.min(1, expected[k] * 137 / 60.0), tests.get(k).getMinFDR(), 1e-12);
	}
}
