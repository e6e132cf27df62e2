/*
 * Dot products, scaled additions and normalization work in place on vectors, while transposition
 * and multiplication return new matrices; loops run over the first argument's length, so the
 * second must be at least as long.
 */
package algo.gsa;

/**
 * Plain vector and matrix operations on double arrays; matrices are arrays of rows.
 */
public class VectorOperations {

	public static double scalarProduct(double[] left, double[] right) {
		double result = 0;
		for (int i = 0; i < left.length; i++) {
			result += left[i] * right[i];
		}
		return result;
	}

	/**
	 * vect += coef * other
	 */
	public static void addMulInPlace(double[] vect, double[] other, double coef) {
		for (int i = 0; i < vect.length; i++) {
			vect[i] += coef * other[i];
		}
	}

	/**
	 * Scales the vector to unit Euclidean length.
	 */
	public static void normalize(double[] vect) {
		// A zero vector has norm 0, so every entry becomes 0 / 0, which is NaN.
		double norm = Math.sqrt(scalarProduct(vect, vect));
		for (int i = 0; i < vect.length; i++) {
			vect[i] /= norm;
		}
	}

	public static double[][] transpose(double[][] m) {
		// Sizes come from the first row, so all rows must be that long, and an empty matrix
		// throws.
		double[][] result = new double[m[0].length][m.length];
		for (int i = 0; i < m.length; i++) {
			for (int j = 0; j < m[i].length; j++) {
				result[j][i] = m[i][j];
			}
		}
		return result;
	}

	public static double[][] matrixMultiply(double[][] left, double[][] right) {
		int inner = right.length;
		// A 2 x 3 left and a 3 x 4 right give a 2 x 4 result.
		double[][] result = new double[left.length][right[0].length];
		for (int i = 0; i < left.length; i++) {
			double[] row = result[i];
			for (int k = 0; k < inner; k++) {
				double value = left[i][k];
				double[] rightRow = right[k];
				for (int j = 0; j < row.length; j++) {
					row[j] += value * rightRow[j];
				}
			}
		}
		return result;
	}
}
