package client.component.table.annotation;

import java.util.BitSet;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.table.TableStringConverter;

/**
 * Sorts rows only against rows of the same category. Pairs with an excluded row or differing
 * categories compare equal.
 */
public class DetailAnnotationTableRowSorter <Z> extends TableRowSorter <DistinctAnnotationColumnTableModel> {

    private List <Z> categories = Collections.emptyList ();
    private BitSet excludedRows = new BitSet ();

    @SuppressWarnings ("unchecked")
    public DetailAnnotationTableRowSorter (DistinctAnnotationColumnTableModel model) {

        super (model);
        // Every cell converts to its model row index, so the comparator can look up category,
        // exclusion and value by row.
        setStringConverter (
            new TableStringConverter () {

                @Override
                public String toString (TableModel model, int row, int column) {

                    return Integer.toString (row);
                }
            });
    }

    @SuppressWarnings ("unchecked")
    @Override
    public void setComparator (int column, Comparator <?> comparator) {

        // Any comparator given for a column is wrapped so the category and exclusion rules apply
        // before it.
        super.setComparator (column, new CategoryComparatorDecorator (column, comparator));
    }

    public void setCategories (List <Z> categories) {

        this.categories = categories;
    }

    public void setExcludedRows (BitSet excludedRows) {

        this.excludedRows = excludedRows;
    }

    /**
     * Specifies to use the row-model index as string value for comparisons.
     */
    @Override
    protected boolean useToString (int column) {

        return true;
    }

    private class CategoryComparatorDecorator implements Comparator <String> {

        private final Comparator comparator;
        private final int column;

        @SuppressWarnings ("unchecked")
        public CategoryComparatorDecorator (int column, Comparator <?> comparator) {

            this.column = column;
            this.comparator = comparator;
        }

        @SuppressWarnings ("unchecked")
        @Override
        public int compare (String s1, String s2) {

            // Both strings are model row indices from the string converter.
            int modelRowIndex1 = Integer.valueOf (s1);
            int modelRowIndex2 = Integer.valueOf (s2);

            // If one of the rows to be compared is excluded, the ordering is left unchanged.
            if (excludedRows.get (modelRowIndex1) || excludedRows.get (modelRowIndex2))
                return 0;

            // leaving alone the ordering when the categories differ, providing a nested / grouped display
            Z category1 = categories.get (modelRowIndex1), category2 = categories.get (modelRowIndex2);
            // Returning 0 lets the stable sort keep model order between rows of different
            // categories, giving a grouped display.
            if (!category1.equals (category2))
                return 0;

            // both items are in the respective same category, and a value comparison should be performed
            Object o1 = getModelWrapper ().getValueAt (modelRowIndex1, column);
            Object o2 = getModelWrapper ().getValueAt (modelRowIndex2, column);

            return comparator.compare (o1, o2);
        }
    }
}
