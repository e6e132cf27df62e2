/*
 * Table of elements, one per row, whose selected view rows are mapped through the element table
 * model into a list of selected elements. User changes of the row selection reach valueChanged,
 * which tells selector listeners the elements and row selector listeners the view rows. Selections
 * made from code go through setSelectedRows, whose selectingRows flag keeps those events from
 * firing. Model changes reach extra listeners only after the table has handled them.
 */
package client.component.table;

import client.chart.decorator.AbstractElementTableModel;
import client.chart.selector.RowSelector;
import client.chart.selector.RowSelectorEvent;
import client.chart.selector.RowSelectorListener;
import client.chart.selector.Selector;
import client.chart.selector.SelectorEvent;
import client.chart.selector.SelectorListener;
import client.component.ListenerManager;
import client.component.search.HighlightTableColumn;
import client.formatter.Formatter;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Table of elements (one per row) whose selected rows form a selection of elements. Informs its selector
 * listeners when the user changes the selected rows.
 */
public class SelectorTable<T> extends GVTable implements Selector<List<T>>, RowSelector {

	private static final long serialVersionUID = 1L;

	private AbstractElementTableModel<T> elementTableModel;
	private ListenerManager<SelectorListener<List<T>>, SelectorEvent<List<T>>> listenerManager;
	private List<TableModelListener> postTableModelListeners;
	private List<RowSelectorListener> rowSelectorListeners;
	private Formatter<T> rowToolTipFormatter;
	private boolean selectingRows;

	public SelectorTable(AbstractElementTableModel<T> elementTableModel) {
		super(elementTableModel);
		// JTable's constructor calls its own setModel(TableModel), which this overload does not
		// override, so the element model field is set only here.
		setModel(elementTableModel);
	}

	public void setModel(AbstractElementTableModel<T> elementTableModel) {
		this.elementTableModel = elementTableModel;
		super.setModel(elementTableModel);
	}

	public AbstractElementTableModel<T> getElementTableModel() {
		return elementTableModel;
	}

	/** Columns that can highlight search matches. */
	@Override
	public void createDefaultColumnsFromModel() {
		TableModel model = getModel();
		if (model != null) {
			TableColumnModel columnModel = getColumnModel();
			// Drops every existing column, then adds one HighlightTableColumn per model column,
			// with column i showing model column i.
			while (columnModel.getColumnCount() > 0) {
				columnModel.removeColumn(columnModel.getColumn(0));
			}
			for (int i = 0; i < model.getColumnCount(); i++) {
				addColumn(new HighlightTableColumn(i));
			}
		}
	}

	/** Adds a listener informed of model changes after the table itself processed them. */
	public void addPostTableModelListener(TableModelListener listener) {
		getPostTableModelListeners().add(listener);
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		// The table handles the change first, so these listeners already see its updated rows.
		super.tableChanged(e);
		for (TableModelListener listener : getPostTableModelListeners()) {
			listener.tableChanged(e);
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		super.valueChanged(e);
		// Adjusting events and selections made by setSelectedRows are skipped, so listeners hear
		// only the final selection the user made.
		if (!e.getValueIsAdjusting() && !selectingRows) {
			getListenerManager().fireEvent(source -> new SelectorEvent<>(source, getSelected()));
			// Row selector listeners get view row indices, and only while event firing is enabled.
			if (isEventFiringEnabled() && rowSelectorListeners != null) {
				RowSelectorEvent event = new RowSelectorEvent(this, getSelectedRows());
				for (RowSelectorListener listener : rowSelectorListeners) {
					listener.selectorChanged(event);
				}
			}
		}
	}

	@Override
	public void addRowSelectorListener(RowSelectorListener listener) {
		if (rowSelectorListeners == null) {
			rowSelectorListeners = new ArrayList<>();
		}
		rowSelectorListeners.add(listener);
	}

	/** Shows the tool tip of the formatter for the element of the row under the mouse. */
	public void setRowToolTipFormatter(Formatter<T> rowToolTipFormatter) {
		this.rowToolTipFormatter = rowToolTipFormatter;
	}

	@Override
	public String getToolTipText(MouseEvent event) {
		int row = rowAtPoint(event.getPoint());
		// rowAtPoint gives -1 below the last row, where the table's default tool tip is used
		// instead.
		if (rowToolTipFormatter != null && row != -1) {
			return rowToolTipFormatter.getToolTipText(getElementByRow(row));
		}
		return super.getToolTipText(event);
	}

	/** Returns the renderer of the cell without decorations. */
	protected TableCellRenderer getRawCellRenderer(int row, int column) {
		return getCellRenderer(row, column);
	}

	/** Returns the element shown in the view row. */
	public T getElementByRow(int row) {
		// -1 is handed to the model unconverted; any other view row is first converted to its
		// model row, which differs from it under sorting or filtering.
		return elementTableModel.getElementByRow(row != -1 ? convertRowIndexToModel(row) : -1);
	}

	/** Returns the view row of the element, or -1 if it is not shown. */
	public int getRowByElement(T element) {
		int modelRow = elementTableModel.getRowByElement(element);
		// convertRowIndexToView gives -1 for a model row the sorter filters out, so both a missing
		// and a hidden element give -1.
		return modelRow != -1 ? convertRowIndexToView(modelRow) : -1;
	}

	/** Returns the view row of each shown element. */
	public Map<T, Integer> getRowByElement() {
		// Insertion order keeps the map in view order; an element shown in several rows ends up
		// with its last row.
		Map<T, Integer> rowByElement = new LinkedHashMap<>();
		for (int row = 0; row < getRowCount(); row++) {
			rowByElement.put(getElementByRow(row), row);
		}
		return rowByElement;
	}

	/** Returns the shown elements in view order. */
	public List<T> getElements() {
		List<T> elements = new ArrayList<>(getRowCount());
		for (int row = 0; row < getRowCount(); row++) {
			elements.add(getElementByRow(row));
		}
		return elements;
	}

	@Override
	public List<T> getSelected() {
		List<T> selected = new ArrayList<>();
		// getSelectedRows is ascending, so the list follows view order, not the order the rows
		// were selected in.
		for (int row : getSelectedRows()) {
			selected.add(getElementByRow(row));
		}
		return selected;
	}

	@Override
	public void setSelected(List<T> elements) {
		setSelected(elements, true);
	}

	@Override
	public boolean setSelected(List<T> elements, boolean shouldScroll) {
		// Elements without a view row are dropped; for example, elements on view rows 7 and 3 plus
		// a hidden one give the rows [7, 3].
		List<Integer> rows = new ArrayList<>();
		for (T element : elements) {
			int row = getRowByElement(element);
			if (row != -1) {
				rows.add(row);
			}
		}
		int[] rowIndices = rows.stream().mapToInt(Integer::intValue).toArray();
		// The requested rows are sorted before being compared with the ascending getSelectedRows.
		// Rows [7, 3] against a current selection of {3, 7} compare equal, so false is returned.
		boolean changed = !Arrays.equals(Arrays.stream(rowIndices).sorted().toArray(), getSelectedRows());
		setSelectedRows(rowIndices, shouldScroll);
		return changed;
	}

	public void setSelectedRows(int[] rowIndices) {
		setSelectedRows(rowIndices, true);
	}

	/** Selects the rows without informing the listeners. */
	public void setSelectedRows(int[] rowIndices, boolean shouldScroll) {
		// clearSelection and each added interval call valueChanged; the flag set here makes those
		// calls skip informing the listeners.
		selectingRows = true;
		clearSelection();
		for (int row : rowIndices) {
			addRowSelectionInterval(row, row);
		}
		selectingRows = false;
		if (shouldScroll && rowIndices.length > 0) {
			// Scrolls to the first row given, not the lowest; an empty array only clears the
			// selection.
			ensureCellIsVisible(rowIndices[0], 0);
		}
	}

	@Override
	public void addSelectorListener(SelectorListener<List<T>> listener) {
		getListenerManager().addListener(listener);
	}

	@Override
	public boolean isEventFiringEnabled() {
		return getListenerManager().isEventFiringEnabled();
	}

	@Override
	public void setEventFiringEnabled(boolean eventFiringEnabled) {
		getListenerManager().setEventFiringEnabled(eventFiringEnabled);
	}

	// created on first use, since the table calls overridden methods while it is constructed
	private ListenerManager<SelectorListener<List<T>>, SelectorEvent<List<T>>> getListenerManager() {
		if (listenerManager == null) {
			listenerManager = new ListenerManager<>(this, true, SelectorListener::selectorChanged);
		}
		return listenerManager;
	}

	private List<TableModelListener> getPostTableModelListeners() {
		// Made on first use like the listener manager, since JTable's constructor calls
		// tableChanged before this field could be set.
		if (postTableModelListeners == null) {
			postTableModelListeners = new ArrayList<>();
		}
		return postTableModelListeners;
	}
}
