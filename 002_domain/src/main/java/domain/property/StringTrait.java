/*
 * A trait carrying one free text value, set through the constructor or the setter and null by
 * default.
 */
package domain.property;

import domain.Trait;

/**
 * A trait with a free text value.
 */
public class StringTrait extends Trait {
	private static final long serialVersionUID = 1L;

	private String value;

	public StringTrait() {
	}

	public StringTrait(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
