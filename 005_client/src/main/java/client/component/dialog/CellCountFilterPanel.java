/*
 * Horizontal row with an integer entry for a minimum cell count, starting at 10, followed by a
 * "cells" label. Value access and property-change listeners go to the entry panel.
 */
package client.component.dialog;

import client.component.IntegerEntryPanel;

import java.beans.PropertyChangeListener;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CellCountFilterPanel extends JPanel {

    private static final int DEFAULT_TRESHOLD = 10;

    private IntegerEntryPanel minCellCountEntryPanel =
            new IntegerEntryPanel("Exclude all aggregates with less than");

    private JLabel cellsLabel;

    public CellCountFilterPanel() {
        minCellCountEntryPanel.setColumns(3);
        minCellCountEntryPanel.setInteger(DEFAULT_TRESHOLD);

        cellsLabel = new JLabel("cells");

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        add(minCellCountEntryPanel);
        add(cellsLabel);
    }

    /**
     * JPanel.setEnabled does not reach child components, so both children are switched along with
     * the panel itself.
     */
    @Override
    public void setEnabled(boolean enabled) {
        minCellCountEntryPanel.setEnabled(enabled);
        cellsLabel.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    public int getMinCellCount() {
        return minCellCountEntryPanel.getInteger();
    }

    public void setMinCellCount(int minCellCount) {
        minCellCountEntryPanel.setInteger(minCellCount);
    }

    /**
     * Listeners are attached to the entry panel, so they see its value changes, not changes to
     * this panel's properties.
     */
    public void addValuePropertyChangeListener(PropertyChangeListener propertyChangeListener) {
        minCellCountEntryPanel.addValuePropertyChangeListener(propertyChangeListener);
    }

}
