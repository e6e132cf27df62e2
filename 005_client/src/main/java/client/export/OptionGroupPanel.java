/*
 * Builds a Swing panel for one ExportOptionGroup: a title label, followed by checkboxes, radio
 * buttons or a combo box, depending on the group's selection mode. Each control starts from the
 * group's current selection and writes user changes straight back into the group through
 * setSelected. The group itself therefore holds the result, and getOption hands it back once the
 * dialog is done.
 */
package client.export;

import client.component.GVComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

import net.miginfocom.swing.MigLayout;

public class OptionGroupPanel extends JPanel {
  private static final long serialVersionUID = 1L;

  private final ExportOptionGroup optionGroup;

  public OptionGroupPanel(final ExportOptionGroup optionGroup) {
    this.optionGroup = optionGroup;
    // A single column with no gaps or insets, so the label and the controls stack one per row.
    setLayout(new MigLayout("wrap 1, gap 0, insets 0"));
    add(new JLabel(optionGroup.getTitle()), "gapbottom 2");
    ActionListener actionListener = new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // The button's text is used as the option name, so each label must match its option name
        // exactly.
        JToggleButton toggleButton = (JToggleButton) e.getSource();
        updateSelected(toggleButton.getText(), toggleButton.isSelected());
      }
    };
    switch (optionGroup.getSelectionMode()) {
      case MULTI_SELECTION_LIST:
        addMultiSelectionList(optionGroup, actionListener);
        break;
      case SINGLE_SELECTION_LIST:
        addSingleSelectionList(optionGroup, actionListener);
        break;
      case SINGLE_SELECTION_DROPDOWN:
        addSingleSelectionDropDown(optionGroup, actionListener);
        break;
    }
  }

  public ExportOptionGroup getOption() {
    return optionGroup;
  }

  private void updateSelected(String optionName, boolean isSelected) {
    optionGroup.setSelected(optionName, isSelected);
  }

  private void addMultiSelectionList(
      ExportOptionGroup optionGroup, ActionListener actionListener) {
    // A checkbox per option, in the group's name order. Each click reports that one box's new
    // state, and the other boxes are unaffected.
    for (String optionName : optionGroup.getOptionNames()) {
      JCheckBox checkBox = new JCheckBox(
          optionName, optionGroup.isSelected(optionName));
      checkBox.addActionListener(actionListener);
      add(checkBox);
    }
  }

  private void addSingleSelectionList(
      ExportOptionGroup optionGroup, ActionListener actionListener) {
    // The ButtonGroup keeps only one radio button on screen, matching the model, which clears the
    // other options when one is selected.
    ButtonGroup buttonGroup = new ButtonGroup();
    for (String optionName : optionGroup.getOptionNames()) {
      JRadioButton radioButton = new JRadioButton(
          optionName, optionGroup.isSelected(optionName));
      radioButton.addActionListener(actionListener);
      buttonGroup.add(radioButton);
      add(radioButton);
    }
  }

  private void addSingleSelectionDropDown(
      ExportOptionGroup optionGroup, ActionListener actionListener) {
    // If more than one option is marked selected, the last one in iteration order wins. If none is
    // marked, this stays null.
    String selected = null;
    for (String optionName : optionGroup.getOptionNames()) {
      if (optionGroup.isSelected(optionName)) {
        selected = optionName;
      }
    }
    final GVComboBox<String> comboBox = new GVComboBox<String> (
        new DefaultComboBoxModel(optionGroup.getOptionNames().toArray(new String[0])));
    // The listener is added only after the initial selection is set, so showing the current state
    // does not write back into the group.
    comboBox.setSelectedItem(selected);
    comboBox.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        // A change of selection fires a DESELECTED event for the old item and a SELECTED event for
        // the new one. Only the SELECTED event is forwarded, because setSelected(true) already
        // clears the others in single mode.
        if (e.getStateChange() == ItemEvent.SELECTED) {
          String optionName = comboBox.getItemAt(comboBox.getSelectedIndex());
          updateSelected(optionName, true);
        }
      }
    });
    add(comboBox);
  }
}
