/*
 * Builds the samples tool bar. The sort-signal check box is always present. The annotation table
 * option panel and the compact-columns check box appear only with the annotation table permission,
 * and the plot-groups button only with the aggregation permission. The listeners write into the
 * tool, calling toolSettingsChanged(false) for the check box and option panel, and only while
 * eventFiringEnabled is true. update copies tool state back into the widgets, and the tool turns
 * firing off around that call so the copy does not come back as a settings change.
 */
package client.tool.metaprofile.samples;

import client.base.Genevestigator;
import client.component.GVButton;
import client.component.table.annotation.AnnotationTableOptionPanel;
import client.tool.sortcolumns.SortColumnsDialog;
import client.toolbar.MetaProfileToolBar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Action;
import javax.swing.JCheckBox;

public class SamplesToolBar extends MetaProfileToolBar<SamplesTool> {

    private static final long serialVersionUID = 1L;

    private static final String SORT_COLUMNS_BUTTON_TEXT = "Plot groups...";

    /**
     * Gates all three listeners below and is passed on to the compact-columns check box.
     */
    protected boolean eventFiringEnabled = true;

    // Tool settings UI components.
    private JCheckBox sortSignalCheckBox = new JCheckBox("sort signal values");
    private AnnotationTableOptionPanel annotationTableOptionPanel;
    private GVButton sortColumnsButton;
    private CompactColumnsCheckBox compactColumnsCheckBox;

    public SamplesToolBar(SamplesTool tool, Action helpAction, Genevestigator genevestigator) {
        super(tool, helpAction, genevestigator);

        // Starts checked, matching the tool's default of sorted signal values.
        sortSignalCheckBox.setSelected(true);
        sortSignalCheckBox.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent event) {
                if (eventFiringEnabled) {
                    tool.setSignalSorted(sortSignalCheckBox.isSelected());
                    tool.toolSettingsChanged(false);
                }
            }
        });

        // Optional widgets stay null without their permission; getShowAllColumns reads the option
        // panel, so it needs the annotation table permission.
        if (tool.isAnnotationTablePermitted()) {
            annotationTableOptionPanel = new AnnotationTableOptionPanel(true);
            annotationTableOptionPanel.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent event) {
                    if (eventFiringEnabled) {
                        boolean showAllColumns = annotationTableOptionPanel.getShowAllColumns();
                        tool.setShowAllColumns(showAllColumns);
                        tool.toolSettingsChanged(false);
                    }
                }
            });

            compactColumnsCheckBox = new CompactColumnsCheckBox(tool);
        }

        if (tool.isAggregationPermitted()) {
            sortColumnsButton = new GVButton(SORT_COLUMNS_BUTTON_TEXT);
            sortColumnsButton.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent evt) {
                    if (eventFiringEnabled) {
                        // The dialog starts from the view's current sortable columns; its result
                        // is written back only when it reports Ok, otherwise the columns stay as
                        // they were.
                        SortColumnsDialog dialog = new SortColumnsDialog(
                                sortColumnsButton, tool.getSortableColumns());
                        dialog.setVisible(true);
                        if (dialog.getActionCommand() == "Ok") {
                            tool.setSortableColumns(dialog.getSortColumns());
                        }
                    }
                }
            });
        }

        // Struts separate the widgets; each optional widget is added only when its permission
        // created it.
        addLeftStrut();
        addLeftWithPanel(sortSignalCheckBox);
        addLeftStrut();

        if (tool.isAnnotationTablePermitted()) {
            addLeft(annotationTableOptionPanel);
            addLeftStrut();

            addLeft(compactColumnsCheckBox);
            addLeftStrut();
        }

        if (tool.isAggregationPermitted()) {
            addLeft(sortColumnsButton);
        }

        addSignatureTransferPanel();
    }

    public boolean isSorted() {
        return sortSignalCheckBox.isSelected();
    }

    public boolean getShowAllColumns() {
        return annotationTableOptionPanel.getShowAllColumns();
    }

    @Override
    public void update() {
        super.update();

        boolean hasContentForCurrentSelection = tool.hasContentForCurrentSelection();

        // With no content for the selection, the check box keeps its current state and the
        // plot-groups button, which exists only with aggregation permission, is disabled.
        if (hasContentForCurrentSelection) {
            sortSignalCheckBox.setSelected(tool.isSignalSorted());
        }
        if (sortColumnsButton != null) {
            sortColumnsButton.setEnabled(hasContentForCurrentSelection);
        }
    }

    public boolean isEventFiringEnabled() {
        return eventFiringEnabled;
    }

    public void setEventFiringEnabled(boolean eventFiringEnabled) {
        this.eventFiringEnabled = eventFiringEnabled;

        // Propagate the setting to the compact columns check box so that it does not sync tool
        // settings upon its state change while event firing is disabled.
        if (compactColumnsCheckBox != null) {
            compactColumnsCheckBox.setEventFiringEnabled(eventFiringEnabled);
        }
    }
}
