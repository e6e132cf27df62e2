/*
 * Shows annotation groups in the annotation table base, with missing values sorted last and
 * sorting enabled. The header's tooltip comes from the group model for the column under the mouse,
 * and search text comes from an AnnotationGroupIndexableText. updateModel replaces the whole
 * model, after which the base class puts its comparators on the new sorter.
 */
package client.component.table.annotationgroup;

import client.component.search.SearchableTableHeader;
import client.component.search.indexableText.AnnotationGroupIndexableText;
import client.component.table.annotation.AnnotationGroup;
import client.component.table.annotation.AnnotationGroups;
import client.dsl.DataService;

import java.awt.event.MouseEvent;

/**
 * Table of annotation groups: one row per group of samples sharing the same annotations.
 */
public class AnnotationGroupTable extends AbtractAnnotationTable<AnnotationGroup> {

	private static final long serialVersionUID = 1L;

	public AnnotationGroupTable(DataService dataService) {
		// false: missing annotations sort last; true: rows can be sorted.
		super(dataService, new AnnotationGroupTableModel(new AnnotationGroups()), false, true);
		setTableHeader(new SearchableTableHeader(getColumnModel()) {
			private static final long serialVersionUID = 1L;

			@Override
			public String getToolTipText(MouseEvent e) {
				int viewColumn = columnModel.getColumnIndexAtX(e.getX());
				// -1 means the mouse is right of the last column; the type check returns null for
				// a model of another type set through setModel.
				if (viewColumn == -1 || !(getTable().getModel() instanceof AnnotationGroupTableModel)) {
					return null;
				}
				AnnotationGroupTableModel model = (AnnotationGroupTableModel) getTable().getModel();
				// Tooltips are indexed by model column, so the view index is converted first for
				// reordered columns.
				return model.getTooltip(getTable().convertColumnIndexToModel(viewColumn));
			}
		});
		setIndexableText(new AnnotationGroupIndexableText(dataService.getBaselinkByName()));
	}

	/** Shows the given groups. */
	public void updateModel(AnnotationGroups annotationGroups) {
		setModel(new AnnotationGroupTableModel(annotationGroups));
	}
}
