/*
 * Runs PCA on a BasicFloatMatrix with the Apache Commons solver. compute() centres the data and
 * stores the means in averages. It then lays the data out so the decomposition sees at least as
 * many rows as columns, and hands the solver to the SVD base, which produces variances, axes and
 * scores. project() validates through the base, then multiplies each row by the first numComp
 * stored axes.
 */
package algo.dr;

import util.ArrayUtils;
import util.lang.matrix.BasicFloatMatrix;

/**
 * Object performing principal components analysis using singular value 
 * decomposition as implemented in Apache Commons. 
 * 
 * @see	org.apache.commons.math3.linear.SingularValueDecomposition
 */

public class PCAbyApacheCommonsSVD extends AbstractPCAlgorithmBySVD
{
	private final BasicFloatMatrix data;
	private final boolean rowMajor;
	
	/**
	 * rowMajor means rows are points and columns are variables; otherwise the roles swap. This
	 * decides numPoints and numVars for the base.
	 */
	public PCAbyApacheCommonsSVD(BasicFloatMatrix data, boolean rowMajor, int targetDim, boolean savePAs)
	{
		super(rowMajor ? data.getNumRows() : data.getNumColumns(), rowMajor ? data.getNumColumns() : data.getNumRows(), targetDim, savePAs);
		this.data = data;
		this.rowMajor = rowMajor;
	}
	
	@Override
	public BasicFloatMatrix compute() throws IllegalArgumentException
	{
		// wide matrices are transposed so that the decomposition works on more rows than columns
		boolean flipDimensions = data.getNumRows() < data.getNumColumns();
		double[][] centeredData = getCenteredDataDouble(data, rowMajor, flipDimensions);
		
		// Tells the solver whether its input has variables as rows. For example, rowMajor data
		// flipped to variables × points gives true, and column-major data flipped to points ×
		// variables gives false.
		boolean transposed = (rowMajor == flipDimensions);
		solver = new ApacheCommonsSVDsolver(centeredData, transposed);

		return super.compute();
	}
	
	@Override
	public BasicFloatMatrix project(Object data, int numPoints, int numVars, boolean transposed, int numComp)
	{
		super.project(data, numPoints, numVars, transposed, numComp);
		
		if (!(data instanceof BasicFloatMatrix))
			throw new IllegalArgumentException("data must be an instance of BasicFloatMatrix"); 
		
		BasicFloatMatrix dataMatrix = (BasicFloatMatrix) data;
		// The matrix is transposed in place and restored at the end, so the caller's object is
		// changed while the call runs.
		if (transposed)
			dataMatrix.transpose();
		
		assert (dataMatrix.getNumRows() <= numPoints);
		assert (dataMatrix.getNumColumns() == numVars);
		
		BasicFloatMatrix projection = new BasicFloatMatrix(numPoints, numComp);
		
		for (int i=0; i < numPoints; ++i)
		{
			float[] values = project(dataMatrix.getRow(i), numComp);
			projection.setRow(i, values);
		}
		
		if (transposed)
			dataMatrix.transpose();
		
		return projection;
	}

	
	/**
	 * Rows are used as given, without subtracting averages; entry j is the dot product with axis
	 * row j.
	 */
	private float[] project(float[] row, int numComp)
	{
		float[] result = new float[numComp];
		
		for (int j=0; j < numComp; ++j)
			result[j] = dot_product(row, principalAxes.getRow(j));
			
		return result;
	}
	
	private float dot_product(float[] array1, float[] array2)
	{
		assert (array1.length == array2.length);
		
		float result = 0.0f;
		for (int i=0; i < array1.length; ++i)
			result += array1[i] * array2[i];
		
		return result;
	}

	
	private double[][] getCenteredDataDouble(BasicFloatMatrix data, boolean rowMajor, boolean flipDim)
	{
		final int numRows = data.getNumRows();
		final int numCols = data.getNumColumns();
		
		// Row-major data averages each column, one mean per variable; otherwise each row is a
		// variable and is averaged.
		double[] average = null;
		if (rowMajor)
		{
			average = new double[numCols];
			for (int i=0; i < numRows; ++i)
			{
				float row[] = data.getRow(i);
				
				for (int j=0; j < numCols; ++j)
					average[j] += row[j];
			}

			for (int j=0; j < numCols; ++j)
				average[j] /= numRows;
		}
		else
		{
			average = new double[numRows];
			for (int i=0; i < numRows; ++i)
			{
				double mean = 0.0;
				float row[] = data.getRow(i);
				
				for (int j=0; j < numCols; ++j)
					mean += row[j];
				
				average[i] = mean / numCols;
			}
		}
			
		// Side effect: the means become visible through getAverages().
		averages = ArrayUtils.toFloat(average);
		
		double[][] result = null;

		if (flipDim)
			result = new double[numCols][numRows];
		else
			result = new double[numRows][numCols];

		for(int i = 0;i<numRows;i++)
		{
			float[] row0 = data.getRow(i);
			
			float[] row1 = row0.clone();
			
			// For example, row-major rows {1,2} and {3,6} have means {2,4} and centre to {-1,-2}
			// and {1,2}.
			if (rowMajor)
			{
				for(int j=0; j<numCols;j++)
					row1[j] = (float) (row1[j] - average[j]);
			}
			else
			{
				for(int j=0; j<numCols;j++)
					row1[j] = (float) (row1[j] - average[i]);
			}
			
			if (flipDim)
			{
				for(int j=0;j<numCols;j++)
					result[j][i] = row1[j];
			}
			else
			{
				for(int j=0;j<numCols;j++)
					result[i][j] = row1[j];
			}
		}
		
		return result;
	}
}
