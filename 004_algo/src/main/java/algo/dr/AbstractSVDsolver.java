/*
 * Base for SVD solvers: solve() runs the subclass's calculate(), which must fill sigmas, then
 * derives the numerical rank from them and unlocks the getters. Each getter checks that solve()
 * ran, that the matching calcU or calcVT flag is set, and that the requested rank does not exceed
 * rank. The base getters return null, so subclasses call them only for these checks and build the
 * result themselves.
 */
package algo.dr;

import util.lang.matrix.BasicFloatMatrix;

public abstract class AbstractSVDsolver implements SVDsolver
{
	/**
	 * Singular values at or below this threshold do not count towards the numerical rank.
	 */
	private static final double EPS_SIGMA = 1e-7;
	private static final String SOLVE_NOT_CALLED_MSG = "solve() must be called before accessing data";
	private static final String NOT_CALC_U_MSG = "the flag for the calculation of U was set to false";
	private static final String NOT_CALC_VT_MSG = "the flag for the calculation of V was set to false";
	private static final String WRONG_RANK_MSG = "target rank is larger than matrix rank";

	private boolean solveCalled = false;
	
	protected boolean calcU = false;
	protected boolean calcVT = false;

	/**
	 * Largest target rank the getters accept; subclasses set it.
	 */
	protected int rank = 0;	
	protected float[] sigmas;
	
	protected int numericalRank;
	
	@Override
	public void solve()
	{
		calculate();
		// calculate numerical rank
		float sigma = sigmas[0];
		numericalRank = sigma > EPS_SIGMA ? 1 : 0;
		// The values must be in descending order, so the last value above EPS_SIGMA fixes the
		// rank: for example, {3, 0.5, 1e-9} gives 2.
		for (int iSigma = 1; iSigma < sigmas.length; ++iSigma)
		{
			if (sigma < sigmas[iSigma])
				throw new RuntimeException("singular values are not in descending order");
			
			sigma = sigmas[iSigma];
			if (sigma > EPS_SIGMA)
				numericalRank = iSigma + 1;
		}
		
		// Set only after the scan succeeds, so an exception from calculate() or an ordering error
		// leaves the getters locked.
		solveCalled = true;
	}

	protected abstract void calculate();


	@Override
	public int getNumericalRank() throws IllegalStateException
	{
		if (!solveCalled)
			throw new IllegalStateException(SOLVE_NOT_CALLED_MSG);
		
		return numericalRank;
	}
	

	@Override
	public float[] getSingularValues() throws IllegalStateException
	{
		if (!solveCalled)
			throw new IllegalStateException(SOLVE_NOT_CALLED_MSG);
		
		return null;
	}

	@Override
	public BasicFloatMatrix getUmatrix(int targetRank) throws IllegalStateException, IllegalArgumentException
	{
		if (!solveCalled)
			throw new IllegalStateException(SOLVE_NOT_CALLED_MSG);
		if (!calcU)
			throw new IllegalStateException(NOT_CALC_U_MSG);
		if (targetRank > rank)
    		throw new IllegalArgumentException(WRONG_RANK_MSG);
		
		return null;
	}

	@Override
	public BasicFloatMatrix getUSmatrix(int targetRank) throws IllegalStateException, IllegalArgumentException
	{
		if (!solveCalled)
			throw new IllegalStateException(SOLVE_NOT_CALLED_MSG);
		if (!calcU)
			throw new IllegalStateException(NOT_CALC_U_MSG);
		if (targetRank > rank)
    		throw new IllegalArgumentException(WRONG_RANK_MSG);
		
		return null;
	}

	@Override
	public BasicFloatMatrix getVmatrix(int targetRank) throws IllegalStateException, IllegalArgumentException
	{
		if (!solveCalled)
			throw new IllegalStateException(SOLVE_NOT_CALLED_MSG);
		if (!calcVT)
			throw new IllegalStateException(NOT_CALC_VT_MSG);
		if (targetRank > rank)
    		throw new IllegalArgumentException(WRONG_RANK_MSG);
		
		return null;
	}

	@Override
	public BasicFloatMatrix getVTmatrix(int targetRank) throws IllegalStateException, IllegalArgumentException
	{
		if (!solveCalled)
			throw new IllegalStateException(SOLVE_NOT_CALLED_MSG);
		if (!calcVT)
			throw new IllegalStateException(NOT_CALC_VT_MSG);
		if (targetRank > rank)
    		throw new IllegalArgumentException(WRONG_RANK_MSG);
		
		return null;
	}
}
