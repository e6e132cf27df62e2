/*
 * Modal dialog for choosing a naming scheme per organism and for toggling IDs in brackets. The
 * constructor reads the current preferences, orders them by the data service's organism list and
 * shows them in an editable table with a check box below. The dialog writes no preferences itself;
 * callers read the edited choices back through getNamingSchemeByOrganism and getShowGenel.
 */
package client.component.dialog.preferences;

import client.base.Genevestigator;
import client.component.dialog.ModalDialog;
import client.constant.FontConstants;
import client.preferences.Preferences;
import client.preferences.PreferencesManager;

import domain.mapping.NamingScheme;
import domain.organism.Organism;

import java.awt.Dimension;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

public class NamingSchemePreferencesDialog extends ModalDialog {

    private static final long serialVersionUID = 1L;

    private static final String TITLE = "Naming Scheme Preferences";

    private OrganismNamingSchemeTable organismNamingSchemeTable;

    private JCheckBox genelCheckBox;

    private Genevestigator genevestigator;

    public NamingSchemePreferencesDialog(Genevestigator genevestigator) {
        super(genevestigator.getMainPanel(), TITLE);
        this.genevestigator = genevestigator;

        JPanel contentPanel = new JPanel(new MigLayout("wrap 1", "[fill]"));
        addContentPanel(contentPanel);

        Map<Organism, NamingScheme> namingSchemeByOrganism = getSortedNamingSchemeByOrganism();
        organismNamingSchemeTable = new OrganismNamingSchemeTable(namingSchemeByOrganism);
        // The "push" constraint lets the scroll pane take the free space as the dialog grows.
        contentPanel.add(new JScrollPane(organismNamingSchemeTable), "push");
        
        genelCheckBox = new JCheckBox("Show ID in brackets");
        // The check box starts from the stored preference, so leaving it untouched returns the
        // stored value.
        genelCheckBox.setSelected(getPreferences().getShowGenel());
        contentPanel.add(genelCheckBox);
        
        JLabel hintLabel = new JLabel("Hint: These preference settings are saved in the workspace files.");
        hintLabel.setFont(FontConstants.DIALOG12);
        contentPanel.add(hintLabel);

        setMinimumSize(new Dimension(520, 380));
    }

    /**
     * The table model builds this map from its current rows, so edits made in the table are
     * included.
     */
    public Map<Organism, NamingScheme> getNamingSchemeByOrganism() {
        return organismNamingSchemeTable.getNamingSchemeByOrganism();
    }
    
    public boolean getShowGenel() {
    	return genelCheckBox.isSelected();
    }

    /**
     * Entries follow the data service's organism list, and the LinkedHashMap keeps that order,
     * which becomes the table's row order. An organism with no stored scheme is added with a null
     * value, and stored entries for organisms missing from the list are dropped.
     */
    private Map<Organism, NamingScheme> getSortedNamingSchemeByOrganism() {
        Map<Organism, NamingScheme> namingSchemeByOrganism = getPreferences().getNamingSchemeByOrganism();
        Map<Organism, NamingScheme> sortedNamingSchemeByOrganism = new LinkedHashMap<Organism, NamingScheme>();
        List<Organism> organisms = genevestigator.getDataService().getOrganisms();
        for (Organism organism : organisms) {
            sortedNamingSchemeByOrganism.put(organism, namingSchemeByOrganism.get(organism));
        }
        return sortedNamingSchemeByOrganism;
    }

    private Preferences getPreferences() {
        PreferencesManager preferencesManager = genevestigator.getPreferencesManager();
        return preferencesManager.getPreferences();
    }
}
