package algo.dx;

import java.util.List;
import java.util.stream.IntStream;

import util.lang.matrix.FloatMatrix;
import util.math.MultiTestResult;
import util.math.StatUtils;
import util.math.statistics.NegativeBinomialPValue;

/**
 * Modify the p-value for low mean expression: compute the NB test on the p-values with low counts
 */
public class LowCountRefinedVoom {
	/**
	 * Over which average read level the p-value should not be replaced
	 */
	public static final float THRESHOLD_AVERAGE = 5;

	/**
	 * Replaces low count based p-values with NB p-value
	 * 
	 * @param treatmentControlMatrix
	 *            counts in the treatment samples and in the control samples
	 * @param nbTreatment
	 *            number of treatment samples/columns
	 * @param result
	 *            previous p-values obtained by a statistical test
	 * 
	 */
	public static void replaceLowCountPValues(FloatMatrix treatmentControlMatrix, int nbTreatment,
			List<MultiTestResult> result) {
		
		// Totals are compared against THRESHOLD_AVERAGE times the sample count: an average under 5
		// per sample, e.g. 6 samples and a row total under 30.
		int numSamples = treatmentControlMatrix.getNumColumns();

		// separate treatments from controls
		final FloatMatrix treatmentSignals = treatmentControlMatrix
				.getSubColumns(IntStream.range(0, nbTreatment).toArray());
		// Every column from nbTreatment on is a control, so treatment columns must come first in
		// the matrix.
		final FloatMatrix controlSignals = treatmentControlMatrix
				.getSubColumns(IntStream.range(nbTreatment, treatmentControlMatrix.getNumColumns()).toArray());

		// get totals per treatment/control
		long[][] groupSizes = { getColumnSums(treatmentSignals), getColumnSums(controlSignals) };

		// Result entry i must describe matrix row i; the matrix needs at least result.size() rows.
		for (int iProbeset = 0; iProbeset < result.size(); iProbeset++) {
			// extracts total count for the row
			float[] row = treatmentControlMatrix.getRow(iProbeset);
			
			// compute the total row counts
			double totalCount = StatUtils.sum(row);			
			if (totalCount < THRESHOLD_AVERAGE*numSamples) {
				// if average read count is low: recompute the p-value
				float[] treatmentRow = treatmentSignals.getRow(iProbeset);
				float[] controlRow = controlSignals.getRow(iProbeset);
				// Counts are rounded to the nearest long because the negative binomial test takes
				// integer counts.
				long[][] countInRow = new long[][] { toLongArray(treatmentRow), toLongArray(controlRow) };
				MultiTestResult old = result.get(iProbeset);
				double pValue = NegativeBinomialPValue.pValue(countInRow, groupSizes);
				// Only the p-value is replaced; id, model parameters and t-value are carried over.
				MultiTestResult newResult = new MultiTestResult(old.getId(), old.getLinearModelParameters(),  pValue,old.gettValue());
				result.set(iProbeset, newResult);
			}
		}
	}

	/**
	 * Get rounded values of array as long
	 * @param array
	 * @return rounded values
	 */
	private static long[] toLongArray(float[] array) {
		long[] result = new long[array.length];
		for (int i = 0; i < array.length; i++)
			result[i] = Math.round(array[i]);
		return result;
	}

	/**
	 * Get rounded column sums
	 * 
	 * @param matrix
	 * @return column sums s.t. sums_i = \sum_{i=0}^{num rows} matrix_ij as long
	 */
	private static long[] getColumnSums(FloatMatrix matrix) {
		long[] columnSums = new long[matrix.getNumColumns()];

		// for each column compute the sum
		for (int iColumn = 0; iColumn < matrix.getNumColumns(); iColumn++) {
			double columnSum = 0;
			for (int iRow = 0; iRow < matrix.getNumRows(); iRow++) {
				columnSum += matrix.get(iRow, iColumn);
			}
			// Summed in double and rounded once, so per-entry rounding errors do not accumulate.
			columnSums[iColumn] = Math.round(columnSum);
		}
		return columnSums;
	}
}
