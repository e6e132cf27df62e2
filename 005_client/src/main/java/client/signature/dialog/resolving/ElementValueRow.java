package client.signature.dialog.resolving;

/**
 * A row of the conflict resolving table: an element and its (editable) value.
 */
public class ElementValueRow<T> {

	private final T element;
	private Float value;

	public ElementValueRow(T element, Float value) {
		this.element = element;
		this.value = value;
	}

	public T getElement() {
		return element;
	}

	public Float getValue() {
		return value;
	}

	public void setValue(Float value) {
		this.value = value;
	}
}
