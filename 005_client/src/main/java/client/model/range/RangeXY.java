/*
 * Mutable serializable pair of integer ranges, one per axis, with value equality on both.
 */
package client.model.range;

import java.io.Serializable;

public class RangeXY implements Serializable {

	private static final long serialVersionUID = 1L;

	private IntRange rangeX;
	private IntRange rangeY;

	/**
	 * Both ranges are stored as given, and the setters can replace them later, so a hash code
	 * taken before a change may no longer match afterwards.
	 */
	public RangeXY(IntRange rangeX, IntRange rangeY) {
		this.rangeX = rangeX;
		this.rangeY = rangeY;
	}

	public IntRange getRangeX() {
		return rangeX;
	}

	public void setRangeX(IntRange rangeX) {
		this.rangeX = rangeX;
	}

	public IntRange getRangeY() {
		return rangeY;
	}

	public void setRangeY(IntRange rangeY) {
		this.rangeY = rangeY;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Null components hash as 0, matching equals, which treats two null ranges as equal.
		result = prime * result + ((rangeX == null) ? 0 : rangeX.hashCode());
		result = prime * result + ((rangeY == null) ? 0 : rangeY.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Because the class must match exactly, an instance of a subclass never equals a plain
		// RangeXY, which keeps equals symmetric.
		if (getClass() != obj.getClass())
			return false;
		RangeXY other = (RangeXY) obj;
		if (rangeX == null) {
			if (other.rangeX != null)
				return false;
		} else if (!rangeX.equals(other.rangeX))
			return false;
		if (rangeY == null) {
			if (other.rangeY != null)
				return false;
		} else if (!rangeY.equals(other.rangeY))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "RangeXY [rangeX=" + rangeX + ", rangeY=" + rangeY + "]";
	}

}
