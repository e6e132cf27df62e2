package client.component.table;

import java.util.BitSet;

import javax.swing.table.TableModel;

/**
 * Mixin interface for a table model that remembers which rows have been
 * excluded.
 */
public interface ExcludedRowsTableModel extends TableModel {

	/**
	 * Get the indices of the excluded rows.
	 */
	BitSet getExcludedRows();

}
