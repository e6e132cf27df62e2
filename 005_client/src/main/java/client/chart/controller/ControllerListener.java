/*
 * Callback with a single method that receives a ControllerEvent from a controller.
 */
package client.chart.controller;

public interface ControllerListener {

	void controllerChanged(ControllerEvent controllerEvent);

}
