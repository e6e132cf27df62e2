/*
 * Checks the export matrix of the gene-set table. It must have one header row plus one row per
 * gene set, five columns, empty strings where a row has no test result, and p-values formatted
 * according to the chosen data format option.
 */
package client.tool.gse;

import static org.junit.Assert.assertEquals;

import client.export.data.DataFormatOption;

import domain.genelset.GenelSetTO;

import java.util.Arrays;

import org.junit.Test;

import transfer.genelset.GSETestResult;

public class GenelSetTableExportMatrixTest {

	@Test
	public void exportsOneRowPerGeneSetWithEmptyCellsWithoutTestResult() {
		// In the export this result shows overlap 3, p-value 0.25 and 0.5 in the last column; the
		// set has 12 genes.
		GenelSetTableRow tested = new GenelSetTableRow(new GSETestResult(4, 0.25, 0.5, 3), new GenelSetTO(4, "Set A", 12));
		GenelSetTableRow untested = new GenelSetTableRow(null, new GenelSetTO(5, "Set B", 7));

		// A null format option leaves numbers in their plain string form.
		GenelSetTableExportMatrix matrix = new GenelSetTableExportMatrix("Input", Arrays.asList(tested, untested), null);

		// Two gene sets give three rows, since a header row comes first.
		assertEquals(3, matrix.getNumRows());
		assertEquals(5, matrix.getNumColumns());
		// The overlap header names the input, here "Input".
		assertEquals("Overlap with Input", matrix.get(0, 2));
		assertEquals(Arrays.asList("Set A", "12", "3", "0.25", "0.5"), Arrays.asList(matrix.get(1, 0), matrix.get(1, 1),
				matrix.get(1, 2), matrix.get(1, 3), matrix.get(1, 4)));
		assertEquals(Arrays.asList("Set B", "7", "", "", ""), Arrays.asList(matrix.get(2, 0), matrix.get(2, 1),
				matrix.get(2, 2), matrix.get(2, 3), matrix.get(2, 4)));
		// The p-value column is declared as Double for the rows.
		assertEquals(Double.class, matrix.getCellClass(1, 3));
	}

	@Test
	public void scientificNotationFormatsPValues() {
		GenelSetTableRow tested = new GenelSetTableRow(new GSETestResult(4, 0.000012, 0.5, 3), new GenelSetTO(4, "A", 12));
		GenelSetTableExportMatrix matrix = new GenelSetTableExportMatrix("Input", Arrays.asList(tested),
				DataFormatOption.SCIENTIFIC_NOTATION);
		// 0.000012 is written with three decimals in the mantissa: 1.200E-05.
		assertEquals("1.200E-05", matrix.get(1, 3));
	}
}
