package domain;

/**
 * A trait with a numeric value, optionally with a unit and a suffix (e.g. "5 mg/kg body weight").
 * Without a unit, the default unit of the property applies.
 */
public abstract class NumberTrait<T extends Number> extends Trait {
	private static final long serialVersionUID = 1L;

	private T value;
	private String unit;
	private String suffix;

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		this.value = value;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}
}
