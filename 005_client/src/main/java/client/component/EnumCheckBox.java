package client.component;

import javax.swing.JCheckBox;

/**
 * Check box standing for an enum constant, labelled with the constant's text.
 */
public class EnumCheckBox<E extends Enum<E>> extends JCheckBox {

	private static final long serialVersionUID = 1L;

	private final E value;

	public EnumCheckBox(E value) {
		super(value.toString());
		this.value = value;
	}

	public E getValue() {
		return value;
	}
}
