/*
 * Contract for a view that exposes its displayed elements, takes change listeners and has an
 * event-firing switch.
 */
package client.chart.controller;

import java.util.List;

public interface Controller<T> {

	List<T> getDisplayedElements();

	void addControllerListener(ControllerListener controllerListener);

	boolean isEventFiringEnabled();

	void setEventFiringEnabled(boolean isEventFiringEnabled);

}
