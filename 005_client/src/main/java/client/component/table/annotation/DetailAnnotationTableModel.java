/*
 * Table model for the detail table that lets cells be edited only in rows absent from the
 * excluded-row set.
 */
package client.component.table.annotation;

import domain.Trait;
import domain.factor.Factor;

import java.util.BitSet;

/**
 * Annotation table model whose cells are editable except in excluded rows.
 */
public class DetailAnnotationTableModel extends AnnotationTableModel {

    private static final long serialVersionUID = 1L;

    public DetailAnnotationTableModel (
        Factor factorNullValue, Trait nullTraitValue, BitSet excludedRows) {

        super (factorNullValue, nullTraitValue, excludedRows);
    }

    @Override
    public boolean isCellEditable (int rowIndex, int columnIndex) {

        // BitSet.get returns false past its last set bit, so rows beyond the set stay editable.
        return !getExcludedRows ().get (rowIndex);
    }
}
