/*
 * Table model with one element per row and fixed column headers and classes, both given as
 * parallel arrays at construction. The number of names sets the column count, and the same column
 * index reads both arrays, so the class array needs at least as many entries as the name array.
 */
package client.chart.decorator;

import java.util.List;

/**
 * A table model of elements, one per row, with fixed column names and classes.
 */
public abstract class ElementTableModel<T> extends AbstractElementTableModel<T> {
    private static final long serialVersionUID = 1L;

    private final String[] columnNames;
    private final Class<?>[] columnClasses;

    public ElementTableModel(List<T> elements, String[] columnNames, Class<?>[] columnClasses) {
        super(elements);
        this.columnNames = columnNames;
        this.columnClasses = columnClasses;
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int columnIndex) {
        return columnNames[columnIndex];
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return columnClasses[columnIndex];
    }
}
