/*
 * Shows an export's option groups in a three-column MigLayout. Standard groups go in one column
 * panel and advanced groups in a second. Groups with no entries are hidden. The toggle button's
 * selected state drives the advanced panel's visibility and the button label through
 * updateAdvancedOptionsButton. Each click also repacks the enclosing dialog so its size follows
 * the change.
 */
package client.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * Panel showing the configurable options for an export procedure (along with the "show advanced
 * options" button).
 * 
 * 
 */
public class DataExportOptionsPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private static final String TEXT_OPTION_UNSELECTED = "Show advanced options";

    private static final String TEXT_OPTION_SELECTED = "Hide advanced options";

    private JPanel advancedOptionsPanel;

    private JToggleButton advancedOptionsButton;

    public DataExportOptionsPanel(DataExportOptions options) {
        // Default: the button is offered, and advanced options start hidden.
        this(options, true, false);
    }

    /**
     * @param options The options to be displayed in the panel.
     * @param showAdvancedOptionButton Flag indicating whether the "show advanced options" button
     *        should be displayed (it is only shown if there are any advanced options).
     * @param initiallyShowAdvancedOptions If <code>true</code>, advanced options are shown
     *        initially (if there are any). Otherwise not.
     */
    public DataExportOptionsPanel(DataExportOptions options, boolean showAdvancedOptionButton,
                                  boolean initiallyShowAdvancedOptions) {
        // Hidemode 3 makes invisible components take no space, so hidden empty groups and the
        // hidden advanced panel leave no gaps.
        setLayout(new MigLayout("wrap 3, gap 10, hidemode 3", "", "[top][top][top]"));

        JPanel standardOptionPanel =
                new JPanel(new MigLayout("wrap 1, gap 10, hidemode 3", "", "[top]"));
        add(standardOptionPanel);

        advancedOptionsPanel =
                new JPanel(new MigLayout("wrap 1, gap 10, hidemode 3", "", "[top]"));
        add(advancedOptionsPanel);

        boolean containsAdvancedOptions = false;
        for (ExportOptionGroup group : options.getOptionGroups()) {
            OptionGroupPanel optionGroupPanel = new OptionGroupPanel(group);
            if (group.isAdvanced()) {
                advancedOptionsPanel.add(optionGroupPanel);
                // Only advanced groups with at least one entry count. If every advanced group is
                // empty, both the button and the advanced panel stay hidden.
                containsAdvancedOptions |= group.size() > 0;
            } else {
                standardOptionPanel.add(optionGroupPanel);
            }
            optionGroupPanel.setVisible(group.size() > 0);
        }

        advancedOptionsButton = new JToggleButton(TEXT_OPTION_UNSELECTED);
        // The button is added after all standard groups, so it sits at the bottom of the standard
        // column.
        standardOptionPanel.add(advancedOptionsButton);
        advancedOptionsButton.setVisible(showAdvancedOptionButton && containsAdvancedOptions);
        // Panel visibility and button selection come from the same expression, so the initial
        // state agrees with the button.
        advancedOptionsPanel.setVisible(containsAdvancedOptions  && initiallyShowAdvancedOptions);
        advancedOptionsButton.setSelected(containsAdvancedOptions  && initiallyShowAdvancedOptions);
        advancedOptionsButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                updateAdvancedOptionsButton();
                // Clicking requires the panel to sit inside a JDialog, since the ancestor found
                // here is packed without a null check.
                JDialog dialog =
                        (JDialog) SwingUtilities.getAncestorOfClass(JDialog.class,
                                DataExportOptionsPanel.this);
                dialog.pack();
            }
        });
        // Sets the initial label from the selection state set above; it also sets the advanced
        // panel's visibility again to match.
        updateAdvancedOptionsButton();
    }

    /**
     * The layout wraps after three cells, so the first added panel fills the third cell after the
     * two option columns.
     */
    public void addPanel(JPanel panel) {
        add(panel);
    }

    private void updateAdvancedOptionsButton() {
        advancedOptionsButton.setText(advancedOptionsButton.isSelected() ? TEXT_OPTION_SELECTED
                : TEXT_OPTION_UNSELECTED);
        advancedOptionsPanel.setVisible(advancedOptionsButton.isSelected());
    }
}
