/*
 * Shows a modal dialog that asks which compatible chip selection to merge with the current one,
 * and under what new name. The constructor takes a one-time snapshot of the names of all
 * selections held by the chip selection manager. That set serves two purposes: it picks a default
 * target name that is not yet taken, and validateInput uses it to reject a name already in use.
 * After the dialog closes, callers read the choice back through getMergeWithSelection and
 * getTargetSelectionName.
 */
package client.component.chipselection;

import client.base.Genevestigator;
import client.component.dialog.ModalDialog;
import client.model.selection.ChipSelection;
import client.model.selection.Selection;

import domain.experiment.Chip;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class MergeChipSelectionDialog extends ModalDialog {

    private static final long serialVersionUID = 1L;

    private final String DEFAULT_TARGET_NAME = "mergedDataSelection";

    private final JPanel contentPanel;
    private final JComboBox<String> mergeWithSelection;
    private final JTextField targetSelection;

    private final List<Selection<Chip>> compatibleSelections;
    /**
     * Snapshot taken at construction, so selections added or renamed while the dialog is open are
     * not seen by validation.
     */
    private final Set<String> existingSelectionNames;

    public MergeChipSelectionDialog(
            final JComponent parent,
            final Genevestigator genevestigator,
            final ChipSelection currentSelection,
            final List<Selection<Chip>> compatibleSelections
    ) {

        super(parent, "Merge Data Selection");
        this.compatibleSelections = compatibleSelections;
        // Must run before the target text field is built, because getInitialTargetName reads this
        // set.
        this.existingSelectionNames = getExistingSelectionNames(genevestigator);

        this.contentPanel = new JPanel(new MigLayout("insets 10 10 10 10, wrap 1, fillx, hidemode 3", "[l]", "[t]"));

        final JLabel mergeLabel = new JLabel("Merge " + currentSelection.getName());
        contentPanel.add(mergeLabel, "wrap");

        final JLabel withLabel = new JLabel("with");
        final JPanel mergeWithPanel = new JPanel(new MigLayout("insets 0 0 0 0, wrap 2, fillx, hidemode 3", "[l]"));
        mergeWithPanel.add(withLabel);
        // The names are filled in the same order as compatibleSelections, and the combo box shows
        // only names, so a choice is mapped back to its selection by name.
        final String[] compatibleSelectionNames = new String[compatibleSelections.size()];
        int i = 0;
        for (final Selection<Chip> compatibleSelection: compatibleSelections) {
            compatibleSelectionNames[i++] = compatibleSelection.getName();
        }
        this.mergeWithSelection = new JComboBox<String>(compatibleSelectionNames);
        mergeWithPanel.add(mergeWithSelection, "growx");
        contentPanel.add(mergeWithPanel, "growx");

        final JLabel targetSelectionLabel = new JLabel("into new data selection:");
        final JPanel targetPanel = new JPanel(new MigLayout("insets 0 0 0 0, wrap 2, fillx, hidemode 3", "[l]"));
        targetPanel.add(targetSelectionLabel);
        this.targetSelection = new JTextField(getInitialTargetName(genevestigator));
        targetPanel.add(targetSelection, "growx");
        contentPanel.add(targetPanel, "growx");

        addContentPanel(contentPanel);
    }

    public String getTargetSelectionName() {
        return targetSelection.getText();
    }

    /**
     * Returns the first compatible selection whose name equals the chosen item. If two selections
     * share a name, the earlier one always wins. Returns null when nothing is selected, for
     * example with an empty list, or when no name matches. Each compatible selection is assumed to
     * be a ChipSelection, because the cast fails otherwise.
     */
    public ChipSelection getMergeWithSelection() {
        final Object selectedName = mergeWithSelection.getSelectedItem();
        if (selectedName instanceof String) {
            ChipSelection mergeWithSelection = null;
            for (final Selection<Chip> compatibleSelection : compatibleSelections) {
                if (compatibleSelection.getName().equals(selectedName)) {
                    mergeWithSelection = (ChipSelection) compatibleSelection;
                    break;
                }
            }
            return mergeWithSelection;
        }
        return null;
    }

    @Override
    protected List<String> validateInput() {
        final String inputText = targetSelection.getText();
        if (existingSelectionNames.contains(inputText)) {
            final String errorMsg = String.format("The selection name '%s' is already in use, please select a unique name.", inputText);
            return Arrays.asList(errorMsg);
        }
        return Collections.emptyList();
    }

    private Set<String> getExistingSelectionNames(final Genevestigator genevestigator) {
        final List<Selection<Chip>> selections = genevestigator.getChipSelectionManager().getSelections();
        final Set<String> selectionNames = new HashSet<>(selections.size());
        for (final Selection<Chip> selection: selections) {
            selectionNames.add(selection.getName());
        }
        return selectionNames;
    }

    /**
     * Adds the smallest numeric suffix that gives a free name. For example, if both
     * mergedDataSelection and mergedDataSelection-1 exist, the loop tries -1, then -2, and returns
     * mergedDataSelection-2.
     */
    private String getInitialTargetName(final Genevestigator genevestigator) {

        String targetName = DEFAULT_TARGET_NAME;
        if (existingSelectionNames.contains(targetName)) {
            int i = 1;
            while (existingSelectionNames.contains(targetName)) {
                targetName = String.format("%s-%d", DEFAULT_TARGET_NAME, i);
                i++;
            }
        }
        return targetName;
    }
}
