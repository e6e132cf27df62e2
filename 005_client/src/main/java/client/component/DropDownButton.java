/*
 * Toolbar button that lets the user pick one of several items. setItems chooses the mode: with two
 * or more items a click opens a popup menu with one entry per item, labelled by the formatter or
 * by toString; with exactly one item the button itself stands for it; with none the button is
 * disabled. Choosing a menu entry, or clicking in single-item mode, stores the chosen item and
 * calls the listeners in this class's own list, because the overridden addActionListener and
 * removeActionListener never register anything on the underlying button.
 */
package client.component;

import client.formatter.Formatter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class DropDownButton<T> extends GVToolBarButton {

	private static final long serialVersionUID = 1L;

	private Icon dropDownIcon;
	private JPopupMenu menu;
	/**
	 * Maps each menu item, or the button itself in single-item mode, to the item it stands for.
	 */
	private Map<AbstractButton, T> tByAbstractButton;
	private ActionListener menuItemActionListener;
	private ActionListener buttonActionListener;
	private List<ActionListener> actionListeners;
	private T selectedItem;
	private Formatter<T> formatter;

	public DropDownButton(String text) {
		super(text);
		this.dropDownIcon = new ClippedIcon(UIManager.getIcon("Tree.expandedIcon"), 7, 7);
		this.setIcon(dropDownIcon);
		this.setHorizontalTextPosition(SwingConstants.LEADING);
		actionListeners = new ArrayList<ActionListener>();

		menu = new JPopupMenu();
		tByAbstractButton = new HashMap<AbstractButton, T>();

		menuItemActionListener = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The event source is either a menu item or this button, and both are keys in the
				// map.
				selectedItem = tByAbstractButton.get(e.getSource());
				fireActionListeners(e);
				transferFocus();
			}
		};

		buttonActionListener = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				menu.show(DropDownButton.this, 0, DropDownButton.this.getHeight());
			}
		};
	}

	@Override
	public void addActionListener(ActionListener actionListener) {
		actionListeners.add(actionListener);
	}

	@Override
	public void removeActionListener(ActionListener actionListener) {
		actionListeners.remove(actionListener);
	}

	private void fireActionListeners(ActionEvent e) {
		for (ActionListener actionListener : actionListeners) {
			actionListener.actionPerformed(e);
		}
	}

	public void setFormatter(Formatter<T> formatter) {
		this.formatter = formatter;
	}

	public void setItems(List<T> items) {
		tByAbstractButton.clear();
		menu.removeAll();
		// The previous choice is dropped, so getSelectedItem returns null until the user picks
		// again.
		selectedItem = null;

		// Both internal listeners are detached first so that repeated setItems calls never attach
		// them to the button more than once.
		super.removeActionListener(buttonActionListener);
		super.removeActionListener(menuItemActionListener);

		if (items.size() > 1) {
			JMenuItem menuItem;
			String text;
			for (T item : items) {
				// The formatter affects the labels only if it is set before setItems is called.
				text = formatter != null ? formatter.getText(item) : item.toString();
				menuItem = new JMenuItem(text);
				tByAbstractButton.put(menuItem, item);
				menuItem.addActionListener(menuItemActionListener);
				menu.add(menuItem);
			}
			setIcon(dropDownIcon);
			super.addActionListener(buttonActionListener);
		} else if (items.size() == 1) {
			tByAbstractButton.put(this, items.get(0));
			setIcon(null);
			super.addActionListener(menuItemActionListener);
		} else {
			setIcon(null);
		}
		setEnabled(items.size() > 0);
	}

	public T getSelectedItem() {
		return selectedItem;
	}
}
