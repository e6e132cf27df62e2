/*
 * Table model with one row per AnnotationGroupNode: column headers, classes and tooltips come from
 * one shared AnnotationGroups, and each cell is one annotation of that row's group.
 */
package client.tool.metaprofile.condition.annotationgroup;

import client.chart.decorator.AbstractElementTableModel;
import client.component.table.annotation.AnnotationGroups;

import java.util.Collections;
import java.util.List;

public class AnnotationGroupNodeTableModel extends AbstractElementTableModel<AnnotationGroupNode> {

	private static final long serialVersionUID = 1L;
	private AnnotationGroups annotationGroups;

	public AnnotationGroupNodeTableModel() {
		this(Collections.emptyList());
	}

	public AnnotationGroupNodeTableModel(List<AnnotationGroupNode> nodes) {
		super(nodes);
		// Column metadata comes from the first node's group only and is applied to every row; with
		// no nodes, an empty AnnotationGroups gives the table zero columns.
		this.annotationGroups = nodes.size() > 0 ? nodes.get(0).getAnnotationGroup().getGroups() : new AnnotationGroups();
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
		AnnotationGroupNode node = getElementByRow(rowIndex);
		return node.getAnnotationGroup().getAnnotations().get(columnIndex);
	}

	public String getTooltip(int columnIndex) {
		return annotationGroups.getTooltips().get(columnIndex);
	}
}
