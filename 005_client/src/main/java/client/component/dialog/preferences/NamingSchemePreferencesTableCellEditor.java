/*
 * Cell editor for the naming-scheme column: a combo box whose choices are rebuilt each time
 * editing starts, from the organism in the same row of the shared table model.
 */
package client.component.dialog.preferences;

import client.formatter.NamingSchemeFormatter;
import client.renderer.formatter.DefaultFormatterListCellRenderer;
import client.util.NamingSchemeUtils;

import domain.mapping.NamingScheme;
import domain.organism.Organism;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;

public class NamingSchemePreferencesTableCellEditor extends DefaultCellEditor {

    private static final long serialVersionUID = 1L;

    private OrganismNamingSchemeTableModel namingSchemePreferencesTableModel;

    public NamingSchemePreferencesTableCellEditor(OrganismNamingSchemeTableModel namingSchemePreferencesTableModel) {
        super(new JComboBox());
        this.namingSchemePreferencesTableModel = namingSchemePreferencesTableModel;
        // Editing starts on a single click.
        setClickCountToStart(1);
        @SuppressWarnings("unchecked")
        JComboBox<NamingScheme> namingSchemeComboBox = (JComboBox<NamingScheme>) getComponent();
        // Items in the drop-down are drawn through the naming-scheme formatter.
        namingSchemeComboBox.setRenderer(new DefaultFormatterListCellRenderer<NamingScheme>(new NamingSchemeFormatter()));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        Component component = super.getTableCellEditorComponent(table, value, isSelected, row, column);
        @SuppressWarnings("unchecked")
        JComboBox<NamingScheme> namingSchemeComboBox = (JComboBox<NamingScheme>) component;

        // The organism comes from column 0 of the model at this row, so each row offers only the
        // schemes listed for its own organism.
        Organism organism = (Organism) namingSchemePreferencesTableModel.getValueAt(row, 0);
        List<NamingScheme> namingSchemes = NamingSchemeUtils.getNamingSchemes(organism);
        namingSchemeComboBox.setModel(new DefaultComboBoxModel<NamingScheme>(namingSchemes.toArray(new NamingScheme[0])));

        // Replacing the model discards the selection made by the superclass call, so the cell's
        // current scheme is selected again on the new model.
        namingSchemeComboBox.setSelectedItem(value);
        return namingSchemeComboBox;
    }
}
