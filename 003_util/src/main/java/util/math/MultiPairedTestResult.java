package util.math;

import java.io.Serializable;
import java.util.Objects;

/**
 * Result of a test comparing two groups, with the mean (log) value of each group.
 */
public class MultiPairedTestResult extends TestResult implements Serializable {
    private static final long serialVersionUID = 1L;
    private final double value1;
    private final double value2;
    private final double tValue;

    /**
     * @param value1 mean log value of the first (treatment) group
     * @param value2 mean log value of the second (control) group
     */
    public MultiPairedTestResult(int id, double value1, double value2, double pValue, double minFDR, double tValue) {
        super(id, pValue, minFDR);
        this.value1 = value1;
        this.value2 = value2;
        this.tValue = tValue;
    }

    public double getValue1() {
        return value1;
    }

    public double getValue2() {
        return value2;
    }

    /**
     * @return value1 - value2
     */
    public double getLogRatio() {
        return value1 - value2;
    }

    public double gettValue() {
        return tValue;
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + Objects.hash(value1, value2, tValue);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        MultiPairedTestResult other = (MultiPairedTestResult) obj;
        return Double.compare(value1, other.value1) == 0 && Double.compare(value2, other.value2) == 0
                && Double.compare(tValue, other.tValue) == 0;
    }

    @Override
    public String toString() {
        return "MultiPairedTestResult [id=" + getId() + ", value1=" + value1 + ", value2=" + value2 + ", pValue="
                + getpValue() + ", minFDR=" + getMinFDR() + ", tValue=" + tValue + "]";
    }
}
