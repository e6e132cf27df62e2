/*
 * Shows experiment summaries in a table where only one can be chosen, and tells registered
 * ActionListeners when a row is double-clicked. A list selection listener keeps the table's
 * checked elements in step with the single highlighted row, so getSelectedExperimentSummary reads
 * the current choice. A double-click checks the row under the mouse and then fires an action event
 * with the "Selected" command. The createComponents and initializeListeners overrides extend the
 * superclass steps: the first hides the count labels and the selection name panel, and the second
 * adds these two listeners before the inherited ones.
 */
package client.component.dialog.experimentselection;

import client.base.Genevestigator;
import client.model.selection.rule.FilteringChipSelectionRule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import transfer.ExperimentSummary;

/**
 * Allows to select a single {@link ExperimentSummary}
 */
public class SingleExperimentSelectionPanel extends ExperimentAnnotationSelectionPanel {

	/**
	 * Action command carried by every event this panel fires, so listeners can compare
	 * getActionCommand against it.
	 */
	public static final String COMMAND_SELECTED = "Selected";

	private List<ActionListener> listeners = new ArrayList<>();

	/**
	 * Creates an instance of {@link SingleExperimentSelectionPanel}
	 * 
	 * @param genevestigator
	 *            The Genevestigator
	 * @param experimentSummariesData
	 *            The {@link ExperimentSummariesData}
	 */
	public SingleExperimentSelectionPanel(Genevestigator genevestigator, ExperimentSummariesData experimentSummariesData) {
		super(genevestigator, experimentSummariesData, false, false);
	}

	/**
	 * Returns the selected {@link ExperimentSummary}
	 * 
	 * @return The selected {@link ExperimentSummary}
	 */
	public ExperimentSummary getSelectedExperimentSummary() {
		// The cast relies on the superclass having created the table as an
		// ExperimentSummaryContextTable.
		List<ExperimentSummary> experimentSummaries = ((ExperimentSummaryContextTable) experimentSummaryTable).getSelected();
		// Null when nothing is checked; otherwise the first checked summary, which the selection
		// listener normally leaves as the only one.
		return experimentSummaries.isEmpty() ? null : experimentSummaries.get(0);
	}

	/**
	 * Returns the {@link FilteringChipSelectionRule}
	 * 
	 * @return The {@link FilteringChipSelectionRule}
	 */
	public FilteringChipSelectionRule getChipSelectionRule() {
		List<FilteringChipSelectionRule> chipSelectionRules = getChipSelectionRules();
		return chipSelectionRules.isEmpty() ? null : chipSelectionRules.get(0);
	}

	public void addActionListener(ActionListener listener) {
		listeners.add(listener);
	}

	public void removeActionListener(ActionListener listener) {
		listeners.remove(listener);
	}

	@Override
	protected void createComponents(ExperimentSummariesData experimentSummariesData) {
		super.createComponents(experimentSummariesData);
		// Single selection mode gives the list selection listener below exactly one row, or none,
		// to mirror.
		experimentSummaryTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		experimentFoundLabel.setVisible(false);
		experimentSelectedLabel.setVisible(false);
		selectionNamePanel.setVisible(false);
	}

	@Override
	protected void initializeListeners() {
		experimentSummaryTable.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				// Check for double click
				if (e.getClickCount() == 2) {
					// rowAtPoint gives -1 when the double-click lands below the last row, so
					// clicks on empty space fire nothing.
					int rowIndex = experimentSummaryTable.rowAtPoint(e.getPoint());
					if (rowIndex != -1) {
						experimentSummaryTable.setSelectedElementByRow(rowIndex, true);
						fireExperimentSelected();
					}
				}
			}

		});
		experimentSummaryTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Adjusting events are skipped, so a drag or key change rebuilds the checked state
				// once, for the final selection only.
				if (!e.getValueIsAdjusting()) {
					int rowIndex = experimentSummaryTable.getSelectedRow();
					// Clearing first drops the mark of the previously chosen row; when no row is
					// highlighted (-1), the table ends up with nothing checked.
					experimentSummaryTable.clearSelectedElements();
					if (rowIndex != -1) {
						experimentSummaryTable.setSelectedElementByRow(rowIndex, true);
					}
				}
			}

		});

		super.initializeListeners();
	}

	private void fireExperimentSelected() {
		// The event source is this panel, so a listener shared by several panels can tell them
		// apart.
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, COMMAND_SELECTED);
		for (ActionListener listener : listeners) {
			listener.actionPerformed(e);
		}
	}

}
