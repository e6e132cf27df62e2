package client.action;

import java.util.List;

import javax.swing.Action;

/**
 * {@link DynamicMenuAction} denotes the fact that the action will create new
 * menu items for every sub command returned by the
 * {@link DynamicMenuAction#getSubCommands()} method. Therefore the property
 * action command in the {@link java.awt.event.ActionEvent} will be set to the
 * sub command in order to distinguish the menu item that has been clicked for
 * later processing of the action.
 */
public interface DynamicMenuAction extends Action {

	/**
	 * Each string becomes a menu item and is passed back as the action command. Entries must
	 * therefore differ for the clicked item to be told apart.
	 */
	public List<String> getSubCommands();
}
