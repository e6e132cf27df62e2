/*
 * Shows a per-column tooltip in the table header by finding the column under the mouse and asking
 * the table's AnnotationGroupNodeTableModel for that column's text; where no column is under the
 * pointer it returns null.
 */
package client.tool.metaprofile.condition.annotationgroup;

import client.component.search.SearchableTableHeader;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.table.TableColumnModel;

public class AnnotationGroupNodeTableHeader extends SearchableTableHeader {

	private static final long serialVersionUID = 1L;

	public AnnotationGroupNodeTableHeader(TableColumnModel columnModel) {
		super(columnModel);
	}

	@Override
	public String getToolTipText(MouseEvent e) {
		String result = null;
		Point p = e.getPoint();
		int viewColumnIndex = columnModel.getColumnIndexAtX(p.x);
		if (viewColumnIndex != -1) {
			AnnotationGroupNodeTableModel tableModel = (AnnotationGroupNodeTableModel) getTable().getModel();
			// The view index is converted because columns can be moved in the view, while the
			// model's tooltips are in model column order.
			int modelColumnIndex = getTable().convertColumnIndexToModel(viewColumnIndex);
			result = tableModel.getTooltip(modelColumnIndex);
		}
		return result;
	}
}
