package client.component.dialog.experimentselection;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeListener;

public class KeywordOptionsPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private static final String CONJ_DISJ_TEXT = "Connect terms with:";
    private static final String ID_SEARCH_TEXT = "Search as IDs";

    /**
     * Choose whether terms should be conjunctive, i.e., AND
     */
    private JRadioButton conjSearchButton = new JRadioButton("AND");

    /**
     * Choose whether terms should be disjunctive, i.e., OR
     */
    private JRadioButton disjSearchButton = new JRadioButton("OR");

    /**
     * Choose whether terms should be searched as IDs for GDS, GSE, etc.
     */
    private JCheckBox searchAsIDsCheckBox = new JCheckBox(ID_SEARCH_TEXT, false);

    public KeywordOptionsPanel(boolean defaultConjSearch) {
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(conjSearchButton);
        buttonGroup.add(disjSearchButton);

        // Only AND is set here. If defaultConjSearch is false, neither button is selected until
        // the user chooses, and isConjSearch returns false.
        conjSearchButton.setSelected(defaultConjSearch);

        searchAsIDsCheckBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // The checkbox state is read directly, so both check and uncheck events are
                // handled the same way.
                toggleSearchTypeChoice(searchAsIDsCheckBox.isSelected());
            }
        });

        add(new JLabel(CONJ_DISJ_TEXT));
        add(conjSearchButton);
        add(disjSearchButton);
        // 10-pixel gap between the AND/OR choice and the ID checkbox.
        add(Box.createHorizontalStrut(10));
        add(searchAsIDsCheckBox);

    }

    /**
     * Checks whether search terms should be interpreted as IDs.
     *
     * @return true if terms should be interpreted as IDs
     */
    public boolean isIDsSearch() {
        return searchAsIDsCheckBox.isSelected();
    }

    /**
     * Selects disjunctive search and disables both search type buttons while
     * searching as IDs.
     *
     * @param isSelected true if searching as IDs is selected
     */
    private void toggleSearchTypeChoice(boolean isSelected) {
        // ID search forces OR and locks the choice. On uncheck, setSelected(false) cannot clear a
        // ButtonGroup member, so OR stays selected while both buttons are re-enabled.
        disjSearchButton.setSelected(isSelected);
        conjSearchButton.setEnabled(!isSelected);
        disjSearchButton.setEnabled(!isSelected);
    }

    public boolean isConjSearch() {
        return conjSearchButton.isSelected();
    }

    /**
     * Adds the given listener to the conjunctive search button.
     * <br>Also fires an event if the states of <b>both</b> buttons are changed,
     * e.g., if the selection is changed from conjunctive to disjunctive search.
     *
     * @param listener a change listener
     */
    public void addSearchTypeListener(ChangeListener listener) {
        // ChangeListeners on a button also fire for arm, press and rollover changes, so a listener
        // may receive several events per click.
        conjSearchButton.addChangeListener(listener);
    }



}
