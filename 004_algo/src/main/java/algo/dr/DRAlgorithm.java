/*
 * Contract: set the target dimension, then compute the reduced matrix.
 */
package algo.dr;

import util.lang.matrix.BasicFloatMatrix;

public interface DRAlgorithm
{
	void setTargetDim(int ndim);
	
	BasicFloatMatrix compute();
}
