/*
 * Adapts an AnnotationGroups object to a table. Rows are its groups, and column names, classes and
 * tooltips are read from its parallel lists at the same column index. A cell is the annotation at
 * that index in its row's group, so each group's annotation list and the class and tooltip lists
 * must be at least as long as the headers list, which sets the column count.
 */
package client.component.table.annotationgroup;

import client.chart.decorator.AbstractElementTableModel;
import client.component.table.annotation.AnnotationGroup;
import client.component.table.annotation.AnnotationGroups;

/**
 * Table model with one row per annotation group and one column per annotation.
 */
public class AnnotationGroupTableModel extends AbstractElementTableModel<AnnotationGroup> {

	private static final long serialVersionUID = 1L;

	private final AnnotationGroups annotationGroups;

	public AnnotationGroupTableModel(AnnotationGroups annotationGroups) {
		// The group list is handed to the base class, which resolves getElementByRow.
		super(annotationGroups.getGroups());
		this.annotationGroups = annotationGroups;
	}

	@Override
	public int getColumnCount() {
		return annotationGroups.getHeaders().size();
	}

	@Override
	public String getColumnName(int columnIndex) {
		return annotationGroups.getHeaders().get(columnIndex);
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return annotationGroups.getClasses().get(columnIndex);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		return getElementByRow(rowIndex).getAnnotations().get(columnIndex);
	}

	public String getTooltip(int columnIndex) {
		return annotationGroups.getTooltips().get(columnIndex);
	}
}
