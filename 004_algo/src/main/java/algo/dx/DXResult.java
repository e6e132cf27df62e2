/*
 * Pairs the empirical Bayes hyper-parameters with a list of multi-test results. Equality and
 * hashing use both fields.
 */
package algo.dx;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import util.math.MultiTestResult;

public class DXResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private final HyperParameters hyperParameters;
    private final List<MultiTestResult> multiTestResults;

    public DXResult(HyperParameters hyperParameters, List<MultiTestResult> multiTestResults) {
        super();
        this.hyperParameters = hyperParameters;
        // The list reference is stored as passed. Later changes to it by the caller show through
        // getMultiTestResults and change equals and hashCode.
        this.multiTestResults = multiTestResults;
    }

    public HyperParameters getHyperParameters() {
        return hyperParameters;
    }

    public List<MultiTestResult> getMultiTestResults() {
        return multiTestResults;
    }

    @Override
    public int hashCode() {
        return Objects.hash(hyperParameters, multiTestResults);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Because this compares getClass rather than using instanceof, a subclass instance never
        // equals a plain DXResult.
        if (getClass() != obj.getClass()) {
            return false;
        }
        DXResult other = (DXResult) obj;
        return Objects.equals(hyperParameters, other.hyperParameters) &&
                Objects.equals(multiTestResults, other.multiTestResults);
    }

}
