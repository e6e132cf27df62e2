package client.tool.proportion;

import client.component.table.annotation.AnnotationGroup;
import client.component.table.annotation.AnnotationGroups;
import client.data.accessor.IntegerMatrixDataAccessor;
import client.export.AnnotationOption;
import client.export.ExportMatrix;
import client.tool.metaprofile.samples.detail.AnnotationExtractor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Export table whose row 0 and column 0 are headers. Rows follow every X group and columns follow
 * only non-empty Y groups. Subclasses format the body cells.
 */
abstract class ProportionAbstractExportMatrix implements ExportMatrix {
    private final AnnotationExtractor annotationExtractor;
    protected final AnnotationGroups annotationGroupsX, annotationGroupsY;
    protected final IntegerMatrixDataAccessor<AnnotationGroup, AnnotationGroup> data;
    private final int numRows;
    private final List<AnnotationGroup> nonEmptyGroupsY;

    protected ProportionAbstractExportMatrix(AnnotationGroups annotationGroupsX, AnnotationGroups annotationGroupsY, IntegerMatrixDataAccessor<AnnotationGroup, AnnotationGroup> data) {
        this.annotationGroupsX = annotationGroupsX;
        this.annotationGroupsY = annotationGroupsY;
        this.data = data;

        // Without data nothing is exported: zero rows, and the column count falls back to the
        // header column alone.
        if (data == null) {
            numRows = 0;
            nonEmptyGroupsY = Collections.emptyList();
        } else {
            // One extra row for the header, so 3 X groups give 4 rows.
            numRows = annotationGroupsX.size() + 1;

            // Ignore groups without any chips
            nonEmptyGroupsY = new ArrayList<>();
            for (AnnotationGroup group : annotationGroupsY.getGroups()) {
                // Y groups with a zero total are dropped so no column is empty. X groups are all
                // kept, even empty ones.
                if (data.getYSum(group) > 0) {
                    nonEmptyGroupsY.add(group);
                }
            }
        }

        this.annotationExtractor = new AnnotationExtractor();
    }

    @Override
    public int getNumRows() {
        return numRows;
    }

    @Override
    public int getNumColumns() {
        return nonEmptyGroupsY.size() + 1;
    }

    @Override
    public String get(int iRow, int iColumn) {
        if (iRow == 0) {
            // Header row
            if (iColumn == 0) {
                // X and Y annotations
                return String.join(";", annotationGroupsX.getHeaders()) + " /// " + String.join(";", annotationGroupsY.getHeaders());
            } else {
                // Y annotation values
                AnnotationGroup groupY = nonEmptyGroupsY.get(iColumn - 1);
                // Column index is shifted by one because column 0 holds the X captions. The same
                // offset applies to rows below.
                return formatAnnotationsCaption(groupY.getClasses(), groupY.getAnnotations());
            }
        } else if (iColumn == 0) {
            // X annotation values
            AnnotationGroup groupX = annotationGroupsX.getGroups().get(iRow - 1);
            return formatAnnotationsCaption(groupX.getClasses(), groupX.getAnnotations());
        } else {
            // Actual data values
            return getFormattedData(annotationGroupsX.getGroups().get(iRow - 1), nonEmptyGroupsY.get(iColumn - 1));
        }
    }

    protected abstract String getFormattedData(AnnotationGroup groupX, AnnotationGroup groupY);

    /**
     * Formats the specified annotations into a single string.
     *
     * @param classes the list of annotation classes to be formatted
     * @param annotations the list of annotations to be formatted
     * @return A formatted String combining all the provided annotations. If the combined text is blank,
     *         returns "---". The annotations are joined using the separator " /// ".
     */
    private String formatAnnotationsCaption(List<Class<?>> classes, List<?> annotations) {
        List<String> captions = new ArrayList<>();
        for (int i = 0; i < annotations.size(); i++) {
            // Classes and annotations are paired by index, so classes must be at least as long as
            // annotations.
            captions.add(annotationExtractor.get(classes.get(i), annotations.get(i), AnnotationOption.CAPTION));
        }
        String text = String.join(" /// ", captions);
        // A blank caption becomes "---" so no header cell is empty.
        return text.isBlank() ? "---" : text;
    }
}
