/*
 * Chip-backed table model that hides duplicate annotation columns by delegating column-related
 * calls to a DistinctColumnTableModel, which maps distinct view columns to columns of the wrapped
 * AnnotationTableModel. Header lookups translate the view index to a model index before asking the
 * annotation model. A change in the distinct model is reported here as a structure change, while a
 * structure change requested on this model is sent down to the annotation model. update replaces
 * the chip list and then rebuilds the annotation model from the given matrices.
 */
package client.component.table.annotation;

import client.chart.decorator.AbstractElementTableModel;
import client.component.table.DistinctColumnTableModel;
import client.component.table.MatrixTableModel;

import domain.experiment.Chip;

import java.util.BitSet;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Table model mapping unique view columns to their counterparts in the model.
 */
public class DistinctAnnotationColumnTableModel extends AbstractElementTableModel <Chip> {

    private static final long serialVersionUID = 1L;

    private AnnotationTableModel annotationTableModel;
    private DistinctColumnTableModel distinctColumnTableModel;

    public DistinctAnnotationColumnTableModel (
        List <Chip> chips, AnnotationTableModel annotationTableModel,
        boolean showAllColumns) {

        super (chips);
        this.annotationTableModel = annotationTableModel;

        // forwards changes of the distinct model as structure changes to this model's listeners
        distinctColumnTableModel = new DistinctColumnTableModel (annotationTableModel, showAllColumns);
        distinctColumnTableModel.addTableModelListener (
            new TableModelListener () {

                @Override
                public void tableChanged (TableModelEvent e) {

                    DistinctAnnotationColumnTableModel.super.fireTableStructureChanged ();
                }
            });
    }

    public boolean isShowAllColumns () {

        return distinctColumnTableModel.isShowAllColumns ();
    }

    public void setShowAllColumns (boolean showAllColumns) {

        distinctColumnTableModel.setShowAllColumns (showAllColumns);
    }

    @Override
    public String getColumnName (int columnIndex) {

        return distinctColumnTableModel.getColumnName (columnIndex);
    }

    @Override
    public Class <?> getColumnClass (int columnIndex) {

        return distinctColumnTableModel.getColumnClass (columnIndex);
    }

    @Override
    public int getColumnCount () {

        return distinctColumnTableModel.getColumnCount ();
    }

    @Override
    public Object getValueAt (int rowIndex, int columnIndex) {

        return distinctColumnTableModel.getValueAt (rowIndex, columnIndex);
    }

    @Override
    public boolean isCellEditable (int rowIndex, int columnIndex) {

        // Editability is asked with the model column index, whereas the value accessors pass the
        // index unchanged.
        return distinctColumnTableModel.isCellEditable (rowIndex, distinctColumnTableModel.getModelColumnIndex (columnIndex));
    }

    @Override
    public void setValueAt (Object aValue, int rowIndex, int columnIndex) {

        distinctColumnTableModel.setValueAt (aValue, rowIndex, columnIndex);
    }

    @Override
    public int findColumn (String columnName) {

        return distinctColumnTableModel.findColumn (columnName);
    }

    public int getModelColumnIndex (int viewIndex) {

        return distinctColumnTableModel.getModelColumnIndex (viewIndex);
    }

    public int getDistinctColumnIndex (int modelIndex) {

        return distinctColumnTableModel.getDistinctColumnIndex (modelIndex);
    }

    public AnnotationTableModel getAnnotationTableModel () {

        return annotationTableModel;
    }

    /**
     * Headers come from the annotation model, so the view index is mapped first.
     */
    public Class <?> getHeaderClass (int viewColumnIndex) {

        return annotationTableModel.getHeaderClass (getModelColumnIndex (viewColumnIndex));
    }

    public Object getHeader (int viewColumnIndex) {

        return annotationTableModel.getHeader (getModelColumnIndex (viewColumnIndex));
    }

    @Override
    public void update (List <Chip> chips) {

        // Replaces the list reference without firing any event.
        this.elements = chips;
    }

    public void update (
        List <Chip> chips, BitSet excludedChipIndices, List <MatrixTableModel <?, ?>> matrixTableModels) {

        update (chips);
        // Excluded indices refer to positions in chips, matching the row order of the matrices.
        annotationTableModel.update (excludedChipIndices, matrixTableModels);
    }

    @Override
    public void fireTableStructureChanged () {

        annotationTableModel.fireTableStructureChanged ();
    }
}
