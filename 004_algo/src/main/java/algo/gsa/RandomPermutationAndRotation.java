/*
 * Produces random permutations and random orthogonal rotations of vectors and matrices, all drawn
 * from one static generator with a fixed seed. Every call advances that shared state, so a run
 * repeats the same sequence of draws. Shuffling is done in place, while rotations build Gaussian
 * matrices, orthonormalize their rows and multiply the source by the result.
 */
package algo.gsa;

import java.util.Arrays;
import java.util.Random;

public class RandomPermutationAndRotation {
	/**
	 * The fixed seed makes results repeatable, and because the instance is shared, the order of
	 * calls changes the outcome.
	 */
	static private Random seeded = new Random(43);

	public static void permuteRandomly(double[] values) {
		for (int i = 0; i < values.length; i++) {
			// Fisher–Yates shuffle: j is drawn from i to length-1, so every ordering is equally
			// likely; empty or single-element arrays come out unchanged.
			int j = i + seeded.nextInt(values.length - i);

			// swap
			double tmp = values[i];
			values[i] = values[j];
			values[j] = tmp;
		}
	}

	/**
	 * Shuffles indices stored as doubles and rounds them back, giving a permutation of 0 to dim-1.
	 */
	static int[] randomPermutation(int dim) {
		double[] perm = new double[dim];
		for (int i = 0; i < dim; i++) {
			perm[i] = i;
		}

		permuteRandomly(perm);

		int[] permutation = new int[dim];
		for (int i = 0; i < dim; i++) {
			permutation[i] = (int) Math.round(perm[i]);
		}
		return permutation;
	}

	static double[] isotropeRandomVect(int dim) {
		double[] vect = new double[dim];
		for (int i = 0; i < dim; i++) {
			vect[i] = seeded.nextGaussian();
		}
		return vect;
	}

	static double[][] GaussianRandomMatrix(int dim) {
		double[][] ortho = new double[dim][];
		for (int i = 0; i < dim; i++) {
			double[] vect = isotropeRandomVect(dim);
			ortho[i] = vect;
		}
		return ortho;
	}

	static void setFirstRowToOne(double[][] m) {
		for (int i = 0; i < m[0].length; i++) {
			m[0][i] = 1.0;
		}
	}

	/**
	 * Gram–Schmidt on rows: each row has its projections onto the earlier, already normalized rows
	 * removed, then is normalized, which relies on the rows being linearly independent.
	 */
	static void HilbertSchmidtOrthonormalization(double[][] m) {
		for (int i = 0; i < m.length; i++) {
			double[] vect = m[i];
			for (int j = 0; j < i; j++) {
				double coef = -VectorOperations.scalarProduct(vect, m[j]);
				VectorOperations.addMulInPlace(vect, m[j], coef);
			}
			VectorOperations.normalize(vect);
		}
	}

	static double[][] randomOrthogonalMatrix(int dim) {
		double[][] ortho = GaussianRandomMatrix(dim);
		HilbertSchmidtOrthonormalization(ortho);
		return ortho;
	}

	/**
	 * Setting both first rows to ones makes each first orthonormal row the normalized all-ones
	 * vector, so m2ᵀ·m1 maps a row of ones to itself; for dim 4, ones goes to 2·e0 and then back
	 * to ones.
	 */
	static double[][] randomOrthogonalMatrixPreserveAllOnes(int dim) {
		double[][] m1 = GaussianRandomMatrix(dim);
		double[][] m2 = GaussianRandomMatrix(dim);
		setFirstRowToOne(m1);
		setFirstRowToOne(m2);
		HilbertSchmidtOrthonormalization(m1);
		HilbertSchmidtOrthonormalization(m2);
		m2 = VectorOperations.transpose(m2);
		return VectorOperations.matrixMultiply(m2, m1);
	}

	/**
	 * Applies one permutation to every row, moving src column j to dest column perm[j]; dest must
	 * already have the shape of src.
	 */
	public static void randomPermutation(double[][] src, double[][] dest) {
		int nbRow = src.length;
		int nbCol = src[0].length;
		int[] permutation = randomPermutation(nbCol);
		for (int i = 0; i < nbRow; i++) {
			double[] dd = dest[i];
			double[] ss = src[i];
			for (int j = 0; j < nbCol; j++) {
				dd[permutation[j]] = ss[j];
			}
		}
	}

	public static double[][] randomRotation(double[][] src) {
		double[][] orthogonalTransformation = randomOrthogonalMatrix(src[0].length);
		// The printing reads rows 0 and 1, so src needs at least two rows and two columns.
		System.out.println(
				Arrays.toString(orthogonalTransformation[0]) + ";" + Arrays.toString(orthogonalTransformation[1]));
		double[][] result = VectorOperations.matrixMultiply(src, orthogonalTransformation);
		System.out.println(Arrays.toString(result[0]) + ";" + Arrays.toString(result[1]));
		return result;
	}

	public static double[][] randomRotationPreserveAllOnes(double[][] src) {
		double[][] orthogonalTransformation = randomOrthogonalMatrixPreserveAllOnes(src[0].length);
		return VectorOperations.matrixMultiply(src, orthogonalTransformation);
	}
}
