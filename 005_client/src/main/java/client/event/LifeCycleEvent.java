/*
 * Event that carries only its source; LifeCycleEventListener.exiting receives it.
 */
package client.event;

import java.util.EventObject;

public class LifeCycleEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	public LifeCycleEvent(Object source)
	{
		super(source);
	}

}
