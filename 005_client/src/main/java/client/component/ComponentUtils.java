/*
 * Binds a key stroke to an action on a component, both when the component has focus and when one
 * of its descendants does, using the action's command string as the key. deleteKeyBinding removes
 * only the two input-map entries and leaves the action-map entry in place.
 */
package client.component;

import client.action.BaseAction;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class ComponentUtils {

	public static void registerKeyBinding(JComponent component, KeyStroke keyStroke, BaseAction action) {
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(keyStroke, action.getActionCommand());
		component.getInputMap(JComponent.WHEN_FOCUSED).put(keyStroke, action.getActionCommand());
		component.getActionMap().put(action.getActionCommand(), action);
	}

	public static void deleteKeyBinding(JComponent component, KeyStroke keyStroke) {
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).remove(keyStroke);
		component.getInputMap(JComponent.WHEN_FOCUSED).remove(keyStroke);
	}
}
