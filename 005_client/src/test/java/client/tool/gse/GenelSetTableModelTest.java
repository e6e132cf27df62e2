/*
 * Checks the gene-set table model: the values in its columns for rows with and without a test
 * result, and the cap on how many rows can be selected, which is set by the second constructor
 * argument.
 */
package client.tool.gse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import domain.genelset.GenelSetTO;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import transfer.genelset.GSETestResult;

import util.lang.Triplet;

public class GenelSetTableModelTest {

	@Test
	public void overlapColumnHoldsSetSizeOverlapAndCoveredFraction() {
		List<GenelSetTableRow> rows = new ArrayList<>();
		rows.add(new GenelSetTableRow(new GSETestResult(1, 0.01, 0.02, 5), new GenelSetTO(1, "Set A", 20)));
		rows.add(new GenelSetTableRow(null, new GenelSetTO(2, "Set B", 8)));
		// The second argument, 3, is the most rows that may be selected.
		GenelSetTableModel model = new GenelSetTableModel(rows, 3);

		// The overlap cell combines the set size 20, the overlap 5 and the covered fraction 5 / 20
		// = 0.25.
		assertEquals(new Triplet<>(20.0, 5.0, 0.25), model.getValueAt(0, GenelSetTableModel.OVERLAP_COLUMN));
		assertEquals(0.01, model.getValueAt(0, GenelSetTableModel.PVALUE_COLUMN));
		assertEquals("Set B", model.getValueAt(1, GenelSetTableModel.NAME_COLUMN));
		// A row without a test result has null in every test column.
		assertNull(model.getValueAt(1, GenelSetTableModel.OVERLAP_COLUMN));
		assertNull(model.getValueAt(1, GenelSetTableModel.MIN_FDR_COLUMN));
	}

	@Test
	public void atMostMaxSelectedGeneSetsCanBeSelected() {
		List<GenelSetTableRow> rows = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			rows.add(new GenelSetTableRow(null, new GenelSetTO(i, "Set " + i, 10)));
		}
		// At most two of the three rows may be selected.
		GenelSetTableModel model = new GenelSetTableModel(rows, 2);

		assertTrue(model.isCellEditable(0, GenelSetTableModel.SELECTION_COLUMN));
		for (int i = 0; i < 3; i++) {
			// All three rows are ticked in turn; the third tick exceeds the cap.
			model.setValueAt(Boolean.TRUE, i, GenelSetTableModel.SELECTION_COLUMN);
		}
		assertEquals(Boolean.TRUE, model.getValueAt(1, GenelSetTableModel.SELECTION_COLUMN));
		// The third row stays unselected because two rows are already selected.
		assertEquals(Boolean.FALSE, model.getValueAt(2, GenelSetTableModel.SELECTION_COLUMN));
		// Only the selection column can be edited.
		assertFalse(model.isCellEditable(0, GenelSetTableModel.NAME_COLUMN));
	}
}
