/*
 * Checks gene-set p-values against exhaustive enumeration of every labelling on small fixed data.
 * SamGs by permutation is compared with all 70 ways to pick four treatment samples, scored by the
 * local samScore. SamGs by rotation is only required to separate the changed set from the
 * unchanged one. The scalar-product Fisher tests, plain and adaptive, are compared with all 120
 * three-gene subsets, allowing three binomial standard errors of the resampled estimate.
 */
package algo.gsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GeneSetTest {

	// 6 genes in 4 treatment then 4 control samples; genes 0..2 are up in the treatment
	private static final double[][] SAMPLES = {
			{ 5.1, 5.6, 4.9, 5.4, 3.0, 3.3, 2.8, 3.1 },
			{ 7.2, 7.0, 7.5, 6.9, 6.1, 5.8, 6.0, 6.2 },
			{ 2.5, 2.9, 2.7, 3.0, 1.9, 2.1, 1.8, 2.2 },
			{ 4.0, 4.4, 3.7, 4.1, 4.2, 3.9, 4.3, 3.8 },
			{ 6.3, 5.9, 6.6, 6.0, 6.4, 6.1, 5.8, 6.2 },
			{ 1.0, 1.6, 1.2, 0.9, 1.3, 1.1, 1.5, 0.8 } };
	private static final int[][] GENE_SETS = { { 0, 1, 2 }, { 3, 4, 5 } };
	private static final double S0 = 0.1;

	@Test
	public void samGsAgreesWithTheExactPermutationTest() {
		double[] pValues = new SamGs(SAMPLES, GENE_SETS, 4, false, S0).getPValues(2, 100000, 3000);

		// all 70 choices of 4 treatment samples out of 8
		for (int set = 0; set < 2; set++) {
			// Bits 0 to 3 set marks the first four samples as treatment, which is the labelling
			// actually observed.
			double observed = samScore(GENE_SETS[set], 0b00001111);
			int atLeast = 0;
			int total = 0;
			// 256 masks cover every labelling of 8 samples; C(8,4) = 70 of them have four
			// treatment bits.
			for (int mask = 0; mask < 256; mask++) {
				if (Integer.bitCount(mask) == 4) {
					total++;
					// The 1e-8 slack counts ties, including the observed labelling itself, despite
					// rounding in the sums.
					if (samScore(GENE_SETS[set], mask) >= observed - 1e-8)
						atLeast++;
				}
			}
			double exact = (double) atLeast / total;
			// Three standard errors of a 3000-draw estimate plus 1e-3; for exact = 0.5 that is 3 ×
			// sqrt(0.25 / 3000) + 0.001 ≈ 0.028.
			assertEquals(exact, pValues[set], 3 * Math.sqrt(exact * (1 - exact) / 3000) + 1e-3);
		}
	}

	@Test
	public void samGsByRotationSeparatesTheChangedSet() {
		double[] pValues = new SamGs(SAMPLES, GENE_SETS, 4, true, S0).getPValues(2, 100000, 2000);
		// Set 0 holds the genes raised in treatment and set 1 the unchanged ones; the message
		// shows both values on failure.
		assertTrue(pValues[0] + " " + pValues[1], pValues[0] < 0.01 && pValues[1] > 0.2);
	}

	// sum of the squared t-statistics, regularized by S0, of the genes of the set
	private static double samScore(int[] geneSet, int treatmentMask) {
		double score = 0;
		for (int gene : geneSet) {
			double[] sum = new double[2];
			double[] squares = new double[2];
			for (int s = 0; s < 8; s++) {
				// A set bit puts sample s in treatment (group 0), a clear bit in control (group
				// 1).
				int group = (treatmentMask >> s & 1) == 1 ? 0 : 1;
				sum[group] += SAMPLES[gene][s];
				squares[group] += SAMPLES[gene][s] * SAMPLES[gene][s];
			}
			// Each group's squared deviations are squares minus sum² / 4; dividing by 6 = 8 − 2
			// gives the pooled variance.
			double pooled = (squares[0] - sum[0] * sum[0] / 4 + squares[1] - sum[1] * sum[1] / 4) / 6;
			// The standard error of the difference of two means of four is sqrt(pooled × (1/4 +
			// 1/4)); S0 keeps t finite when both groups have zero spread.
			double t = (sum[0] / 4 - sum[1] / 4) / (S0 + Math.sqrt(pooled / 2));
			score += t * t;
		}
		return score;
	}

	@Test
	public void generalizedFisherExactAgreesWithTheExactSubsetTest() {
		double[] scores = { 5, 4, 3, 0.5, 0.2, -0.1, -1, -2, 0.3, 0.1 };
		// Each row marks genes with 1; both sets hold three genes, so the exact test enumerates
		// subsets of size three.
		double[][] geneSets = { { 1, 1, 1, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 1, 0, 0, 1, 0, 1, 0 } };

		int resamplings = 4000;
		double[] pValues = GeneralizedFisherExact.scalarProductPermutedTest(scores, geneSets, resamplings);
		AdaptativeGeneralizedFisherExact adaptiveTest = new AdaptativeGeneralizedFisherExact(scores, geneSets);
		double[] adaptive = adaptiveTest.getPValues(2, 100000, resamplings);
		// a second call on the same instance compares with the original scores again
		double[] adaptiveAgain = adaptiveTest.getPValues(2, 100000, resamplings);

		// all 120 sets of 3 genes out of 10
		for (int set = 0; set < 2; set++) {
			// Set 0 gives 5 + 4 + 3 = 12, the largest possible three-gene sum, so its exact
			// p-value is 1/120; set 1 gives 0.5 − 1 + 0.3 = −0.2.
			double observed = 0;
			for (int g = 0; g < 10; g++)
				observed += scores[g] * geneSets[set][g];
			int atLeast = 0;
			int total = 0;
			// 1024 masks cover every subset of 10 genes; C(10,3) = 120 of them have three bits.
			for (int mask = 0; mask < 1024; mask++) {
				if (Integer.bitCount(mask) == 3) {
					double sum = 0;
					for (int g = 0; g < 10; g++)
						if ((mask >> g & 1) == 1)
							sum += scores[g];
					total++;
					if (sum >= observed - 1e-9)
						atLeast++;
				}
			}
			double exact = (double) atLeast / total;
			// For exact = 1/120 this is 3 × sqrt(0.00833 × 0.99167 / 4000) + 0.001 ≈ 0.0053.
			double tolerance = 3 * Math.sqrt(exact * (1 - exact) / resamplings) + 1e-3;
			assertEquals(exact, pValues[set], tolerance);
			assertEquals(exact, adaptive[set], tolerance);
			assertEquals(exact, adaptiveAgain[set], tolerance);
		}
	}
}
