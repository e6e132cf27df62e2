/*
 * Callback that receives the newly chosen limit as a plain int.
 */
package client.component;

import java.util.EventListener;

public interface LimitListener extends EventListener {
	/* Methods */
	
	public void limitChanged(int limit);
		
}
