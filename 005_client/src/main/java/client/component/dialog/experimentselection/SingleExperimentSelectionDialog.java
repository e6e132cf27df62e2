package client.component.dialog.experimentselection;

import client.base.Genevestigator;
import client.component.dialog.ModalDialog;
import client.model.selection.rule.FilteringChipSelectionRule;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import transfer.ExperimentSummary;

/**
 * Dialog for selecting a single {@link ExperimentSummary} for export.
 */
public class SingleExperimentSelectionDialog extends ModalDialog {

    private static final long serialVersionUID = 1L;

    /**
     * The experiment selection panel.
     */
    private SingleExperimentSelectionPanel singleExperimentSelectionPanel;

    
    /**
     * Creates the dialog for selecting {@link ExperimentSummary}.
     * 
     * @param genevestigator a genevestigator instance
     * @param experimentSummariesData an experiment data object
     */
    public SingleExperimentSelectionDialog(Genevestigator genevestigator, ExperimentSummariesData experimentSummariesData) {
        super(genevestigator.getMainPanel(), "Single Experiment (GSE) export");

        singleExperimentSelectionPanel = new SingleExperimentSelectionPanel(genevestigator, experimentSummariesData);

        JPanel panel = new JPanel(new MigLayout("insets 5 0 0 0, fill", "l", "t"));
        panel.add(singleExperimentSelectionPanel, "grow");
        addContentPanel(panel);

        // Minimum and preferred sizes are equal, so the dialog opens at its smallest allowed size.
        setMinimumSize(new Dimension(1000, 500));
        setPreferredSize(new Dimension(1000, 500));

        // Update enabled status on change listeners.
        singleExperimentSelectionPanel.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                // The OK state is recomputed after every change in the panel.
                updateEnabled();
            }
        });

        singleExperimentSelectionPanel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Hiding ends the modal display. The caller then reads the chosen summary and rule
                // through the getters.
                setVisible(false);
            }
        });

        // No change event has fired yet, so the initial OK state is set here explicitly.
        updateEnabled();
    }

    /**
     * Gets the exactly one {@link ExperimentSummary} that has been selected.
     *
     * @return a {@link ExperimentSummary}
     */
    public ExperimentSummary getExperimentSummary(){
        return singleExperimentSelectionPanel.getSelectedExperimentSummary();
    }

    /**
     * Gets the {@link FilteringChipSelectionRule} of the selected
     * {@link ExperimentSummary}.
     *
     * @return a ChipSelectionRule
     */
    public FilteringChipSelectionRule getChipSelectionRule() {
        return singleExperimentSelectionPanel.getChipSelectionRule();
    }

    /**
     * The OK button is only enabled if exactly one experiment is selected
     */
    private void updateEnabled() {
        // Zero or several selected experiments both keep OK disabled.
        okButton.setEnabled(singleExperimentSelectionPanel.getNumberOfSelectedExperiments() == 1);
    }
}
