/*
 * Checks that SelectorTable reports its elements, rows and selection in view order once a row
 * sorter is set. Selector listeners hear only of changes made through the selection model. A
 * second test checks that MatrixTableModel shows its null value for missing cells.
 */
package client.component.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import client.chart.decorator.AbstractElementTableModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.RowSorter.SortKey;
import javax.swing.SortOrder;

import org.junit.Test;

public class SelectorTableTest {

	/**
	 * Minimal one-column model that shows each element itself, so sorting column 0 sorts the
	 * names.
	 */
	private static class NameTableModel extends AbstractElementTableModel<String> {
		private static final long serialVersionUID = 1L;

		NameTableModel(List<String> names) {
			super(names);
		}

		@Override
		public int getColumnCount() {
			return 1;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			return getElementByRow(rowIndex);
		}
	}

	@Test
	public void elementsAndSelectionFollowTheSortedView() {
		SelectorTable<String> table = new SelectorTable<>(new NameTableModel(Arrays.asList("b", "c", "a")));
		table.setAutoCreateRowSorter(true);
		// The descending sort turns model order b, c, a into view order c, b, a, which puts "a" at
		// view row 2.
		table.getRowSorter().setSortKeys(Collections.singletonList(new SortKey(0, SortOrder.DESCENDING)));
		assertEquals(Arrays.asList("c", "b", "a"), table.getElements());
		assertEquals(2, table.getRowByElement("a"));

		List<List<String>> events = new ArrayList<>();
		table.addSelectorListener(e -> events.add(e.getSelectedElement()));
		// setSelected returns true when it changes the selection. It returns false when the same
		// elements, in another order, are already selected. getSelected then lists them in view
		// order, c before a.
		assertTrue(table.setSelected(Arrays.asList("a", "c"), false));
		assertFalse(table.setSelected(Arrays.asList("c", "a"), false));
		assertEquals(Arrays.asList("c", "a"), table.getSelected());
		// selecting programmatically does not inform the listeners, a selection by the user does
		assertTrue(events.isEmpty());
		// View row 1 is "b"; the listener receives a list holding only that element.
		table.getSelectionModel().setSelectionInterval(1, 1);
		assertEquals(Collections.singletonList(Collections.singletonList("b")), events);
	}

	@Test
	public void matrixShowsTheNullValueForMissingValues() {
		// Rows are lists with null for a missing cell, and "---" takes its place when a cell or
		// row is read. The function turns each header into its column name.
		MatrixTableModel<Integer, String> matrix = new MatrixTableModel<>(Integer.class, String.class,
				Arrays.asList(1, 2), header -> "column " + header,
				Arrays.asList(Arrays.asList("x", null), Arrays.asList(null, "y")), "---");
		assertEquals("column 2", matrix.getColumnName(1));
		assertEquals("---", matrix.getValueAt(0, 1));
		assertEquals(Arrays.asList("---", "y"), matrix.getRowAt(1));
		assertEquals(Integer.valueOf(2), matrix.getHeader(1));
	}
}
