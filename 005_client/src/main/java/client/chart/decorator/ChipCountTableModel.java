package client.chart.decorator;

import client.model.ChipCount;

import java.util.List;

/**
 * Exposes a subset of the underlying columns: columnSet maps each visible column index to a real
 * column index.
 */
abstract public class ChipCountTableModel<T extends ChipCount> extends ElementTableModel<T> {    
   
    private final int[] preferredWidths;
                
    private final int[] sampleColumnSets;
    private final int[] aggregateColumnSets;
            
    private int[] columnSet;
    
    // sampleColumnSets and aggregateColumnSets are sets of indices to columns.
    public ChipCountTableModel(List<T> elements, String[] columnNames, int preferredWidths[], Class<?>[] columnClasses, int[] sampleColumnSets, int[] aggregateColumnSets) {
        super(elements, columnNames, columnClasses);
                
        this.preferredWidths = preferredWidths;
        this.sampleColumnSets = sampleColumnSets;
        this.aggregateColumnSets = aggregateColumnSets;   
        
        columnSet = sampleColumnSets;
    }
            
          
    public int getColumnCount() {
        return columnSet.length;
    }
    
    public String getColumnName(int columnIndex) {
        return super.getColumnName(columnSet[columnIndex]);
    }

    public Class<?> getColumnClass(int columnIndex) {
        return super.getColumnClass(columnSet[columnIndex]);
    }

    public int getPreferredWidth(int columnIndex) {
        // preferredWidths is indexed by real column. With columnSet {0, 2, 3}, visible column 1
        // uses preferredWidths[2].
        return preferredWidths[columnSet[columnIndex]];
    }

    /**
     * Final, because we need to translate the column to the real column first
     */
    final public Object getValueAt(int rowIndex, int columnIndex) {
        T chipCount = elements.get(rowIndex);
        int column = columnSet[columnIndex];
        // Subclasses receive the real column index, never the visible one.
        return getValueAt(chipCount, column);
    }
    
    abstract protected Object getValueAt(T chipCount, int column);
     
    
    /**
     * Update the model with new elements and possibly show the aggregated chip counts. 
     * @param elements the new elements to be displayed
     * @param showAggregates a boolean indicating if the aggregated chip counts should be displayed 
     */
    public void update(List<T> elements, boolean showAggregates) {
        this.elements = elements;
        
        // Only the two stored arrays are ever assigned, so the identity test below is true only
        // when switching between the sample and aggregate views.
        int[] columnSet = showAggregates ? aggregateColumnSets : sampleColumnSets;
        
        // If the column sets are different we need to update the whole structure of the table, not just the data
        boolean structureChanged = this.columnSet != columnSet;
        this.columnSet = columnSet;
        
        if (structureChanged) {
            fireTableStructureChanged();
        } else {
            fireTableDataChanged();
        }
    }
}
