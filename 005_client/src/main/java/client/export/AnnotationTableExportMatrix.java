/*
 * Turns an annotation table into an export matrix. Row 0 holds headers, and each later row reads
 * table row iRow - 1. The constructor expands every sortable column's model indices into view
 * indices. For each index it adds one column definition per selected option, in the order caption,
 * path to root, description. get and getCellClass look up the definition by export column. They
 * then read the table at the stored view index, and for text they hand the value and option to the
 * extractor.
 */
package client.export;

import client.component.table.annotation.AnnotationTable;
import client.component.table.annotation.SortableColumn;
import client.tool.metaprofile.samples.detail.AnnotationExtractor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implementation of a export matrix for annotation tables.
 * 
 */
public class AnnotationTableExportMatrix implements ExportMatrix {

    private final AnnotationTable annotationTable;

    private final AnnotationExtractor extractor;

    private final List<ColumnDefinition> columnDefinitions;

    /**
     * Pairs one annotation option with one view column index of the table, so a single table
     * column can yield up to three export columns.
     */
    private static class ColumnDefinition {

        private AnnotationOption option;

        private int index;

        public ColumnDefinition(AnnotationOption option, int index) {
            this.option = option;
            this.index = index;
        }

        public AnnotationOption getOption() {
            return option;
        }

        public int getIndex() {
            return index;
        }
    }

    public AnnotationTableExportMatrix(AnnotationTable annotationTable,
            List<AnnotationTableOption> annotationTableOptions, Map<String, String> baseLinks) {
        this.annotationTable = annotationTable;
        // The same extractor, built from the base links, produces both header text and cell text.
        extractor = new AnnotationExtractor(baseLinks);

        List<SortableColumn> sortColumns = annotationTable.getSortableColumns();

        // This is only a capacity hint for the ArrayList; the list still grows if more definitions
        // are added. Example: 4 sortable columns with path to root and description selected give 4
        // * 2 + 3 = 11.
        int initialCapacity = sortColumns.size();

        boolean caption = annotationTableOptions.contains(AnnotationTableOption.CAPTION);
        boolean pathToRoot = annotationTableOptions.contains(AnnotationTableOption.PATH_TO_ROOT);
        boolean description = annotationTableOptions.contains(AnnotationTableOption.DESCRIPTION);

        if (pathToRoot) {
            initialCapacity *= 2;
        }

        if (description) {
            initialCapacity += 3;
        }

        columnDefinitions = new ArrayList<>(initialCapacity);

        for (SortableColumn sortColumn : sortColumns) {
            // A sortable column can map to several model indices, and each index gets its own run
            // of definitions. Example: caption and description selected, with model indices m1 and
            // m2, give caption m1, description m1, caption m2, description m2.
            List<Integer> modelIndices = annotationTable.getModelIndices(sortColumn);
            for (Integer modelIndex : modelIndices) {
                // Every later lookup (name, class, value) uses this view index, so definitions
                // follow the table's current column order at construction time.
                int viewColumnIndex = annotationTable.convertModelIndexToViewIndex(modelIndex);
                if (caption) {
                    ColumnDefinition definition =
                            new ColumnDefinition(AnnotationOption.CAPTION, viewColumnIndex);
                    columnDefinitions.add(definition);
                }

                // path to root
                if (pathToRoot) {
                    ColumnDefinition definition =
                            new ColumnDefinition(AnnotationOption.PATH_TO_ROOT, viewColumnIndex);
                    columnDefinitions.add(definition);
                }

                if (description) {
                    ColumnDefinition definition =
                            new ColumnDefinition(AnnotationOption.DESCRIPTION, viewColumnIndex);
                    columnDefinitions.add(definition);
                }
            }

        }
    }

    @Override
    public int getNumRows() {
        // The extra row is the header row, so an empty table still exports one row of headers.
        return annotationTable.getRowCount() + 1;
    }

    @Override
    public int getNumColumns() {
        return columnDefinitions.size();
    }

    @Override
    public String get(int iRow, int iColumn) {
        ColumnDefinition columnDefinition = columnDefinitions.get(iColumn);

        if (iRow == 0) {
            String columnName = annotationTable.getColumnName(columnDefinition.getIndex());
            return extractor.getHeader(columnName, columnDefinition.getOption());
        }

        // Data rows are shifted by one because row 0 is the header; a negative row falls through
        // to the empty string below.
        if (iRow > 0) {
            Class<?> clazz = annotationTable.getColumnClass(columnDefinition.getIndex());
            Object annotation = annotationTable.getValueAt(iRow - 1, columnDefinition.getIndex());
            return extractor.get(clazz, annotation, columnDefinition.getOption());
        }

        return "";
    }

    @Override
    public Class<?> getCellClass(int iRow, int iColumn) {
        // The class depends only on the column, so header and data rows of one export column
        // report the same class.
        ColumnDefinition columnDefinition = columnDefinitions.get(iColumn);
        return annotationTable.getColumnClass(columnDefinition.getIndex());
    }

}
