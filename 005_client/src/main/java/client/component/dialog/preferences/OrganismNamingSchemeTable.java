/*
 * Table with one row per organism and its naming scheme. It builds its own model from the given
 * map, renders organisms with a formatter, and gives the scheme column a combo-box renderer and
 * editor.
 */
package client.component.dialog.preferences;

import client.formatter.NamingSchemeFormatter;
import client.formatter.OrganismFormatter;
import client.renderer.formatter.ComboBoxTableCellRenderer;
import client.renderer.formatter.DefaultFormatterTableCellRenderer;

import domain.mapping.NamingScheme;
import domain.organism.Organism;

import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class OrganismNamingSchemeTable extends JTable {

    private static final long serialVersionUID = 1L;

    private final OrganismNamingSchemeTableModel organismNamingSchemeTableModel;

    public OrganismNamingSchemeTable(Map<Organism, NamingScheme> namingSchemeByOrganism) {
        organismNamingSchemeTableModel = new OrganismNamingSchemeTableModel(namingSchemeByOrganism);
        setModel(organismNamingSchemeTableModel);

        setRowHeight(20);

        getColumnModel().getColumn(0).setCellRenderer(new DefaultFormatterTableCellRenderer<Organism>(new OrganismFormatter()));

        TableColumn namingSchemeColumn = getColumnModel().getColumn(1);
        namingSchemeColumn.setCellRenderer(new ComboBoxTableCellRenderer<NamingScheme>(new NamingSchemeFormatter()));
        // The editor gets this same model instance because it reads each row's organism from
        // column 0 to build its choices.
        namingSchemeColumn.setCellEditor(new NamingSchemePreferencesTableCellEditor(organismNamingSchemeTableModel));
    }

    /**
     * Delegates to the model, which builds the map from its current rows in row order.
     */
    public Map<Organism, NamingScheme> getNamingSchemeByOrganism() {
        return organismNamingSchemeTableModel.getNamingSchemeByOrganism();
    }
}
