/*
 * Extends a test result with fitted linear model parameters, a t statistic and optional per-group
 * mean logs. The constructors fill the model fields along with the parent's id, p-value and
 * minimum FDR. Group mean logs are attached later through the setter and must be present before
 * the log ratio is read. Equality and hashing add these fields to the parent's.
 */
package util.math;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

public class MultiTestResult extends TestResult implements Serializable {
    private static final long serialVersionUID = 1L;
    private final double linearModelParameters[];
    private double groupMeanLogs[];
    private final double tValue;

    /**
     * Leaves minFDR as NaN; TestResult equality compares bit patterns, so two NaN values still
     * match.
     */
    public MultiTestResult(int id, double linearModelParameters[], double pValue, double tValue) {
        this(id, linearModelParameters, pValue, Double.NaN, tValue);
    }

    public MultiTestResult(int id, double linearModelParameters[], double pValue, double minFDR, double tValue) {
        super(id, pValue, minFDR);
        // Stores the caller's array itself, so later writes to it show through this object and its
        // hash.
        this.linearModelParameters = linearModelParameters;
        this.tValue = tValue;
    }

    public double[] getLinearModelParameters() {
        return linearModelParameters;
    }

    public double[] getGroupMeanLogs() {
        return groupMeanLogs;
    }

    public void setGroupMeanLogs(double groupMeanLogs[]) {
        this.groupMeanLogs = groupMeanLogs;
    }

    public double gettValue() {
        return tValue;
    }

    public double getLogRatio() {
        // Needs group mean logs set with at least two entries; with [5.0, 3.0] the result is 2.0.
        return groupMeanLogs[0] - groupMeanLogs[1];
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + Arrays.hashCode(groupMeanLogs);
        result = prime * result + Arrays.hashCode(linearModelParameters);
        result = prime * result + Objects.hash(tValue);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        MultiTestResult other = (MultiTestResult) obj;
        return Arrays.equals(groupMeanLogs, other.groupMeanLogs)
                && Arrays.equals(linearModelParameters, other.linearModelParameters)
                && Double.doubleToLongBits(tValue) == Double.doubleToLongBits(other.tValue);
    }

    @Override
    public String toString() {
        return "MultiTestResult [linearModelParameters=" + Arrays.toString(linearModelParameters)
                + ", groupMeanLogs=" + Arrays.toString(groupMeanLogs) + ", tValue=" + tValue + "]";
    }
}
