/*
 * Holds the state shared by PCA implementations and checks every call against it. A subclass
 * either computes the result itself, setting variances, principalAxes and computeCalled, or is
 * built from precomputed variances and axes through the second constructor, which marks the object
 * as computed at once. The getters and project refuse to run until computeCalled is true, and for
 * axes and projection also until savePAs is set. They also reject counts above targetDim. The base
 * project only validates and returns null, so subclasses call it first and then do the projection
 * themselves.
 */
package algo.dr;

import java.util.Arrays;

import util.ArrayUtils;
import util.lang.matrix.BasicFloatMatrix;

/**
 * Skeletal implementation of the general PCAlgorithm interface.
 * 
 * @see	PCAlgorithm
 */
public abstract class AbstractPCAlgorithm implements PCAlgorithm
{
	protected static final String COMPUTE_NOT_CALLED_MSG = "compute() must be called before calling this method.";
	
    protected final int numPoints, numVars;
    protected int targetDim;
    protected final boolean savePAs;
    protected boolean computeCalled;
    protected float[] variances, averages;
    protected BasicFloatMatrix principalAxes;
    
    /**
     * Used when the analysis will be computed from data: targetDim must not exceed numVars, and
     * nothing is computed yet.
     */
    protected AbstractPCAlgorithm(int numPoints, int numVars, int targetDim, boolean savePAs)
    {
    	this.numPoints = numPoints;
    	this.numVars = numVars;
    	this.targetDim = targetDim;
    	this.savePAs = savePAs;
    	if (targetDim > numVars)
    		throw new IllegalArgumentException("targetDim cannot be larger than numVars:" + 
    				Integer.toString(targetDim) + ", " + Integer.toString(numVars));
    	computeCalled = false;
    }
    
    /**
     * Restores an already computed analysis: numPoints is 0 and axes count as saved. variances
     * must have targetDim entries, and principalAxes must be targetDim × numVars.
     */
    protected AbstractPCAlgorithm(int numVars, int targetDim, float[] variances, BasicFloatMatrix principalAxes)
    {
    	this.numPoints = 0;
    	this.numVars = numVars;
    	this.targetDim = targetDim;
    	savePAs = true;
    	this.variances = variances;
    	this.principalAxes = principalAxes;
    	if (variances.length != targetDim)
    		throw new IllegalArgumentException("array variances has wrong size");
    	if (principalAxes.getNumRows() != targetDim || principalAxes.getNumColumns() != numVars)
    		throw new IllegalArgumentException("matrix principalAxes has wrong dimension(s)");
    	computeCalled = true;
    }

	public float[] getAverages() 
    {
		return averages;
	}

	/**
	 * Replaces targetDim without checking it against numVars again. The numComp and numAxes bounds
	 * in the getters and project use the new value.
	 */
	@Override
	public void setTargetDim(int ndim)
	{
		this.targetDim = ndim;
	}
	
	@Override
	public float[] getVariances(int numComp) throws IllegalStateException, IllegalArgumentException
	{
		if (!computeCalled)
			throw new IllegalStateException(COMPUTE_NOT_CALLED_MSG);
		
		if (numComp > targetDim)
			throw new IllegalArgumentException("numAxes cannot be larger than targetDim");
		
		// Returns a copy of the first numComp variances, so callers cannot change the stored
		// array. A negative numComp makes Arrays.copyOf throw.
		return Arrays.copyOf(variances, numComp);
	}

	@Override
	public BasicFloatMatrix getPrincipalAxes(int numAxes) throws IllegalStateException, IllegalArgumentException
	{
		if (!computeCalled)
			throw new IllegalStateException(COMPUTE_NOT_CALLED_MSG);
		
		if (!savePAs)
			throw new IllegalStateException("Principal axes were not saved (savePAs=false).");
		
		if (numAxes > targetDim)
			throw new IllegalArgumentException("numAxes cannot be larger than targetDim");
		
		return principalAxes.getSubRows(ArrayUtils.getSequence(numAxes));
	}

	@Override
	public BasicFloatMatrix project(Object data, int numPoints, int numVars, boolean transposed, int numComp)
	{
		if (!computeCalled)
			throw new IllegalStateException(COMPUTE_NOT_CALLED_MSG);
		
		if (!savePAs)
			throw new IllegalStateException("Principal axes were not saved (savePAs=false).");
		
		if (numComp > targetDim)
			throw new IllegalArgumentException("numComp cannot be larger than targetDim");
		
		if (numVars != this.numVars)
			throw new IllegalArgumentException("numVars has an invalid value: " + Integer.toString(numVars));
		
		return null;
	}
}
