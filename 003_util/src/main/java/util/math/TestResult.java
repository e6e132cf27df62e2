/*
 * Holds the outcome of one statistical test: an integer id, a fixed p-value and a minimum FDR that
 * can be set after construction. Equality and hashing cover all three fields, comparing the
 * doubles by bit pattern.
 */
package util.math;

import java.io.Serializable;

public class TestResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int id;
    private final double pValue;
    /**
     * Only non-final field; it feeds hashCode, so changing it while the object sits in a
     * hash-based collection changes its hash.
     */
    private double minFDR;

    public TestResult(int id, double pValue, double minFDR) {
        this.id = id;
        this.pValue = pValue;
        this.minFDR = minFDR;
    }

    public int getId() {
        return id;
    }

    public double getpValue() {
        return pValue;
    }

    public double getMinFDR() {
        return minFDR;
    }

    public void setMinFDR(double minFDR) {
        this.minFDR = minFDR;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + id;
        long temp;
        temp = Double.doubleToLongBits(minFDR);
        // Folds the 64-bit pattern into an int by xoring its two halves.
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(pValue);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        TestResult other = (TestResult) obj;
        if (id != other.id)
            return false;
        // Bit comparison makes NaN equal NaN and keeps 0.0 and -0.0 distinct.
        if (Double.doubleToLongBits(minFDR) != Double.doubleToLongBits(other.minFDR))
            return false;
        if (Double.doubleToLongBits(pValue) != Double.doubleToLongBits(other.pValue))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "TestResult [id=" + id + ", pValue=" + pValue + ", minFDR=" + minFDR + "]";
    }
}
