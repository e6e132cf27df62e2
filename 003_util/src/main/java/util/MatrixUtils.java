package util;

/**
 * Helpers for matrices stored as 2D arrays (rows of possibly different lengths).
 */
public class MatrixUtils {

	private MatrixUtils() {
	}

	/**
	 * @return true if row i has exactly i elements (strict lower triangle, without diagonal)
	 */
	public static boolean isLowerTriangular(float[][] matrix) {
		for (int i = 0; i < matrix.length; i++) {
			if (matrix[i] == null || matrix[i].length != i) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @return a copy of the matrix and of each of its rows (null rows stay null)
	 */
	public static float[][] deepClone(float[][] matrix) {
		float[][] clone = new float[matrix.length][];
		for (int i = 0; i < matrix.length; i++) {
			clone[i] = matrix[i] == null ? null : matrix[i].clone();
		}
		return clone;
	}

	public static double[][] toDouble(float[][] matrix) {
		double[][] result = new double[matrix.length][];
		for (int i = 0; i < matrix.length; i++) {
			result[i] = ArrayUtils.toDouble(matrix[i]);
		}
		return result;
	}
}
