/*
 * Makes a list row open a formatter-based editor as soon as the mouse hovers over it. A
 * mouse-motion listener on the inner list compares the row under the cursor with lastEditingIndex.
 * When the row changes or the cursor leaves the rows, it cancels any running edit, and it starts
 * editing the new row. Model updates first cancel editing and reset the tracked row. The renderer
 * and the editor share one Formatter.
 */
package client.chart.controller;

import client.component.list.GVMutableList;
import client.component.table.EditorActionListener;
import client.formatter.Formatter;
import client.renderer.formatter.FormatterPanelListCellEditor;
import client.renderer.formatter.FormatterPanelListCellRenderer;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;

public class MutableListController<T> extends ListController<T> {

	private static final long serialVersionUID = 1L;

	private class MouseCellListener extends MouseAdapter {

		@Override public void
			mouseMoved(MouseEvent e)
		{
			GVMutableList<?> component = (GVMutableList<?>) e.getSource();
			Point point = e.getPoint();
			// Example: moving from row 2 to row 3 cancels the edit on row 2, starts editing row 3
			// and stores 3; further moves within row 3 change nothing.
			int currentEditingIndex = component.locationToIndex(point);
			if (currentEditingIndex == -1) {
				// Moving the cursor out of area
				safeCloseEditor(component);
			}
			else {
				if (currentEditingIndex != lastEditingIndex) {
					// Moving the cursor to a different row
					safeCloseEditor(component);
					component.editCellAt(currentEditingIndex);
				}
			}
			lastEditingIndex = currentEditingIndex;
		}

	}

	private FormatterPanelListCellEditor<T> editor;
	/**
	 * -1 means no tracked row; closeEditing resets it so the next hover reopens an editor even on
	 * the same row.
	 */
	private int lastEditingIndex = -1;
	
	public MutableListController(Formatter<T> formatter) {
		super();
		setHeaderHorizontalAlignment(SwingConstants.LEFT);
		getHeaderComponent().setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
		FormatterPanelListCellRenderer<T> formatterCellRenderer = new FormatterPanelListCellRenderer<T>(formatter);
		setAlternateRowColor(null);
		setListCellRenderer(formatterCellRenderer);
	
		GVMutableList<T> list = getList();
		editor = new FormatterPanelListCellEditor<T>(formatter, list);
		setListCellEditor(editor);
		MouseCellListener mouseCellListener = new MouseCellListener();
		list.addMouseMotionListener(mouseCellListener);
	}

	@Override public void
		updateModel(List<T> list)
	{
		closeEditing();
		super.updateModel(list);
	}
	
	@Override public void
		updateModel(ListControllerModel<T> model)
	{
		closeEditing();
		super.updateModel(model);
	}

	public void
		addActionListener(EditorActionListener<T> editorActionListener)
	{
		editor.addActionListener(editorActionListener);
	}

	private void
		closeEditing()
	{
		safeCloseEditor(getList());
		lastEditingIndex = -1;
	}

	private void
	safeCloseEditor(GVMutableList<?> component)
{
		if (component.isEditing()) {
			component.getListCellEditor().cancelCellEditing();
		}
	}

}
