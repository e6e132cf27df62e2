/*
 * Swing row of a check box, an integer entry and a unit label that lets the user switch a
 * minimum-per-category filter on and set its threshold. Toggling the box enables or disables the
 * entry and label, and both a toggle and a change of the value notify the registered
 * ActionListeners. Listeners then read isFilterEnabled and getMinChipsPerCategory to apply the
 * filter.
 */
package client.component.dialog.particularcondition.filter;

import client.component.IntegerEntryPanel;
import client.util.TextUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class ConditionsFilterPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private static final String FILTER_STRING = "Exclude all categories with less than";
	private static final int DEFAULT_MIN_CHIP_PER_CATEGORY = 3;


	private JCheckBox filterCheckBox;
	private IntegerEntryPanel minChipsPerCategoryEntryPanel;
	private JLabel chipLabel;


	private List<ActionListener> listeners;

	public ConditionsFilterPanel(){

		// Three left-aligned columns with 5 pixels between box and entry, a 10-pixel left inset,
		// and hidemode 3 so hidden parts take no space.
		super(new MigLayout(
				"insets 0 10 0 0, gap 0 0, fill, hidemode 3",
				"[l]5[l][l]",
				"[c]"
				));

		this.filterCheckBox = new JCheckBox();
		this.minChipsPerCategoryEntryPanel = new IntegerEntryPanel(FILTER_STRING);
		minChipsPerCategoryEntryPanel.setInteger(DEFAULT_MIN_CHIP_PER_CATEGORY);
		this.chipLabel = new JLabel("samples");

		add(filterCheckBox);
		add(minChipsPerCategoryEntryPanel);
		add(chipLabel);

		initListeners();
	}

	private void initListeners() {

		this.listeners = new ArrayList<>();

		// The box starts unselected, so entry and label begin disabled until it is ticked.
		minChipsPerCategoryEntryPanel.setEnabled(filterCheckBox.isSelected());
		chipLabel.setEnabled(filterCheckBox.isSelected());

		filterCheckBox.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {

				minChipsPerCategoryEntryPanel.setEnabled(filterCheckBox.isSelected());
				chipLabel.setEnabled(filterCheckBox.isSelected());

				fireActionPerformed();

			}
		});

		minChipsPerCategoryEntryPanel.addValuePropertyChangeListener(new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {

				fireActionPerformed();
			}
		});
	}

	private void fireActionPerformed() {

		// 1001 is ActionEvent.ACTION_PERFORMED; the command string is the entry's current text, so
		// listeners also get the raw value.
		ActionEvent e = new ActionEvent(this, 1001, minChipsPerCategoryEntryPanel.getText());

		for (ActionListener listener : listeners)
			listener.actionPerformed(e);
	}


	public void addActionListener(ActionListener listener) {

		this.listeners.add(listener);
	}

	public boolean isFilterEnabled(){

		return filterCheckBox.isSelected();
	}

	/**
	 * The value is returned even when the box is unticked; isFilterEnabled tells whether it
	 * applies.
	 */
	public int getMinChipsPerCategory(){

		return minChipsPerCategoryEntryPanel.getInteger();
	}

	public void setAggregateTechnology(boolean isAggregateTechnology) {

		chipLabel.setText(TextUtils.getSampleUnit(isAggregateTechnology, true).toLowerCase());
	}


}
