/*
 * Modal dialog where the user picks and orders the columns to sort by. The given list is split on
 * isSelected: unselected columns fill the combo box, selected ones fill the table. Adding moves a
 * column from combo to table as ascending; the row button, the popup and removeSelection move it
 * back as unsorted, reinserting it into the combo in its original list order. Rows can be
 * reordered by drag-and-drop, and getSortColumns returns the table's current order. The
 * SortableColumn objects themselves are mutated as they move.
 */
package client.tool.sortcolumns;

import client.chart.decorator.ElementTableTransferHandler;
import client.component.dialog.ModalDialog;
import client.component.table.EditorActionListener;
import client.component.table.MouseCellEditorListener;
import client.component.table.annotation.SortableColumn;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.DropMode;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SortOrder;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

import util.CollectionUtils;
import util.lang.Pair;

public class SortColumnsDialog extends ModalDialog {

	private static final long serialVersionUID = 1L;

	private static final String DIALOG_TITLE = "Select groups for plotting";
	
	private static final String MULTI_ANNOTATION_COLUMN_HINT = "* annotated multiple times on same sample (multiple columns)";
	
	private static final int SORT_ORDER_COLUMN_WIDTH = 20;

	private static final int REMOVE_BUTTON_COLUMN_WIDTH = 30;
	
	private JComboBox<SortableColumn> comboBox;
	
	private JButton addButton;
	
	private SortableColumnTableModel sortColumnTableModel;
	
	private JTable sortOrderTable;
	
	private List<SortableColumn> sortColumns;
	
	public SortColumnsDialog(JComponent component, List<SortableColumn> sortColumns) {

		super(component, DIALOG_TITLE);
		
		this.sortColumns = sortColumns;
		
		// Obtain selected sort columns.
		Pair<List<SortableColumn>, List<SortableColumn>> partition = CollectionUtils.separate(sortColumns, c -> c.isSelected());
		
		List<SortableColumn> selectedSortColumns = partition.getFirst();
		List<SortableColumn> unselectedSortColumns = partition.getSecond();
		
  		// The combo only ever holds columns not currently in the table; addSortColumn and
  		// removeSortColumn keep the two disjoint.
  		comboBox = new JComboBox<SortableColumn>(unselectedSortColumns.toArray(new SortableColumn[unselectedSortColumns.size()]));
  		// Lets typing in the combo jump to a matching column.
  		AutoCompleteDecorator.decorate(comboBox);
		addButton = new JButton("Add");		
		sortColumnTableModel = new SortableColumnTableModel(selectedSortColumns);
		
		sortOrderTable = new JTable(sortColumnTableModel);		
		sortOrderTable.addMouseMotionListener(new MouseCellEditorListener());
		// Enable drag-and-drop.
		sortOrderTable.setTransferHandler(new ElementTableTransferHandler(sortOrderTable));
		// INSERT_ROWS drops between rows, which suits reordering rather than replacing entries.
		sortOrderTable.setDropMode(DropMode.INSERT_ROWS);
		sortOrderTable.setDragEnabled(true);
		
		// Set custom renderer and editor for sort order column, 
		// and configure column sizing.
		TableColumn sortOrderColumn = sortOrderTable.getColumnModel().getColumn(SortableColumnTableModel.COLUMN_SORTORDER);
		sortOrderColumn.setCellRenderer(new SortOrderRenderer());
		sortOrderColumn.setCellEditor(new SortOrderEditor());
		// Equal preferred, min and max widths pin the column to a fixed size.
		sortOrderColumn.setPreferredWidth(SORT_ORDER_COLUMN_WIDTH);
		sortOrderColumn.setMinWidth(SORT_ORDER_COLUMN_WIDTH);		
		sortOrderColumn.setMaxWidth(SORT_ORDER_COLUMN_WIDTH);
		sortOrderColumn.setResizable(false);
		
		// Set custom renderer and editor for remove button column.
		TableColumn removeColumn = sortOrderTable.getColumnModel().getColumn(SortableColumnTableModel.COLUMN_REMOVE);
		removeColumn.setCellRenderer(new RemoveButtonRenderer());
		RemoveButtonEditor removeButtonEditor = new RemoveButtonEditor();
		removeColumn.setCellEditor(removeButtonEditor);
		removeColumn.setPreferredWidth(REMOVE_BUTTON_COLUMN_WIDTH);
		removeColumn.setMinWidth(REMOVE_BUTTON_COLUMN_WIDTH);		
		removeColumn.setMaxWidth(REMOVE_BUTTON_COLUMN_WIDTH);
		
		// Configure scrolling.
		JScrollPane tableScrollPane = new JScrollPane(sortOrderTable);
		// The popup is set on the table itself, not on the scroll pane, so it opens over rows.
		sortOrderTable.setComponentPopupMenu(new RemovePopup(this));
		
		// Register listeners.
		addButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
		    	// Null only when the combo is empty, and updateAddEnabled keeps the button
		    	// disabled then.
		    	SortableColumn sortColumn = (SortableColumn)comboBox.getSelectedItem();
		    	addSortColumn(sortColumn);
			}
		});
		
		removeButtonEditor.addEditorActionListener(new EditorActionListener<RemoveEvent>() {

			@Override
			public void actionPerformed(RemoveEvent event) {
		    	SortableColumn sortColumn = sortColumnTableModel.getElementByRow(event.getRowIndex());
		    	// Editing is cancelled before the row is removed so the table is not left with an
		    	// editor open on a deleted row.
		    	if (sortOrderTable.isEditing())
		    		sortOrderTable.getCellEditor().cancelCellEditing();
		    	removeSortColumn(sortColumn);
			}
		});
		
		// Fires when the combo's selection changes, including when add or remove changes its
		// contents, keeping the Add button in step.
		comboBox.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				updateAddEnabled();
			}
		});
		
		// Sets the initial state, since the listener only reacts to later changes.
		updateAddEnabled();
		
		// Create layout.
		JPanel panel = new JPanel(new MigLayout("fill", "[grow][]", "[][grow]"));
		
		panel.add(comboBox, "growx");
		panel.add(addButton, "wrap");
		panel.add(tableScrollPane, "span 2, grow, wrap");
		
		// The hint appears only if at least one of the given columns reports isMulti.
		if (hasMultiAnnotationColumns())
			panel.add(new JLabel(MULTI_ANNOTATION_COLUMN_HINT), "gap 5, span 2, grow");
		
		addContentPanel(panel);		
	}

	public List<SortableColumn> getSortColumns() {
		return sortColumnTableModel.getElements();
	}
	
	/**
	 * Walks the ascending selection from last to first so each removal leaves the lower rows still
	 * to be removed in place; with rows 1 and 3 selected, row 3 goes first and row 1 keeps its
	 * index.
	 */
	public void removeSelection() {
		
		int[] selection = sortOrderTable.getSelectedRows();
		
		for (int i = selection.length - 1; i >= 0; i--) {
			SortableColumn sc = sortColumnTableModel.getElementByRow(selection[i]);
			removeSortColumn(sc);
		}
	}
	
	public boolean hasSelectedRows() {
		
		int[] selectedRows = sortOrderTable.getSelectedRows();
		
		return selectedRows.length > 0;
	}
	
	public SortableColumn getSortColumnAt(Point point) {
		
		int rowIndex = sortOrderTable.rowAtPoint(point);
		
		return sortColumnTableModel.getElementByRow(rowIndex);
	}
	
	/**
	 * Resets the column to ascending and appends it to the end of the table; removing it from the
	 * combo changes the combo's selection, which updates the Add button through the item listener.
	 */
	private void addSortColumn(SortableColumn sortColumn) {
		
		sortColumn.setSelected(true);
		sortColumn.setSortOrder(SortOrder.ASCENDING);
		sortColumnTableModel.add(sortColumn);
		comboBox.removeItem(sortColumn);
	}
	
	/**
	 * Reinserts the column before the first combo item that comes later in the original list. With
	 * an original list A,B,C,D and combo A,D, removing C (index 2) skips A (0) and inserts before
	 * D (3), giving A,C,D. If no later item exists it is appended.
	 */
	private void removeSortColumn(SortableColumn sortColumn) {
		
		sortColumnTableModel.remove(sortColumn);
		sortColumn.setSelected(false);
		sortColumn.setSortOrder(SortOrder.UNSORTED);
		
		// Get position of item in original list of columns.
		int originalListIndex = sortColumns.indexOf(sortColumn);
		boolean inserted = false;
		int otherIndex = 0;
		
		// Find insertion index.
		for (int i=0;i<comboBox.getItemCount();i++) {
			
			SortableColumn other = comboBox.getItemAt(i);
			otherIndex = sortColumns.indexOf(other);
			
			if (otherIndex > originalListIndex) {
				comboBox.insertItemAt(sortColumn, i);
				inserted = true;
				break;
			}
		}
		
		if (!inserted)
			comboBox.addItem(sortColumn);
	}
	
	private boolean hasMultiAnnotationColumns() {
		
		for (SortableColumn sortableColumn : sortColumns) {
			
			if (sortableColumn.isMulti())
				return true;
		}
		
		return false;
	}
	
	private void updateAddEnabled() {
		
    	SortableColumn sortColumn = (SortableColumn)comboBox.getSelectedItem();
		addButton.setEnabled(sortColumn != null);
	}
}
