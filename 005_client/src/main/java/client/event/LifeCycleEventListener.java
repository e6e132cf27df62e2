/*
 * Callback contract for being told through a LifeCycleEvent about exiting.
 */
package client.event;

import java.util.EventListener;

public interface LifeCycleEventListener extends EventListener
{
	public void exiting(LifeCycleEvent e);
}
