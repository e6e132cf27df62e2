/*
 * A JMenu of mutually exclusive radio items, one per list element, labelled by the formatter and
 * titled with the action's name. A user click records the matching value and passes it to the
 * action's itemSelected. setSelected checks an item from code without invoking the action.
 */
package client.base;

import client.formatter.Formatter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;

public class RadioButtonMenu<T> extends JMenu {

    private T selected;
    /**
     * Maps each menu item back to its value; the key is the item component itself.
     */
    private Map<JRadioButtonMenuItem, T> tByMenuItem;
    private RadioButtonMenuAction<T> action;

    public RadioButtonMenu(List<T> items, Formatter<T> formatter, RadioButtonMenuAction<T> action) {
        super(action.getName());
        this.action = action;

        ActionListener listener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JRadioButtonMenuItem menuItem = (JRadioButtonMenuItem) e.getSource();
                selected = tByMenuItem.get(menuItem);
                RadioButtonMenu.this.action.itemSelected(selected);
            }
        };

        ButtonGroup buttonGroup = new ButtonGroup();
        tByMenuItem = new HashMap<>();

        for (T item : items) {
            JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem(formatter.getText(item));
            menuItem.addActionListener(listener);
            buttonGroup.add(menuItem);
            add(menuItem);
            tByMenuItem.put(menuItem, item);
        }
    }

    public T getSelected() {
        return selected;
    }

    /**
     * Calls equals on the argument, so the value must not be null. If no item matches, no button
     * changes state, yet the stored value is still replaced.
     */
    public void setSelected(T selected) {
        // select the menu item belonging to the given value
        for (JRadioButtonMenuItem radioButton : tByMenuItem.keySet()) {
            if (selected.equals(tByMenuItem.get(radioButton))) {
                radioButton.setSelected(true);
                break;
            }
        }

        this.selected = selected;
    }

}
