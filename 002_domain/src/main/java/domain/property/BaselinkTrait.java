package domain.property;

import domain.Trait;

/**
 * A trait whose value is an identifier in an external resource, linked through the base link of the given name.
 */
public class BaselinkTrait extends Trait {
	private static final long serialVersionUID = 1L;

	private String baselink;
	private String value;

	public String getBaselink() {
		return baselink;
	}

	public void setBaselink(String baselink) {
		this.baselink = baselink;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
