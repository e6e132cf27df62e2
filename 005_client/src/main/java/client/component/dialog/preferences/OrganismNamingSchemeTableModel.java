/*
 * Table model holding organism and naming-scheme pairs as two parallel lists, filled in the map's
 * iteration order so that row i pairs organisms[i] with namingSchemes[i]. Only the scheme column
 * is editable; edits replace a list entry and notify listeners, and getNamingSchemeByOrganism
 * rebuilds a map from the rows.
 */
package client.component.dialog.preferences;

import domain.mapping.NamingScheme;
import domain.organism.Organism;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

public class OrganismNamingSchemeTableModel extends AbstractTableModel {

    private static final long serialVersionUID = 1L;

    private static final String[] COLUMN_NAMES = { "Organism", "Naming scheme" };

    private List<Organism> organisms = new ArrayList<Organism>();

    private List<NamingScheme> namingSchemes = new ArrayList<NamingScheme>();

    public OrganismNamingSchemeTableModel(Map<Organism, NamingScheme> namingSchemeByOrganism) {
        for (Map.Entry<Organism, NamingScheme> entry : namingSchemeByOrganism.entrySet()) {
            organisms.add(entry.getKey());
            namingSchemes.add(entry.getValue());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getRowCount() {
        return organisms.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getColumnCount() {
        return 2;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getColumnName(int column) {
        // A column index other than 0 or 1 throws ArrayIndexOutOfBoundsException.
        return COLUMN_NAMES[column];
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Any column other than 0 returns the scheme; row 0 holds the map's first entry.
        return columnIndex == 0 ? organisms.get(rowIndex) : namingSchemes.get(rowIndex);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return columnIndex == 1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // Since isCellEditable allows only column 1, columnIndex goes unchecked and the value
        // always lands in the scheme list; a value that is not a NamingScheme fails the cast.
        namingSchemes.set(rowIndex, (NamingScheme) aValue);
        fireTableCellUpdated(rowIndex, columnIndex);
    }

    public Map<Organism, NamingScheme> getNamingSchemeByOrganism() {
        // Each call returns a new LinkedHashMap in row order, so changing the returned map does
        // not touch the model.
        Map<Organism, NamingScheme> namingSchemeByOrganism = new LinkedHashMap<Organism, NamingScheme>();
        for (int i = 0; i < organisms.size(); i++) {
            namingSchemeByOrganism.put(organisms.get(i), namingSchemes.get(i));
        }
        return namingSchemeByOrganism;
    }
}
