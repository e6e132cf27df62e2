/*
 * Holds d0 and s0 from DXAlgorithmUtils.hyperParameters. ptValues blends s0 with a test's own
 * variance using d0 as its weight. A d0 of Double.MAX_VALUE means s0 is used alone.
 */
package algo.dx;

import java.io.Serializable;

public class HyperParameters implements Serializable {

    private static final long serialVersionUID = 1L;
    
    private final double d0;
    private final double s0;

    public HyperParameters(double d0, double s0) {
        super();
        this.d0 = d0;
        this.s0 = s0;
    }

    public double getD0() {
        return d0;
    }

    public double getS0() {
        return s0;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        long temp;
        // hashCode and equals both compare doubleToLongBits, so NaN matches NaN while 0.0 and -0.0
        // differ, keeping the two methods consistent.
        temp = Double.doubleToLongBits(d0);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(s0);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        HyperParameters other = (HyperParameters) obj;
        if (Double.doubleToLongBits(d0) != Double.doubleToLongBits(
                other.d0)) {
            return false;
        }
        if (Double.doubleToLongBits(s0) != Double.doubleToLongBits(
                other.s0)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "HyperParameters [d0=" + d0 + ", s0=" + s0 + "]";
    }

}
