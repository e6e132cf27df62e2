package client.chart.controller.category;

import java.util.EventObject;

/**
 * Note that the event adds no additional information.
 */
public class CategorySelectionEvent extends EventObject {

	/**
	 * Listeners must query the controller to find out what changed.
	 */
	private static final long serialVersionUID = 1L;
	
	public CategorySelectionEvent(Object source) {
		super(source);
	}

}
