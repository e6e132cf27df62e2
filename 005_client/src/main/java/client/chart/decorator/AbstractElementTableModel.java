package client.chart.decorator;

import java.util.List;

import javax.swing.table.AbstractTableModel;

import util.ListUtils;
import util.lang.IntPair;

public abstract class AbstractElementTableModel<T> extends AbstractTableModel {
    private static final long serialVersionUID = 1L;
    /**
     * Held by reference, so changes made through getElements or move act on the caller's list.
     */
    protected List<T> elements;

    public AbstractElementTableModel(List<T> elements) {
        super();
        this.elements = elements;
    }

    public void update(List<T> elements) {
        this.elements = elements;
        fireTableDataChanged();
    }

    /**
     * Returns the underlying data.
     */
    public List<T> getElements() {
        return elements;
    }
    
    /**
     * Returns null if the row is -1
     */
    public T getElementByRow(int row) {
        // Only -1 maps to null. Any other out-of-range row throws from List.get.
        return row != -1 ? elements.get(row) : null;
    }

    /**
     * Returns -1 if the element is not known
     */
    public int getRowByElement(T element) {
        int row = -1;
        if (element != null) {
            // Linear scan using equals, and the first matching row wins.
            for (int i = 0; i < elements.size(); i++) {
                if (elements.get(i).equals(element)) {
                    row = i;
                    break;
                }
            }
        }
        return row;
    }

    public final int getRowCount() {
        return elements.size();
    }

    /**
     * Moves the elements at the given row indices to the target index and updates the view accordingly.
     * @param rowIndices indices of the rows to move
     * @param to index of first target 
     *
     */
    public void move(int[] rowIndices, int to) {
        IntPair modifiedRange = ListUtils.move(elements, rowIndices, to);
        // Notifies only the range that ListUtils.move reports as modified.
        fireTableRowsUpdated(modifiedRange.getFirst(), modifiedRange.getSecond());
    } 

}
