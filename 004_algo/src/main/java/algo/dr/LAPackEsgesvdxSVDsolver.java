package algo.dr;

import java.nio.FloatBuffer;
import java.util.Arrays;

import jniwrappers.LAPackE;

import util.ArrayUtils;
import util.lang.matrix.BasicFloatMatrix;

/**
 * SVD through the native LAPACKE sgesvdx driver. calculate() caches the results as matrices, and
 * the getters hand out these cached objects or their leading parts.
 */
public class LAPackEsgesvdxSVDsolver extends AbstractSVDsolver
{

	private static final int IDX_MIN_SIGMA = 1;
	
	private static final boolean COL_MAJOR_LAYOUT = true;
    private static final int NUM_THREADS_DEFAULT = 1;
    private static final int VERBOSITY_DEFAULT = 1;
	
	private final float[] matrix;
	private final FloatBuffer buffer;	
	private int nrows;
	private int ncols;
	private int rankMatrix;
	private boolean calcAllSigmas;
	private boolean transposed;
	private int numNativeThreads;
	
	private BasicFloatMatrix cachedU, cachedUS, cachedVT, cachedV;	

	/**
	 * @param matrix as one dimensional array
	 * @param ldim - leading dimension; the number of rows is the data length divided by ldim
	 * @param numNativeThreads - number of native threads, 1 if not positive
	 * @param numSigmas - number of sigmas to compute; all are computed if outside 1..min(m,n)
	 * @param calcVT - true if to calculate V transposed
	 * @param calcU - true if to calculate matrix U
	 */
	public LAPackEsgesvdxSVDsolver(float[] matrix, int ldim, boolean transposed,
			boolean calcU, boolean calcVT, int numSigmas, int numNativeThreads) 
	{
		this.matrix = matrix;
		this.buffer = null;
		
		initParameters(ldim, transposed, calcU, calcVT, numSigmas, numNativeThreads);
	}
	
	/**
	 * @param buffer as one dimensional FloatBuffer
	 * @param ldim - leading dimension; the number of rows is the buffer limit divided by ldim
	 * @param numNativeThreads - number of native threads, 1 if not positive
	 * @param numSigmas - number of sigmas to compute; all are computed if outside 1..min(m,n)
	 * @param calcVT - true if to calculate V transposed
	 * @param calcU - true if to calculate matrix U
	 */
	public LAPackEsgesvdxSVDsolver(FloatBuffer buffer, int ldim, boolean transposed,
			boolean calcU, boolean calcVT, int numSigmas, int numNativeThreads) 
	{
		this.matrix = null;
		this.buffer = buffer;
		initParameters(ldim, transposed, calcU, calcVT, numSigmas, numNativeThreads);
	}

	private void initParameters(int ldim, boolean transposed, boolean calcU, boolean calcVT, int numSigmas, int numNativeThreads) 
	{
		// The data length must be a multiple of ldim. With assertions disabled this is not
		// checked.
		assert (ldim > 0 && getDataLength() % ldim == 0);

		// ldim is the column count. 12 values with ldim 3 give 4 rows, 3 columns and rankMatrix 3.
		this.nrows = getDataLength() / ldim;
		this.ncols = ldim;
		this.rankMatrix = Math.min(nrows, ncols);
		this.transposed = transposed;
		this.calcU = calcU;
		this.calcVT = calcVT;
		// With that matrix, requesting 2 sigmas computes only the two largest; 0 or 5 computes all
		// 3.
		if (numSigmas >= 1 && numSigmas <= rankMatrix)
		{
			this.calcAllSigmas = false;
			this.rank = numSigmas;
		}
		else
		{
			this.calcAllSigmas = true;
			this.rank = rankMatrix;
		}
		this.numNativeThreads = numNativeThreads > 0 ? numNativeThreads : NUM_THREADS_DEFAULT;
	}

	@Override
	protected void calculate() throws RuntimeException 
	{
        // leading dimensions in column-major order 
        int ldu = nrows; 
        // vt holds rank rows, so rank is its leading dimension in column-major order.
        int ldvt = rank;
        
        // if transposed, we need to swap meaning of U and VT for the driver function
		boolean calcUdriver = transposed ? calcVT : calcU;
        // The driver sees the stored matrix. When that matrix is the transpose of the points x
        // variables data, the driver's VT yields this solver's U, and the driver's U yields its
        // VT.
        boolean calcVTdriver = transposed ? calcU : calcVT;

        // A leading dimension of 1 is passed for any factor the driver does not compute.
        ldu = calcUdriver ? ldu : 1;
        ldvt = calcVTdriver ? ldvt : 1;
        
        // singular values are computed for the index range IDX_MIN_SIGMA..rank
        int idxMaxSigma = rank;
        
    	// number of singular values found         
        int[] ns = new int[1];
        
        // allocate output arrays
        sigmas = new float[rankMatrix];
        // sigmas always has room for rankMatrix values, but the getters use only the first rank of
        // them.
        float[] u = new float[nrows * rank];        
        float[] vt = new float[rank * ncols];        
        int superb[] = new int[12 * rankMatrix];
        int info = 100;
        
        LAPackE driver = new LAPackE();
        if (buffer != null)
        	info = driver.sgesvdxFloatBuffer(
        			COL_MAJOR_LAYOUT, calcUdriver, calcVTdriver,
        			calcAllSigmas, nrows, ncols, buffer, nrows,
        			IDX_MIN_SIGMA, idxMaxSigma, ns, sigmas, u, ldu, vt, ldvt, 
        			superb, numNativeThreads, VERBOSITY_DEFAULT);
        else
        	info = driver.sgesvdxArray(
        			COL_MAJOR_LAYOUT, calcUdriver, calcVTdriver,
        			calcAllSigmas, nrows, ncols, matrix, nrows,
        			IDX_MIN_SIGMA, idxMaxSigma, ns, sigmas, u, ldu, vt, ldvt, 
        			superb, numNativeThreads, VERBOSITY_DEFAULT);
        
        // The cached matrices are built only on success. For any other info, calculate() returns
        // normally or throws, and the caches stay unset.
        if (info == 0)
        {
        	if (calcU)
        	{
        		if (transposed)
        			computeUandUS(vt, ncols, rank, true);
        		else
        			computeUandUS(u, nrows, rank, false);
        	}
        	
    		if (calcVT)
    		{
    			if (transposed)
    			{
    				// The column-major U buffer is passed with its dimensions swapped, as rank x
    				// nrows.
    				cachedVT = new BasicFloatMatrix(rank, nrows, u);
    				cachedV = cachedVT.clone();
    				cachedV.transpose();
    			}
    			else
    			{
    				cachedV = new BasicFloatMatrix(ncols, rank, vt);
    				cachedVT = cachedV.clone();
    				cachedVT.transpose();
    			}
    		}
        }
        else if (info > 0)
        {
        	// info indicates how many singular values did not converge 
			System.out.println("Number of singular values that did not converge: " + Integer.toString(info));
        }
        else
        {
        	// Codes below -99 are treated as a native allocation failure. Other negative values
        	// give the position of the invalid argument.
        	if (info < -99)
        		throw new OutOfMemoryError("Cannot allocate space for native arrays");
        	else
        		System.out.println("Invalid input argument at position: " + Integer.toString(-info));
        }
	}

	@Override
	public float[] getSingularValues() throws IllegalStateException 
	{
		super.getSingularValues();
		// Returns a copy of the first rank values, so callers cannot alter the cached array.
		return Arrays.copyOf(sigmas, rank);
	}

	@Override
	public BasicFloatMatrix getUmatrix(int targetRank) 
			throws IllegalStateException, IllegalArgumentException 
	{
		super.getUmatrix(targetRank);
		
		// super rejects a targetRank above rank, so the else branch returns the cached instance
		// itself, shared by every caller.
		if (targetRank < rank)
			return cachedU.getSubColumns(ArrayUtils.getSequence(targetRank)); 
		else
			return cachedU;
	}

	@Override
	public BasicFloatMatrix getUSmatrix(int targetRank)
			throws IllegalStateException, IllegalArgumentException 
	{
		super.getUSmatrix(targetRank);
		
		if (targetRank < rank)
			return cachedUS.getSubColumns(ArrayUtils.getSequence(targetRank));
		else
			return cachedUS;
	}

	@Override
	public BasicFloatMatrix getVmatrix(int targetRank) 
			throws IllegalStateException, IllegalArgumentException 
	{
		super.getVmatrix(targetRank);
		
		if (targetRank < rank)
			return cachedV.getSubColumns(ArrayUtils.getSequence(targetRank));
		else
			return cachedV;
	}

	@Override
	public BasicFloatMatrix getVTmatrix(int targetRank)
			throws IllegalStateException, IllegalArgumentException 
	{
		super.getVTmatrix(targetRank);
		
		// The axes are rows of VT, so rows are cut here instead of columns.
		if (targetRank < rank)
			return cachedVT.getSubRows(ArrayUtils.getSequence(targetRank));
		else
			return cachedVT;
	}

	private int getDataLength() {
		return buffer == null ? matrix.length : buffer.limit();
	}

	/**
	 * Fills U and U scaled column by column with sigma. rowMajor selects index j + i*ncolsU;
	 * otherwise the column-major index i + j*nrowsU is used.
	 */
	private void computeUandUS(float[] uMatrix, int nrowsU, int ncolsU, boolean rowMajor) {
        assert (uMatrix.length == nrowsU * ncolsU);
        
        // create matrices from arrays
        cachedU = new BasicFloatMatrix(nrowsU, ncolsU);
        cachedUS = new BasicFloatMatrix(nrowsU, ncolsU);
        
        for (int i = 0; i < nrowsU; ++i)
        {
        	float[] rowU = new float[ncolsU];
        	float[] rowUS = new float[ncolsU];
        	
        	for (int j = 0; j < ncolsU; ++j)
        	{
        		int pos = rowMajor ? j + i * ncolsU : i + j * nrowsU;
        		rowU[j] = uMatrix[pos];
        		// Example: sigma 2 and a U entry of 0.5 give a US entry of 1.
        		rowUS[j] = uMatrix[pos] * sigmas[j]; 
        	}
        	cachedU.setRow(i, rowU);
        	cachedUS.setRow(i, rowUS);
        }
	}
}
