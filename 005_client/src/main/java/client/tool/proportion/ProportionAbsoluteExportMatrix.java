/*
 * Produces the counts variant of the proportion export table. The parent lays out the caption row,
 * the caption column and the non-empty Y groups, and this class fills each remaining cell with
 * that X/Y pair's raw integer count.
 */
package client.tool.proportion;

import client.component.table.annotation.AnnotationGroup;
import client.component.table.annotation.AnnotationGroups;
import client.data.accessor.IntegerMatrixDataAccessor;

public class ProportionAbsoluteExportMatrix extends ProportionAbstractExportMatrix {
    protected ProportionAbsoluteExportMatrix(AnnotationGroups annotationGroupsX, AnnotationGroups annotationGroupsY, IntegerMatrixDataAccessor<AnnotationGroup, AnnotationGroup> data) {
        super(annotationGroupsX, annotationGroupsY, data);
    }

    @Override
    public Class<?> getCellClass(int iRow, int iColumn) {
        // Row 0 and column 0 hold captions, so only they are typed as String.
        return (iRow == 0 || iColumn == 0) ? String.class : Integer.class;
    }

    @Override
    protected String getFormattedData(AnnotationGroup groupX, AnnotationGroup groupY)  {
        return Integer.toString(data.get(groupX, groupY));
    }
}
