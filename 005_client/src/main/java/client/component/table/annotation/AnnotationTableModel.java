package client.component.table.annotation;

import client.component.table.ExcludedRowsTableModel;
import client.component.table.MatrixTableModel;

import domain.Trait;
import domain.factor.Factor;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import util.lang.Pair;

/**
 * The table model for an {@link AnnotationTable}
 */
public class AnnotationTableModel extends AbstractTableModel implements ExcludedRowsTableModel {

    /** UID */
    private static final long serialVersionUID = 1L;

    /**
     * The {@link MatrixTableModel}s for each annotation
     */
    private List<MatrixTableModel<?, ?>> matrixTableModels;

    /**
     * The rows that should be excluded from the table
     */
    private BitSet excludedRows;

    /**
     * Creates an {@link AnnotationTableModel}.
     */
    public AnnotationTableModel(Factor factorNullValue, Trait nullTrait, BitSet excludedRows) {
        // The model starts with no matrices, so it has zero rows and zero columns until update is
        // called. The factor and trait arguments are not stored.
        update(excludedRows, Collections.emptyList());
    }

    @Override
    public int getRowCount() {
        // The row count comes from the first matrix only, so all matrices are expected to have the
        // same number of rows.
        return matrixTableModels.size() > 0 ? matrixTableModels.get(0).getRowCount() : 0;
    }

    @Override
    public String getColumnName(int columnIndex) {
        Pair<MatrixTableModel<?, ?>, Integer> matrixAndIndex = getMatrixAndIndex(columnIndex);
        MatrixTableModel<?, ?> matrix = matrixAndIndex.getFirst();
        int index = matrixAndIndex.getSecond();
        return matrix.getColumnName(index);
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        Pair<MatrixTableModel<?, ?>, Integer> matrixAndIndex = getMatrixAndIndex(columnIndex);
        MatrixTableModel<?, ?> matrix = matrixAndIndex.getFirst();
        int index = matrixAndIndex.getSecond();
        return matrix.getColumnClass(index);
    }

    @Override
    public int getColumnCount() {
        int columnCount = 0;
        for (MatrixTableModel<?, ?> matrixTableModel : matrixTableModels) {
            columnCount += matrixTableModel.getColumnCount();
        }
        return columnCount;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Pair<MatrixTableModel<?, ?>, Integer> matrixAndIndex = getMatrixAndIndex(columnIndex);
        MatrixTableModel<?, ?> matrix = matrixAndIndex.getFirst();
        int index = matrixAndIndex.getSecond();
        return matrix.getValueAt(rowIndex, index);
    }
    
    /**
     * Returns a row.
     * 
     * @param rowIndex the index of the row
     * @return a row
     */
    public List<Object> getRowAt(int rowIndex) {
        // The values are concatenated in matrix order, which matches the column order used by
        // getMatrixAndIndex.
        List<Object> row = new ArrayList<>();
        for (MatrixTableModel<?, ?> matrixTableModel : matrixTableModels) {
            row.addAll(matrixTableModel.getRowAt(rowIndex));
        }
        return row;
    }

    @Override
    public BitSet getExcludedRows() {
        return excludedRows;
    }
    
    /**
     * Updates the excluded rows and the matrix table models of the table.
     * 
     * @param excludedRows the excluded rows
     * @param matrixTableModels the new {@link MatrixTableModel}s for each annotation
     */
    public void update(BitSet excludedRows, List<MatrixTableModel<?, ?>> matrixTableModels) {
        // Only the fields are replaced, and no table event is fired here. Listeners learn of new
        // rows or columns only if the caller fires a change event.
        this.matrixTableModels = matrixTableModels;
        this.excludedRows = excludedRows;
    }
    
    /**
     * Returns the class of the header element in the column.
     * 
     * @param columnIndex the column to get the header class for
     * 
     * @return the class of the header element in the column
     */
    public Class<?> getHeaderClass(int columnIndex) {
        Pair<MatrixTableModel<?, ?>, Integer> matrixAndIndex = getMatrixAndIndex(columnIndex);
        MatrixTableModel<?, ?> matrix = matrixAndIndex.getFirst();
        return matrix.getHeaderClass();
    }

    /**
     * Returns the header element in the column.
     * 
     * @param columnIndex the column to get the header for
     * 
     * @return the header element in the column
     */
    public Object getHeader(int columnIndex) {
        Pair<MatrixTableModel<?, ?>, Integer> matrixAndIndex = getMatrixAndIndex(columnIndex);
        MatrixTableModel<?, ?> matrix = matrixAndIndex.getFirst();
        int index = matrixAndIndex.getSecond();
        return matrix.getHeader(index);
    }

    /**
     * Returns the headers.
     * 
     * @return the headers
     */
    public List<?> getHeaders() {
        // The initial capacity is the total column count, so the list needs no resizing.
        List<Object> headers = new ArrayList<>(getColumnCount());
        for (MatrixTableModel<?, ?> matrixTableModel : matrixTableModels) {
            headers.addAll(matrixTableModel.getHeaders());
        }
        return headers;
    }

    /**
     * Returns the matrix and index in the matrix for the column index across all matrices.
     * 
     * @param columnIndex the column index
     * @return the matrix and index in the matrix for the column index across all matrices
     */
    private Pair<MatrixTableModel<?, ?>, Integer> getMatrixAndIndex(int columnIndex) {
        // Columns of all matrices are laid end to end. With matrices of 3 and 2 columns, column 4
        // maps to the second matrix at index 4 - 3 = 1.
        int prevousColumnCount = 0;
        for (MatrixTableModel<?, ?> matrixTableModel : matrixTableModels) {
            if (columnIndex < prevousColumnCount + matrixTableModel.getColumnCount()) {
                return new Pair<MatrixTableModel<?, ?>, Integer>(matrixTableModel, columnIndex - prevousColumnCount);
            }
            prevousColumnCount += matrixTableModel.getColumnCount();
        }

        // This is reached when columnIndex is at or past the total column count, or when there are
        // no matrices.
        throw new IndexOutOfBoundsException(columnIndex);
    }
}
