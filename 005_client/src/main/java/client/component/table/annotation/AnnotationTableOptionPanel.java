package client.component.table.annotation;

import client.toolbar.ToolBarPanel;

import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * The panel containing options for an {@link AnnotationTable}.
 * 
 * @see ToolBarPanel
 */
public class AnnotationTableOptionPanel extends ToolBarPanel {

    /** UID */
    private static final long serialVersionUID = 1L;

    /**
     * The label text for the panel
     */
    public static final String LABEL_TEXT = "Annotation columns: ";

    /**
     * Show all columns for the annotations
     */
    private final JRadioButton allColumnsButton;

    /**
     * Show only columns that are distinct
     */
    private final JRadioButton distinctColumnsButton;

    /**
     * Creates a {@link AnnotationTableOptionPanel}.
     * 
     * @param showAllColumns true if all columns should be selected initially,
     *        false if only distinct columns should be selected initially
     */
    public AnnotationTableOptionPanel(boolean showAllColumns) {
        add(new JLabel(LABEL_TEXT));
        
        // The group makes the two buttons mutually exclusive, so exactly one stays selected once
        // the constructor has chosen one.
        ButtonGroup buttonGroup = new ButtonGroup();
        
        allColumnsButton = new JRadioButton("All");
        add(allColumnsButton);
        buttonGroup.add(allColumnsButton);
        
        // This adds a 2 pixel gap between the two radio buttons.
        add(Box.createHorizontalStrut(2));
        
        distinctColumnsButton = new JRadioButton("Distinct");
        add(distinctColumnsButton);
        buttonGroup.add(distinctColumnsButton);
        
        // One button must be selected here, because getShowAllColumns reads only the All button
        // and treats anything else as Distinct.
        if (showAllColumns) {
            allColumnsButton.setSelected(true);
        } else {
            distinctColumnsButton.setSelected(true);
        }
    }
    
    /**
     * Returns true if all columns should be shown.
     * 
     * @return true if all columns should be shown
     */
    public boolean getShowAllColumns() {
        // A false result means Distinct, since the button group keeps exactly one of the two
        // selected.
        return allColumnsButton.isSelected();
    }
    
    /**
     * Adds an action listener to both column option buttons.
     *
     * @param listener the action listener to be added
     */
    public void addActionListener(ActionListener listener) {
        // An action event fires on every click, even on the already selected button, so listeners
        // should read getShowAllColumns rather than assume the option changed.
        allColumnsButton.addActionListener(listener);
        distinctColumnsButton.addActionListener(listener);
    }
}
