/*
 * Shows a list of elements with a checkbox column and turns view rows into model rows for every
 * read or write of the selection. The selection itself is stored in the SelectedElementTableModel;
 * this table only maps indices and keeps the header checkbox in step. Clicking the header checkbox
 * selects or clears every visible row. Any model change, including one made by the header, comes
 * back through the post-listener and recomputes the header state. When the model is replaced
 * through setModel, the cached model reference is updated too.
 */
package client.chart.decorator;

import client.component.dialog.experimentselection.CheckBoxHeaderRenderer;
import client.component.search.HighlightTableCellRenderer;
import client.component.search.SearchableTable;
import client.formatter.Formatter;
import client.renderer.formatter.FormatterTableCellRenderer;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultRowSorter;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * A table of selected elements.
 *
 */
@SuppressWarnings("serial")
public class SelectedElementTable<T> extends SearchableTable<T> {
	/**
	 * Kept in step with the JTable model by setModel, so every selection call reaches the model
	 * the table actually shows.
	 */
	private SelectedElementTableModel<T> selectedElementTableModel;
	/**
	 * Starts false, so updateSelectAllState does nothing until setSelectAllHeader(true) or a
	 * non-single setSelectionMode turns it on, even though the constructor already installs the
	 * header renderer.
	 */
	private boolean selectAllHeaderVisible;
	private CheckBoxHeaderRenderer selectAllHeaderRenderer;

	public SelectedElementTable(SelectedElementTableModel<T> selectedElementTableModel, boolean sortable) {
		super(selectedElementTableModel, sortable);
		this.selectedElementTableModel = selectedElementTableModel;
		setAutoResizeMode(AUTO_RESIZE_NEXT_COLUMN);
		setShowVerticalLines(true);
		setGridColor(Color.LIGHT_GRAY);
		if (sortable) {
			// Guarded by sortable because setSelectionColumnSortable casts and calls through
			// getRowSorter().
			setSelectionColumnSortable(false);
		}

		selectAllHeaderRenderer = new CheckBoxHeaderRenderer();
		// Header clicks reach the checkbox renderer through this listener, and the renderer then
		// fires HeaderSelectAllListener.
		getTableHeader().addMouseListener(selectAllHeaderRenderer);
		selectAllHeaderRenderer.addActionListener(new HeaderSelectAllListener());

		TableColumn selectedColumn = getColumnModel().getColumn(selectedElementTableModel.getSelectionColumnIndex());
		selectedColumn.setHeaderRenderer(selectAllHeaderRenderer);

		// Min, preferred and max all at 20 pixels, plus no resizing, pin the checkbox column to a
		// fixed width.
		selectedColumn.setMinWidth(20);
		selectedColumn.setPreferredWidth(20);
		selectedColumn.setMaxWidth(20);
		selectedColumn.setResizable(false);

		// Runs after the model's own listeners, so the header checkbox reflects the selection the
		// model has just stored.
		addPostTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				updateSelectAllState();
			}
		});
	}

	public void setSelectAllHeader(boolean hasSelectAllHeader) {
		selectAllHeaderVisible = hasSelectAllHeader;
		// Removing first means repeated calls with true leave only one registration of the
		// renderer on the header.
		getTableHeader().removeMouseListener(selectAllHeaderRenderer);
		if (hasSelectAllHeader)
			getTableHeader().addMouseListener(selectAllHeaderRenderer);
		else
			getTableHeader().removeMouseListener(selectAllHeaderRenderer);

		TableColumn selectedColumn = getColumnModel().getColumn(selectedElementTableModel.getSelectionColumnIndex());
		// A null header renderer makes the column use the header's default renderer, so no
		// checkbox is drawn.
		selectedColumn.setHeaderRenderer(hasSelectAllHeader ? selectAllHeaderRenderer : null);
	}

	public void setSelectionColumnSortable(boolean sortable) {
		((DefaultRowSorter<?, ?>) getRowSorter()).setSortable(selectedElementTableModel.getSelectionColumnIndex(), sortable);
	}

	public void setSelectionMode(int selectionMode) {
		// Single selection has no select-all checkbox; every other mode gets one.
		boolean hasSelectAllHeader = (selectionMode != ListSelectionModel.SINGLE_SELECTION);
		setSelectAllHeader(hasSelectAllHeader);
		super.setSelectionMode(selectionMode);
	}

	/**
	 * {@inheritDoc}
	 */
	public List<T> getSelected() {
		// Walks view rows, so the result follows the current sort order and leaves out rows hidden
		// by a filter.
		List<T> selected = new ArrayList<T>();
		int numRows = getRowCount();
		for (int i = 0; i < numRows; i++) {
			int modelIndex = convertRowIndexToModel(i);
			if (selectedElementTableModel.isSelected(modelIndex))
				selected.add(selectedElementTableModel.getElementByRow(modelIndex));
		}
		return selected;
	}

	/**
	 * Clears selected elements.
	 */
	public void clearSelectedElements() {
		selectedElementTableModel.clearSelectedElements();
	}

	public void setSelectedElementByRow(int row, boolean isSelected) {
		int rowIndex = convertRowIndexToModel(row);
		selectedElementTableModel.setSelected(rowIndex, isSelected);
	}

	public void setSelectedElementByRows(int[] rows, boolean isSelected) {
		int[] rowsIndex = new int[rows.length];
		for (int i = 0; i < rows.length; i++) {
			rowsIndex[i] = convertRowIndexToModel(rows[i]);
		}
		// Sorted ascending because the model's batch setSelected stops at the selection cap, so
		// the lowest model rows are selected first.
		Arrays.sort(rowsIndex);

		selectedElementTableModel.setSelected(rowsIndex, isSelected);
	}

	public int getSelectionColumnIndex() {
		return selectedElementTableModel.getSelectionColumnIndex();
	}

	public boolean isSelectedElementByRow(int row) {
		int rowIndex = convertRowIndexToModel(row);
		return selectedElementTableModel.isSelected(rowIndex);
	}

	/**
	 * {@inheritDoc}
	 */
	public T getElementByRow(int row) {
		return selectedElementTableModel.getElementByRow(convertRowIndexToModel(row));
	}

	/**
	 * Row and column are model indices. If the row is filtered out or the column hidden, the view
	 * lookup gives -1, so the default renderer for the column class is used instead, unwrapped
	 * from its highlight wrapper.
	 */
	public String getText(int row, int column) {
		TableCellRenderer cellRenderer = null;

		Object cellValue = selectedElementTableModel.getValueAt(row, column);

		int viewRow = convertRowIndexToView(row);
		int viewColumn = convertColumnIndexToView(column);
		if ((viewRow != -1) && (viewColumn != -1)) {
			cellRenderer = getRawCellRenderer(viewRow, viewColumn);
		} else {
			cellRenderer = getDefaultRenderer(selectedElementTableModel.getColumnClass(column));
			if (cellRenderer instanceof HighlightTableCellRenderer)
				cellRenderer = ((HighlightTableCellRenderer) cellRenderer).getRenderer();
		}

		return getText(cellRenderer, cellValue);
	}

	@SuppressWarnings("unchecked")
	private <V> String getText(TableCellRenderer cellRenderer, V cellValue) {
		// Formatter-backed renderers give the same text the cell shows; anything else falls back
		// to toString, with "" for null.
		if (cellRenderer instanceof FormatterTableCellRenderer) {
			FormatterTableCellRenderer<V> defaultFormatterTableCellRenderer = (FormatterTableCellRenderer<V>) cellRenderer;
			Formatter<V> formatter = defaultFormatterTableCellRenderer.getFormatter();
			return formatter.getText(cellValue);
		}
		return cellValue != null ? cellValue.toString() : "";
	}

	public void setSelectAll(boolean isSelected) {
		int numRows = getRowCount();
		// Covers visible rows only; an empty view fires no event.
		if (numRows > 0) {
			int[] rows = new int[numRows];
			for (int i = 0; i < numRows; i++) {
				rows[i] = convertRowIndexToModel(i);
			}

			selectedElementTableModel.setSelected(rows, isSelected);
		}
	}

	@SuppressWarnings("unchecked")
	public void setModel(TableModel dataModel) {
		// The cast is to the raw type, so a model that is not a SelectedElementTableModel throws
		// ClassCastException here.
		setModel((SelectedElementTableModel<T>) dataModel);
	}

	public void setModel(SelectedElementTableModel<T> selectedElementTableModel) {
		super.setModel(selectedElementTableModel);
		this.selectedElementTableModel = selectedElementTableModel;
	}

	public String getToolTipText(MouseEvent e) {
		Point p = e.getPoint();
		int col = columnAtPoint(p);
		int colModel = convertColumnIndexToModel(col);

		String tip = null;
		// The checkbox column never shows a tooltip.
		if (colModel != getSelectionColumnIndex())
			tip = super.getToolTipText(e);

		return tip;
	}

	protected void updateSelectAllState() {
		if (this.selectAllHeaderVisible) {
			// Checked only if every visible row is selected and there is at least one row: 3 rows
			// with 2 selected gives unchecked, and 0 rows gives unchecked.
			boolean isSelectedAll = true;
			for (int i = 0; i < getRowCount(); i++) {
				if (!selectedElementTableModel.isSelected(convertRowIndexToModel(i))) {
					isSelectedAll = false;
					break;
				}
			}
			selectAllHeaderRenderer.setSelected(isSelectedAll && getRowCount() > 0);
			getTableHeader().repaint();
		}
	}

	private class HeaderSelectAllListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// The renderer has already toggled its state, so that state is copied to all visible
			// rows.
			boolean isSelected = selectAllHeaderRenderer.isSelected();
			setSelectAll(isSelected);
		}
	}

	public SelectedElementTableModel<T> getSelectedElementTableModel() {
		return selectedElementTableModel;
	}
}
