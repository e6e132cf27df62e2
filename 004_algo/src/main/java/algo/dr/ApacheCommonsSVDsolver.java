/*
 * Wraps the Apache Commons SingularValueDecomposition, which runs in the constructor, so
 * calculate() does nothing and solve() only checks the singular values and counts the numerical
 * rank. The transposed flag records that the input has variables as rows; the getters then swap U
 * and V, so callers get a point-indexed U and a variable-indexed V either way. Each getter calls
 * the base for the state and rank checks, takes the leading targetRank columns (rows for VT) of
 * the compact factors, and converts them to float.
 */
package algo.dr;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.linear.SingularValueDecomposition;

import util.ArrayUtils;
import util.MatrixUtils;
import util.lang.matrix.BasicFloatMatrix;

public class ApacheCommonsSVDsolver extends AbstractSVDsolver 
{
	private final boolean transposed;
	
	private final SingularValueDecomposition svd;
	private final int numVars, numPoints;
	
	public ApacheCommonsSVDsolver(double[][] matrix, boolean transposed)
	{
		RealMatrix realMatrix = new Array2DRowRealMatrix(matrix);
		
		this.transposed = transposed;
		// With transposed input, rows are variables and columns are points.
		if (transposed)
		{
			numVars = realMatrix.getRowDimension();
			numPoints = realMatrix.getColumnDimension();
		}
		else
		{
			numVars = realMatrix.getColumnDimension();
			numPoints = realMatrix.getRowDimension();			
		}
			
		// only the first k = min(m,n) columns of U and the first k rows of V
		// are computed by SingularValueDecomposition 
		rank = Math.min(numPoints, numVars);
		// Both factors come from the decomposition, so every getter passes the flag checks.
		calcU = true;
		calcVT = true;
			
		svd = new SingularValueDecomposition(realMatrix);
		sigmas = ArrayUtils.toFloat(svd.getSingularValues());
	}
	
	public ApacheCommonsSVDsolver(double[][] matrix)
	{
		this(matrix, false);
	}

	public ApacheCommonsSVDsolver(float[][] matrix, boolean transposed)
	{
		this(MatrixUtils.toDouble(matrix), transposed);
	}

	public ApacheCommonsSVDsolver(float[][] matrix)
	{
		this(matrix, false);
	}

	@Override
	protected void calculate() throws RuntimeException
	{
	}

	/**
	 * Reports the library's own rank estimate instead of the EPS_SIGMA count made in solve().
	 */
	@Override
	public int getNumericalRank()
	{
		return svd.getRank();
	}


	@Override
	public float[] getSingularValues()
	{
		super.getSingularValues();
		
		return sigmas;
	}
	
	@Override
	public BasicFloatMatrix getUmatrix(int targetRank)
	{
		super.getUmatrix(targetRank);
		
		RealMatrix uMatrix;
		// For transposed input the point side is V. For example, 5 variables × 100 points gives V
		// as 100×5 and the result as 100×targetRank.
		if (transposed)
			uMatrix = svd.getV().getSubMatrix(0, numPoints - 1,  0, targetRank - 1);
		else
			uMatrix = svd.getU().getSubMatrix(0, numPoints - 1,  0, targetRank - 1);
		
		return toBasicFloatMatrix(uMatrix);
	}

	
	@Override
	public BasicFloatMatrix getUSmatrix(int targetRank)
	{
		super.getUSmatrix(targetRank);
		
		RealMatrix uMatrix;
		if (transposed)
			uMatrix = svd.getV().getSubMatrix(0, numPoints - 1,  0, targetRank - 1);
		else
			uMatrix = svd.getU().getSubMatrix(0, numPoints - 1,  0, targetRank - 1);
	
		// Multiplying by the leading targetRank block of S scales column j by sigma j, which gives
		// the scores.
		RealMatrix scoresMatrix = 
			uMatrix.multiply(svd.getS().getSubMatrix(0, targetRank - 1,  0, targetRank - 1));
		
		return toBasicFloatMatrix(scoresMatrix);
	}


	@Override
	public BasicFloatMatrix getVmatrix(int targetRank)
	{
		super.getVmatrix(targetRank);
		
		RealMatrix axesMatrix;
		if (transposed)
			axesMatrix = svd.getU().getSubMatrix(0, numVars - 1, 0, targetRank - 1);
		else
			axesMatrix = svd.getV().getSubMatrix(0, numVars - 1, 0, targetRank - 1);
		
		return toBasicFloatMatrix(axesMatrix);
	}


	@Override
	public BasicFloatMatrix getVTmatrix(int targetRank)
	{
		super.getVTmatrix(targetRank);

		RealMatrix axesMatrix;
		// The result is targetRank × numVars, one axis per row.
		if (transposed)
			axesMatrix = svd.getUT().getSubMatrix(0, targetRank - 1, 0, numVars - 1);
		else
			axesMatrix = svd.getVT().getSubMatrix(0, targetRank - 1, 0, numVars - 1);
		
		return toBasicFloatMatrix(axesMatrix);
	}
	
	/**
	 * Copies row by row, narrowing each double to float.
	 */
	public static BasicFloatMatrix toBasicFloatMatrix(RealMatrix matrix)
	{
		final int numRows = matrix.getRowDimension();
		final int numColumns = matrix.getColumnDimension();
		final BasicFloatMatrix floatMatrix = new BasicFloatMatrix(numRows, numColumns);
		
		for (int irow = 0; irow < numRows; ++irow)
			floatMatrix.setRow(irow, ArrayUtils.toFloat(matrix.getRow(irow)));
		
		return floatMatrix;
	}
}
