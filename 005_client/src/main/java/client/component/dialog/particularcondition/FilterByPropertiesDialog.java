/*
 * Modeless dialog that narrows the current chip selection by property-node parameters. The user
 * unchecks categories in a ParticularConditionsPanel, and Apply writes the result back as the
 * active state of the selection's items. The dialog listens to the chip SelectionManager. It
 * rebuilds or resyncs its panel when the current selection is deleted, switched, edited,
 * reactivated or renamed. Closing only hides it, so the instance and its listener stay alive.
 */
package client.component.dialog.particularcondition;

import client.base.Genevestigator;
import client.component.ActiveState;
import client.component.GVHintLabel;
import client.component.dialog.ModalDialog;
import client.component.dialog.particularcondition.dataprovider.ParticularAbsoluteDataProvider;
import client.event.SelectionEvent;
import client.event.SelectionEventType;
import client.event.SelectionListener;
import client.model.profile.cache.CellCountUtils;
import client.model.selection.ChipSelection;
import client.model.selection.SelectionItem;
import client.model.selection.manager.SelectionManager;
import client.usage.UsageCounterTracker;

import constant.UsageCounterKeys;

import domain.category.Profile;
import domain.category.tree.PropertyNode;
import domain.category.tree.TreeView;
import domain.experiment.Chip;
import domain.organism.Platform;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FilterByPropertiesDialog extends ModalDialog {

    private static final long serialVersionUID = 1L;

    private static final String TITLE = "Filter sample selection by parameters";

    private final Genevestigator genevestigator;
    private final ParticularConditionsPanel particularConditionsPanel;

    /**
     * A deleted selection clears the panel. A switched selection or changed elements rebuild the
     * tree and resync the checks. An active-state change only resyncs the checks, and a rename
     * only updates the shown name. Other event types are ignored. The cast assumes this manager's
     * events carry a ChipSelection.
     */
    private class ChipSelectionListener implements SelectionListener<Chip> {
        @Override
        public void selectionChanged(SelectionEvent<Chip> event) {
            SelectionEventType eventType = event.getType();
            final ChipSelection chipSelection = (ChipSelection) event.getSelection();
            switch (eventType) {
            case SELECTION_DELETED:
                particularConditionsPanel.clear();
                break;
            case CUR_SELECTION_CHANGED:
            case CUR_ELEMENTS_CHANGED:
                setChipSelection(chipSelection);
                break;
            case CUR_ACTIVE_STATE_CHANGED:
                updateActiveState(chipSelection);
                break;
            case CUR_RENAMED:
                particularConditionsPanel.setSelectionName(chipSelection.getName());
                break;
            default:
                break;
            }
        }
    }

    /**
     * Apply follows whether the panel reports content.
     */
    private class ApplyButtonEnabler implements ChangeListener {

        @Override
        public void stateChanged(ChangeEvent e) {
            okButton.setEnabled(particularConditionsPanel.hasContent());
        }
    }

    /**
     * Works in two passes: the whole selection is switched off, then only the items holding the
     * panel's checked chips are switched back on. For example, with chips c1 to c3 and c2
     * unchecked, all three go off and then c1 and c3 come back on. Reversing the two calls would
     * leave everything inactive.
     */
    private class ApplyActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            actionCommand = e.getActionCommand();
            List<Chip> selectedChips = particularConditionsPanel.getSelectedChips();
            SelectionManager<Chip> chipSelectionManager = genevestigator.getChipSelectionManager();
            ChipSelection selection = (ChipSelection) chipSelectionManager.getSelection();
            List<SelectionItem<Chip>> chipItems = selection.getChipItemsAll(selectedChips);
            chipSelectionManager.updateActiveState(selection, Arrays.asList(selection), false);
            chipSelectionManager.updateActiveState(selection, chipItems, true);
            UsageCounterTracker.update(UsageCounterKeys.FEATURE_FILTERBYPARAMETERSDIALOG);
        }
    }

    public FilterByPropertiesDialog(JComponent parent, Genevestigator genevestigator, ChipSelection chipSelection) {
        super(parent, TITLE);
        this.genevestigator = genevestigator;

        // Hiding instead of disposing lets the same instance be shown again. Being modeless lets
        // the main window stay usable while the dialog is open.
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        setMinimumSize(new Dimension(450, 700));
        setModalityType(Dialog.ModalityType.MODELESS);

        SelectionManager<Chip> chipSelectionManager = genevestigator.getChipSelectionManager();

        JPanel contentPanel = new JPanel(new BorderLayout());

        GVHintLabel hintLabel = new GVHintLabel(
            "<html>Attention: This is a NEGATIVE filter. Please DESELECT categories you want "
                + "to EXCLUDE from your sample selection.</html>");
        hintLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        contentPanel.add(hintLabel, BorderLayout.NORTH);

        // Null when the property tree built for these chips has no root.
        ParticularConditionsView<?> particularConditionsView =
                createPropertyNodeConditionsView(chipSelection.getPlatform(), chipSelection.getChipsAll());
        particularConditionsPanel = new ParticularConditionsPanel(chipSelection.getPlatform(),
                particularConditionsView, chipSelection.getName(), Profile.PROPERTY_NODE);
        particularConditionsPanel.setNewSelection(false);
        contentPanel.add(particularConditionsPanel, BorderLayout.CENTER);

        addContentPanel(contentPanel);

        okButton.setText("Apply");
        cancelButton.setText("Close");
        // Stays off until the panel first reports a change with content.
        okButton.setEnabled(false);

        particularConditionsPanel.addChangeListener(new ApplyButtonEnabler());

        // Registered on the shared manager and not removed here, so events keep updating this
        // dialog while it is hidden.
        chipSelectionManager.addSelectionListener(new ChipSelectionListener());
    }

    /**
     * Derives the chips-by-property map and the tree from the absolute data provider. Base links
     * and per-chip cell counts are fetched only when the tree has a root, and then the view is
     * built. Otherwise it returns null.
     */
    private PropertyNodeConditionsView createPropertyNodeConditionsView(Platform platform, Set<Chip> chips) {
        PropertyNodeConditionsView propertyNodeConditionsView = null;
        ParticularAbsoluteDataProvider absoluteDataProvider = new ParticularAbsoluteDataProvider(
                genevestigator.getAbsoluteProfileDataProvider(), genevestigator.getDataService());
        Map<PropertyNode, Set<Chip>> chipsByElement = absoluteDataProvider.getChipsByElement(Profile.PROPERTY_NODE,
                platform, chips);
        TreeView<PropertyNode> treeView = absoluteDataProvider.getTreeView(Profile.PROPERTY_NODE, platform,
                chipsByElement);

        if (treeView.getRoot() != null) {
            Map<String, String> baseLinks = genevestigator.getDataService().getBaselinkByName();
            Map<Integer, Integer> cellCountsByChipId =
                    CellCountUtils.getCellCountByChipId(genevestigator.getDataService(), chips);
            propertyNodeConditionsView = new PropertyNodeConditionsView(treeView, chipsByElement, cellCountsByChipId,
                    baseLinks);
        }
        return propertyNodeConditionsView;
    }

    /**
     * Replaces the panel content with a view built from the selection's platform and all its
     * chips.
     */
    private void updateParameters(ChipSelection chipSelection) {
        ParticularConditionsView<?> particularConditionsView =
                createPropertyNodeConditionsView(chipSelection.getPlatform(), chipSelection.getChipsAll());
        particularConditionsPanel.update(chipSelection.getPlatform(), particularConditionsView, chipSelection.getName(),
                Profile.PROPERTY_NODE);
    }

    /**
     * Checks the nodes for the chips returned by getChipsAll(true), so the tree mirrors the
     * selection's current state.
     */
    private void updateActiveState(ChipSelection chipSelection) {
        particularConditionsPanel.setActiveState(chipSelection.getChipsAll(true), ActiveState.SELECTED);
    }

    /**
     * The view must be rebuilt for the new chips before active states are applied to it. A null
     * selection clears the panel instead.
     */
    public void setChipSelection(ChipSelection chipSelection) {
        if (chipSelection != null) {
            updateParameters(chipSelection);
            updateActiveState(chipSelection);
        } else {
            particularConditionsPanel.clear();
        }
    }

    @Override
    protected void initButtonListeners() {
        okButton.addActionListener(new ApplyActionListener());
        cancelButton.addActionListener(new DialogActionListener());
        helpButton.addActionListener(new HelpActionListener());
    }
}
