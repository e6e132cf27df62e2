package client.chart.selector;

import java.util.EventObject;

/**
 * Event class that is thrown when a selector is changed.
 * 
 * 
 * @param <T> type of the object that is selected from this selector. T is
 *            Profile,Experiment or Record normally
 */
public class SelectorEvent<T> extends EventObject {

	/** serialVersionUID for serializable classes. */
	private static final long serialVersionUID = 1L;

	/** The T that is currently selected. */
	private T selectedElement;

	/**
	 * Constructor.
	 * 
	 * @param source          Selector, where the selected element is changed.
	 * @param selectedElement The T that is now selected.
	 */
	public SelectorEvent(Object source, T selectedElement) {
		super(source);

		this.selectedElement = selectedElement;
	}

	public T getSelectedElement() {
		return selectedElement;
	}
}
