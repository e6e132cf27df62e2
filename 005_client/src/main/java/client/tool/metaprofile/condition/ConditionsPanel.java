/*
 * Toolbar panel with a "Show:" label and one toggle per condition, drawn as radio buttons when
 * exclusive and as check boxes otherwise. Callers set and read the selection as lists of
 * conditions and attach one listener to every toggle.
 */
package client.tool.metaprofile.condition;

import client.toolbar.ToolBarPanel;

import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

public class ConditionsPanel extends ToolBarPanel {

	/**
	 * Insertion order follows the given list, so getSelected returns conditions in that order.
	 */
	private final Map<Condition, JToggleButton> toggleButtonByCondition;
	
	public ConditionsPanel(List<Condition> conditions, boolean exclusive) {
		toggleButtonByCondition = new LinkedHashMap<>(conditions.size());
		
		add(new JLabel("Show:"));
		for (Condition option: conditions) {
			JToggleButton toggleButton =  exclusive 
					? new JRadioButton(option.getCaption()) 
					: new JCheckBox(option.getCaption()); 
			toggleButton.setToolTipText(option.getTooltip());
			toggleButtonByCondition.put(option, toggleButton);
			add(Box.createHorizontalStrut(2));
			add(toggleButton);
		}
		
		// In case of exclusive selection, add toggle buttons to a button group
		if (exclusive) {
			// A plain ButtonGroup ignores turning a button off; this one clears the whole group
			// instead, so an exclusive panel can end up with nothing selected.
			ButtonGroup buttonGroup = new ButtonGroup() {
				@Override
				public void setSelected(ButtonModel model, boolean selected) {
					if (selected)
						super.setSelected(model, selected);
					else
						clearSelection();
				}
			};
			for (JToggleButton toggleButton: toggleButtonByCondition.values()) {
				buttonGroup.add(toggleButton);
			}
		}
	}
	
	/**
	 * Selects exactly the listed conditions that exist here and clears the rest; each button whose
	 * state changes fires its item listeners.
	 */
	public void setSelected(List<Condition> conditions) {
		for (Map.Entry<Condition, JToggleButton> entry: toggleButtonByCondition.entrySet()) {
			JToggleButton toggleButton = entry.getValue();
			toggleButton.setSelected(conditions.contains(entry.getKey()));
		}
	}
	
	public List<Condition> getSelected() {
		List<Condition> selected = new ArrayList<>();
		for (Map.Entry<Condition, JToggleButton> entry: toggleButtonByCondition.entrySet()) {
			JToggleButton toggleButton = entry.getValue();
			if (toggleButton.isSelected()) {
				selected.add(entry.getKey());
			}
		}
		return selected;
	}
	
	/**
	 * The listener is added to each button, so switching between radio buttons fires it twice:
	 * once for the button turned off and once for the button turned on.
	 */
	public void addItemListener(ItemListener itemListener) {
		for (JToggleButton toggleButton: toggleButtonByCondition.values()) {
			toggleButton.addItemListener(itemListener);
		}
	}

}
