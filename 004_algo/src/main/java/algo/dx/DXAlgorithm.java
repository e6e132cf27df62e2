/*
 * Contract for differential-expression tests comparing treated against control matrices for given
 * ids.
 */
package algo.dx;

import java.util.List;

import util.lang.matrix.FloatMatrix;
import util.math.MultiPairedTestResult;

public interface DXAlgorithm {

    List<MultiPairedTestResult> compute(int[] ids, FloatMatrix treated, FloatMatrix control);
}
