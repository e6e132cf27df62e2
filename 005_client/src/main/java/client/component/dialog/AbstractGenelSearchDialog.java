/*
 * Base modal dialog for entering a gene list. It builds the shared organism chooser, gene-list
 * label, scroll pane, separator, selection-name panel and red validation label, while subclasses
 * lay them out and handle search terms and search type. The constructor reads the gene selection
 * limit, then calls initComponents, layoutComponents and initListeners in that order. Because
 * these run inside the superclass constructor, subclass overrides run before the subclass's own
 * field initializers. While the name panel is not dirty, the default selection name is regenerated
 * from the chosen organism.
 */
package client.component.dialog;

import client.base.Genevestigator;
import client.model.selection.SelectionNameGenerator;
import client.model.selection.rule.GenelSelectionNamingRule;

import constant.SearchType;

import domain.organism.Organism;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public abstract class AbstractGenelSearchDialog extends ModalDialog {

    private static final long serialVersionUID = 1L;

    protected final JPanel contentPanel = new JPanel();

    protected OrganismPanel organismPanel;

    protected JLabel geneListLabel;

    protected JScrollPane geneListScrollPane;

    protected JSeparator separator;

    protected SelectionNamePanel selectionNamePanel;

    protected JLabel validationMessageLabel;

    protected Genevestigator genevestigator;

    private boolean newSelection;

    private boolean isSelectableOrganism;

    private boolean isChangeableSelectionName;

    protected int genelSelectionLimit;

    public AbstractGenelSearchDialog(JComponent component, Genevestigator genevestigator, String title) {
        super(component, title);
        this.genevestigator = genevestigator;

        // Read before the init calls, so overridden init methods can already use it.
        this.genelSelectionLimit = genevestigator.getDataService().getLimitGeneSelection();

        // Order matters: layoutComponents needs the components made by initComponents, and
        // initListeners calls updateDefaultSelectionName, which needs both organismPanel and
        // selectionNamePanel.
        initComponents();
        layoutComponents();
        initListeners();
        // Both flags start true, so both panels are enabled. newSelection stays false, but only
        // setNewSelection takes it into account.
        setSelectableOrganism(true);
        setChangableSelectionName(true);
    }

    protected void initComponents() {
        organismPanel = new OrganismPanel(genevestigator.getDataService().getOrganisms());
        geneListLabel = new JLabel();
        geneListLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        geneListLabel.setVerticalAlignment(SwingConstants.TOP);
        geneListScrollPane = new JScrollPane();
        separator = new JSeparator();
        selectionNamePanel = new SelectionNamePanel();
        selectionNamePanel.setCounterDescriptionLabel("Total entered IDs:");
        validationMessageLabel = new JLabel();
        validationMessageLabel.setForeground(Color.RED);
    }

    protected abstract void layoutComponents();

    protected void initListeners() {
        organismPanel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                updateDefaultSelectionName();
            }
        });
        // Sets the name for the organism selected at startup; the listener above covers only later
        // changes.
        updateDefaultSelectionName();
    }

    protected void updateDefaultSelectionName() {
        // A name the user has edited (dirty) is kept. The dirty flag is cleared again after
        // setSelectionName, so a generated name still counts as the default.
        if (!selectionNamePanel.isDirty()) {
            String selectionName = SelectionNameGenerator.peek(new GenelSelectionNamingRule(getOrganism()));
            selectionNamePanel.setSelectionName(selectionName);
            selectionNamePanel.setDirty(false);
        }
    }

    public Organism getOrganism() {
        return organismPanel.getSelected();
    }

    public void setOrganism(Organism organism) {
        organismPanel.setSelected(organism);
    }

    public String getSelectionName() {
        return selectionNamePanel.getSelectionName();
    }

    public void setSelectionName(String selectionName) {
        // A non-empty name is applied only while the panel is not dirty. null always clears the
        // dirty flag and regenerates the default, even over an edited name. An empty string does
        // this only when the panel is not dirty.
        if (!selectionNamePanel.isDirty() || selectionName == null) {
            if (selectionName == null || selectionName.isEmpty()) {
                selectionNamePanel.setDirty(false);
                updateDefaultSelectionName();
            } else {
                selectionNamePanel.setSelectionName(selectionName);
            }
        }
    }

    public void setSelectableOrganism(boolean isSelectable) {
        this.isSelectableOrganism = isSelectable;
        organismPanel.setEnabled(isSelectableOrganism);
    }

    public void setChangableSelectionName(boolean isChangeable) {
        this.isChangeableSelectionName = isChangeable;
        selectionNamePanel.setEnabled(isChangeableSelectionName);
    }

    /**
     * Each panel is enabled only when its own flag and new-selection mode are both true. For
     * example, isSelectableOrganism true with enabled false disables the organism panel.
     */
    public void setNewSelection(boolean enabled) {
        this.newSelection = enabled;
        organismPanel.setEnabled(this.isSelectableOrganism && this.newSelection);
        selectionNamePanel.setEnabled(this.isChangeableSelectionName && this.newSelection);
    }

    public boolean isNewSelectionMode() {
        return this.newSelection;
    }

    /**
     * Clears the gene list.
     */
    public abstract void clearGenels();

    public abstract void setSearchTerms(List<String> searchTerms);

    public abstract List<String> getSearchTerms();

    public abstract void setSearchType(SearchType type);

    public abstract SearchType getSearchType();

    public abstract int getMinGenels();

}
