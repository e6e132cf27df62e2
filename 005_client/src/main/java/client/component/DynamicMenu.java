/*
 * Keeps one entry of a popup menu in step with a command list that can change between showings. A
 * listener on the parent popup calls populateMenu just before the popup becomes visible.
 * populateMenu removes whichever entry is currently in the parent, either this plain item or the
 * JMenu of sub commands. It then asks the action for its current sub commands and inserts the
 * matching entry at the same index. The isSubMenuShown flag records which of the two entries is in
 * the parent, so the next pass removes the right one.
 */
package client.component;

import client.action.DynamicMenuAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * DynamicMenu extends JMenuItem.
 * 
 * The actual list of entries can change. Via a popup menu listener, the menu
 * entry is populated with the actual sub commands each time the parent menu
 * is popped up.
 */
public class DynamicMenu extends JMenuItem {
	private static final long serialVersionUID = 1L;

	private JPopupMenu parentMenu;

	private DynamicMenuAction dynamicMenuAction;

	/**
	 * When true, a single sub command is shown as this plain item carrying that command, not as a
	 * one-entry sub menu.
	 */
	private boolean hideSubMenuForSingleCommand;

	private JMenu subMenu;

	/**
	 * True while subMenu, not this item, is the child of parentMenu.
	 */
	private boolean isSubMenuShown;

	public DynamicMenu(JMenu parentMenu, DynamicMenuAction dynamicMenuAction) {
		// The JMenu form always hides the sub menu when there is a single command.
		this(parentMenu.getPopupMenu(), dynamicMenuAction, true);
	}

	public DynamicMenu(JPopupMenu parentMenu, DynamicMenuAction dynamicMenuAction, boolean hideSubMenuForSingleCommand) {
		super(dynamicMenuAction);
		this.parentMenu = parentMenu;
		this.dynamicMenuAction = dynamicMenuAction;
		this.hideSubMenuForSingleCommand = hideSubMenuForSingleCommand;
		subMenu = new JMenu(dynamicMenuAction);
		isSubMenuShown = false;

		parentMenu.addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				populateMenu();
			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			}

			public void popupMenuCanceled(PopupMenuEvent e) {
			}
		});
	}

	/**
	 * Finds the child by identity, not equals, and returns -1 if it is not in the parent.
	 */
	private int getMenuItemPosition(JMenuItem menuItem) {
		int count = parentMenu.getComponentCount();
		for (int i = 0; i < count; i++) {
			if (menuItem == parentMenu.getComponent(i))
				return i;
		}
		return -1;
	}

	private class SubMenuItemActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			dynamicMenuAction.actionPerformed(e);
		}
	}

	private void populateMenu() {
		// The sub menu takes over this item's visibility, so calling setVisible on this item also
		// hides or shows the sub menu that stands in its place.
		if (isSubMenuShown)
			subMenu.setVisible(isVisible());

		int pos = getMenuItemPosition(isSubMenuShown ? subMenu : this);
		parentMenu.remove(pos);

		List<String> subCommands = dynamicMenuAction.getSubCommands();
		if (hideSubMenuForSingleCommand) {
			if (subCommands.size() > 1)
				showSubMenu(subCommands, pos);
			else {
				// With no sub commands, the action command is reset to the action's own
				// ACTION_COMMAND_KEY value, since an earlier pass may have set a sub command on
				// this item.
				if (subCommands.size() == 1)
					setActionCommand(subCommands.get(0));
				else
					setActionCommand((String) dynamicMenuAction.getValue(Action.ACTION_COMMAND_KEY));
				showMenu(pos);
			}
		} else {
			if (subCommands.size() > 0)
				showSubMenu(subCommands, pos);
			else {
				setActionCommand((String) dynamicMenuAction.getValue(Action.ACTION_COMMAND_KEY));
				showMenu(pos);
			}
		}
	}

	private void showSubMenu(List<String> subCommands, int pos) {
		isSubMenuShown = true;
		// All items share one listener, and each item's action command carries its sub command
		// into the action's actionPerformed.
		ActionListener actionListener = new SubMenuItemActionListener();
		// Clearing first drops the items built for the previous showing.
		subMenu.removeAll();
		for (String command : subCommands) {
			JMenuItem menuItem = new JMenuItem(command);
			menuItem.setActionCommand(command);
			menuItem.addActionListener(actionListener);
			subMenu.add(menuItem);
		}
		parentMenu.insert(subMenu, pos);
	}

	private void showMenu(int pos) {
		isSubMenuShown = false;
		parentMenu.insert(this, pos);
	}
}
