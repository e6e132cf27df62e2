/*
 * Turns combo box selections into limit notifications: each SELECTED item event is unboxed to an
 * int and passed to every registered LimitListener in registration order.
 */
package client.component;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

public class LimitComboBoxListener implements ItemListener {
 	
	/* Fields */
	
	private List<LimitListener> limitListeners;

	
   	/* Constructor */
   	
   	public LimitComboBoxListener() {
   		limitListeners = new ArrayList<>();
   	}
   	
   	
   	/* Add methods.
   	 * Methods for adding new listeners. */
   	
   	public void addLimitListener(LimitListener listener) {
   		limitListeners.add(listener);
   	}
   	
	
	/* Override methods.*/
	
	@Override
	public void itemStateChanged(ItemEvent e) {	
		// DESELECTED events for the previous item are skipped, so one selection change notifies
		// listeners once.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			int limit = (int) e.getItem();
			for(LimitListener limitListener : limitListeners) {
				limitListener.limitChanged(limit);
			}
		}
	}
}
