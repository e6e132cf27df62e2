package client.action;

import client.base.Genevestigator;
import client.model.selection.GenelSelection;
import client.model.selection.manager.SelectionManager;
import client.model.selection.rule.NamingRule;

import domain.experiment.Chip;
import domain.organism.Platform;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.Action;

/**
 * Lets the user select some biological samples by opening the filter dialog.
 */
public class NewChipSelectionAction extends CreateChipSelectionAction {
    // --------------------------------------------------------------------------
    private static final long serialVersionUID = 1L;


    // --------------------------------------------------------------------------
    /**
     * Constructs the basic action to create a new sample (=chip) selection.
     * 
     * @param genevestigator the root for Genevestigator's model
     */
    public NewChipSelectionAction(Genevestigator genevestigator) {
        this("New", "NewChipSelectionAction", genevestigator);
    }


    // --------------------------------------------------------------------------
    /**
     * Constructs the basic action to create a new sample selection (=chip selection).
     * 
     * @param name the name for the corresponding menu entry
     * @param command the unique command for this action
     * @param genevestigator the root for Genevestigator's model
     */
    public NewChipSelectionAction(String name, String command, Genevestigator genevestigator) {
        // Subclasses pass their own menu name and command so that each variant has a distinct
        // action command.
        super(name, genevestigator);

        putValue(Action.ACTION_COMMAND_KEY, command);
        putValue(Action.SHORT_DESCRIPTION, "Create new selection of samples");
    }


    // --------------------------------------------------------------------------
    /**
     * Returns the first platform of the current gene selection's organism, or
     * null if there is no gene selection.
     */
    protected Platform getMeasureSelectionPlatform() {
        // Only the first platform of the gene selection's organism is used. An organism with no
        // platforms would make get(0) throw.
        Platform platform = null;
        GenelSelection genelSelection = getGenelSelection();

        if (genelSelection != null) {
            platform = genelSelection.getOrganism().getPlatforms().get(0);
        }

        return platform;
    }


    // --------------------------------------------------------------------------
    /*
     * (non-Javadoc)
     * @see client.action.CreateChipSelectionAction#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        Platform platform = getMeasureSelectionPlatform();

        // The platform is null when there is no gene selection, so the dialog opens without a
        // platform preset.
        showBasicDialog(platform, null, true);
    }


    // --------------------------------------------------------------------------
    /*
     * (non-Javadoc)
     * @see client.action.CreateChipSelectionAction#processNewChipSelection(java.util.List, java.lang.String, client.model.selection.rule.NamingRule)
     */
    @Override
    protected void processNewChipSelection(List<Chip> selectedChips, String selectionName,
            NamingRule<Chip> namingRule) {
        // save chips in a <Selection> object stored in the SelectionManager
        SelectionManager<Chip> chipSelectionManager = getGenevestigator().getChipSelectionManager();

        // The new selection is created in the chip selection manager. Subclass dialogs end up here
        // through the inherited callback.
        chipSelectionManager.create(selectedChips, selectionName, namingRule, true);
    }
}
