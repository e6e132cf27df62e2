package client.model.range;

import java.io.Serializable;

public class FloatRange implements Range<Float>, Serializable {

	private static final long serialVersionUID = 1L;

	/** The empty range, returned when there is no value to span; it is the neutral element of {@link #union}. */
	public static final FloatRange NEUTRAL_RANGE = new FloatRange(Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY);

	private final float min;
	private final float max;

	public FloatRange(float min, float max) {
		this.min = min;
		this.max = max;
	}

	public float getMin() {
		return min;
	}

	public float getMax() {
		return max;
	}

	public static FloatRange union(FloatRange a, FloatRange b) {
		if (a == NEUTRAL_RANGE)
			return b;
		if (b == NEUTRAL_RANGE)
			return a;
		return new FloatRange(Math.min(a.min, b.min), Math.max(a.max, b.max));
	}

	/** Raises the bounds of the range to at least lower; the neutral range stays neutral. */
	public static FloatRange restrictLower(FloatRange range, float lower) {
		if (range.min >= lower) {
			return range;
		}
		return new FloatRange(lower, Math.max(lower, range.max));
	}

	/** Replaces the neutral range by the range [value, value]. */
	public static FloatRange replaceNeutral(FloatRange range, float value) {
		return range == NEUTRAL_RANGE ? new FloatRange(value, value) : range;
	}

	@Override
	public int hashCode() {
		return 31 * Float.floatToIntBits(min) + Float.floatToIntBits(max);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		FloatRange other = (FloatRange) obj;
		return Float.floatToIntBits(min) == Float.floatToIntBits(other.min)
				&& Float.floatToIntBits(max) == Float.floatToIntBits(other.max);
	}

	@Override
	public String toString() {
		return "FloatRange [min=" + min + ", max=" + max + "]";
	}
}
