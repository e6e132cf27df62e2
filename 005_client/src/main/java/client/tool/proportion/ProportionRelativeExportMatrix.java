/*
 * Exports the proportion matrix with each data cell given as its count divided by the total of its
 * X group, rather than as a raw count.
 */
package client.tool.proportion;

import client.component.table.annotation.AnnotationGroup;
import client.component.table.annotation.AnnotationGroups;
import client.data.accessor.IntegerMatrixDataAccessor;

public class ProportionRelativeExportMatrix extends ProportionAbstractExportMatrix {

	protected ProportionRelativeExportMatrix(
			AnnotationGroups annotationGroupsX,
			AnnotationGroups annotationGroupsY,
			IntegerMatrixDataAccessor<AnnotationGroup, AnnotationGroup> dataAccessor) {
		super(annotationGroupsX, annotationGroupsY, dataAccessor);
	}

	@Override
	public Class<?> getCellClass(int iRow, int iColumn) {
		// Row 0 and column 0 hold header labels as strings; every other cell holds a Float
		// fraction.
		return iRow != 0 && iColumn != 0 ? Float.class : String.class;
	}

	@Override
	protected String getFormattedData(AnnotationGroup groupX, AnnotationGroup groupY) {
		// A count of 3 in an X group totalling 12 gives "0.25"; float division makes a zero total
		// yield NaN or Infinity.
		return Float.toString(1f * data.get(groupX, groupY) / data.getXSum(groupX));	
	}

}
