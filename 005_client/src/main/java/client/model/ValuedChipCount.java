/*
 * Pairs any ChipCount with an optional Float value and is itself a ChipCount, so valued counts can
 * be nested. Both fields can be changed through setters and both take part in equals and hashCode.
 * Changing either one while the instance sits in a hash set or map key makes it unfindable there.
 */
package client.model;

import java.util.Objects;

public class ValuedChipCount<C extends ChipCount> implements ChipCount {

	private C chipCount;
	private Float value;

	public ValuedChipCount(C chipCount, Float value) {
		this.value = value;
		this.chipCount = chipCount;
	}

	public Float getValue() {
		return value;
	}

	public void setValue(Float value) {
		this.value = value;
	}

	public C getChipCount() {
		return chipCount;
	}

	public void setChipCount(C chipCount) {
		this.chipCount = chipCount;
	}

	@Override
	public int hashCode() {
		// Objects.hash accepts a null chipCount or a null value.
		return Objects.hash(chipCount, value);
	}

	@Override
	public boolean equals(Object obj) {
		if(this == obj) {
			return true;
		}
		if(obj == null) {
			return false;
		}
		if(getClass() != obj.getClass()) {
			return false;
		}
		ValuedChipCount<?> other = (ValuedChipCount<?>) obj;
		return Objects.equals(chipCount, other.chipCount) && Objects.equals(value, other.value);
	}

	@Override
	public String toString() {
		return "ValuedChipCount [chipCount=" + chipCount + ", value=" + value + "]";
	}
}
