/*
 * Builds a fixed-seed random expression table, reshapes it into a sample-by-gene matrix for two
 * PCA runs, and passes it gene by gene to SAM-GS. It also turns the table into 0/1 raised flags
 * that a permuted Fisher test checks against 0/1 gene set memberships; every result goes to
 * standard output.
 */
package algo.example;

import algo.dr.PCAbyApacheCommonsSVD;
import algo.dr.PCAbyLAPackEsgesvdx;
import algo.dr.PCAlgorithm;
import algo.gsa.GeneralizedFisherExact;
import algo.gsa.SamGs;

import java.util.Arrays;
import java.util.Random;

import util.lang.matrix.BasicFloatMatrix;

/**
 * Runs PCA (both solvers), SAM-GS and the generalized Fisher exact test on a small expression matrix:
 * 12 genes in 6 samples (3 treated, 3 controls); genes 0-3 are raised by the treatment.
 */
public class AlgoExample {
	private static final int NUM_GENES = 12;
	private static final int NUM_SAMPLES = 6;
	private static final int NUM_TREATED = 3;
	private static final int[][] GENE_SETS = { { 0, 1, 2, 3 }, { 4, 5, 6, 7 }, { 8, 9, 10, 11 } };

	public static void main(String[] args) {
		// A fixed seed gives the same noise, and so the same printed results, on each run.
		Random random = new Random(7);
		double[][] expression = new double[NUM_GENES][NUM_SAMPLES];
		for (int gene = 0; gene < NUM_GENES; gene++) {
			for (int sample = 0; sample < NUM_SAMPLES; sample++) {
				boolean raised = gene < 4 && sample < NUM_TREATED;
				// Gene 2 in treated sample 1 gets 8 + 0.2 + 2 = 10.2, plus noise with standard
				// deviation 0.3.
				expression[gene][sample] = 8 + gene * 0.1 + random.nextGaussian() * 0.3 + (raised ? 2 : 0);
			}
		}

		// PCA of the samples: one row per sample, one column per gene
		float[] data = new float[NUM_SAMPLES * NUM_GENES];
		for (int sample = 0; sample < NUM_SAMPLES; sample++) {
			for (int gene = 0; gene < NUM_GENES; gene++) {
				// Row-major flattening: sample 2, gene 5 lands at 2 * 12 + 5 = 29.
				data[sample * NUM_GENES + gene] = (float) expression[gene][sample];
			}
		}
		BasicFloatMatrix matrix = new BasicFloatMatrix(NUM_SAMPLES, NUM_GENES, data.clone());
		printPCA("PCA by commons-math SVD", new PCAbyApacheCommonsSVD(matrix, true, 2, true));
		// this solver centers the array in place
		printPCA("PCA by LAPACKE sgesvdx", new PCAbyLAPackEsgesvdx(data.clone(), NUM_SAMPLES, NUM_GENES, true, false, 2, true, 1));

		SamGs samGs = new SamGs(expression, GENE_SETS, NUM_TREATED);
		System.out.println("SAM-GS p-values of the gene sets: " + Arrays.toString(samGs.getPValues(GENE_SETS.length, 10, 1000)));

		// genes raised by more than 1 against the gene set memberships
		double[] raised = new double[NUM_GENES];
		for (int gene = 0; gene < NUM_GENES; gene++) {
			double difference = 0;
			for (int sample = 0; sample < NUM_SAMPLES; sample++) {
				// Adds treated values over 3 and subtracts control values over 3, so the sum is
				// the treated mean minus the control mean only because both groups hold 3 samples.
				difference += expression[gene][sample] * (sample < NUM_TREATED ? 1 : -1) / NUM_TREATED;
			}
			raised[gene] = difference > 1 ? 1 : 0;
		}
		double[][] memberships = new double[GENE_SETS.length][NUM_GENES];
		for (int set = 0; set < GENE_SETS.length; set++) {
			for (int gene : GENE_SETS[set]) {
				// Row set of the membership matrix is 1 at each gene of that set and 0 elsewhere.
				memberships[set][gene] = 1;
			}
		}
		System.out.println("Raised genes: " + Arrays.toString(raised));
		System.out.println("Generalized Fisher exact p-values of the gene sets: "
				+ Arrays.toString(GeneralizedFisherExact.scalarProductPermutedTest(raised, memberships, 1000)));
	}

	private static void printPCA(String name, PCAlgorithm pca) {
		BasicFloatMatrix scores = pca.compute();
		System.out.println(name + ": variances " + Arrays.toString(pca.getVariances(2)));
		for (int sample = 0; sample < scores.getNumRows(); sample++) {
			System.out.printf("  sample %d: PC1 %8.3f  PC2 %8.3f%n", sample, scores.get(sample, 0), scores.get(sample, 1));
		}
	}
}
