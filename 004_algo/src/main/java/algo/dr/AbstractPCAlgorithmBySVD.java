/*
 * Runs PCA through an SVDsolver, which a subclass must assign to solver before calling compute().
 * The squared singular values scaled by 1/(numPoints-1) become the variances. When savePAs is set,
 * the first targetDim rows of VT become the principal axes. U·S, cut to targetDim columns, is
 * returned as the scores.
 */
package algo.dr;

import util.lang.matrix.BasicFloatMatrix;

/**
 * Skeletal implementation of the PCAlgorithm interface
 * implementing compute() using an SVDsolver.
 *
 * @see	AbstractPCAlgorithm
 * @see	SVDsolver
 */
public abstract class AbstractPCAlgorithmBySVD extends AbstractPCAlgorithm
{
	protected final int matrixRank;
	protected int numericalRank;
	protected SVDsolver solver;
	
	public AbstractPCAlgorithmBySVD(int numPoints, int numVars, int targetDim, boolean savePAs)
	{
		super(numPoints, numVars, targetDim, savePAs);
		
		// targetDim is also capped by min(numPoints, numVars): for example, 3 points with 10
		// variables allow at most 3.
		matrixRank = Math.min(numPoints, numVars);
		if (targetDim > matrixRank)
    		throw new IllegalArgumentException("Dimensionality of subspace must be smaller or equal than matrix rank");
	}

	public int getNumericalRank()
	{
		if (!computeCalled)
			throw new IllegalStateException(COMPUTE_NOT_CALLED_MSG);
		
		return numericalRank;
	}

	@Override
	public BasicFloatMatrix compute()
	{
		computeCalled = true;
		solver.solve();
		numericalRank = solver.getNumericalRank();
		
		// calculate variances
		variances = new float[targetDim];
		float[] sigmas = solver.getSingularValues();
		// Sample variance: a singular value of 10 over 101 points gives 10·10/100 = 1.
		double fac = 1.0 / (numPoints - 1);
		for (int i=0; i < targetDim; ++i) 
			variances[i] = (float) (fac * sigmas[i] * sigmas[i]);
		
		if (savePAs)
			principalAxes = solver.getVTmatrix(targetDim);
		BasicFloatMatrix pcScores = solver.getUSmatrix(targetDim);
		
		return pcScores;
	}
}
