/*
 * Change notification carrying only its source object; it adds no state of its own.
 */
package client.chart.controller;

import java.util.EventObject;

public class ControllerEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public ControllerEvent(Object source) {
		super(source);
	}
	
}
