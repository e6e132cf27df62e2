/*
 * Writes one row per chip in normal layout and one row per header field when transposed. The
 * header, chip list and per-index value lookup come from BasicMatrixRowIterator.
 */
package client.export.geo.iterator;

import client.dsl.DataServiceInterface;
import client.export.geo.GEOExportOption;

import domain.experiment.Chip;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Iterates over experiments.
 * 
 *
 */
public class ExperimentMatrixRowIterator extends BasicMatrixRowIterator<Chip>{

	public ExperimentMatrixRowIterator(boolean transposed, DataServiceInterface dataService, List<Chip> chips, Set<GEOExportOption> annotationOptions, boolean includeDuplicateInformation) {
		super(transposed, dataService, chips, annotationOptions, includeDuplicateInformation);
	}

	@Override
	protected List<String> getNextRow() {
		if (row == 0) {
			// Returns the shared header list itself rather than a copy.
			return header;
			
		} else {
			// Row k is chip k-1, with one value per header position, so each row has the header's
			// width.
			List<String> nextRow = new ArrayList<>(header.size());
			Chip chip = elements.get(row - 1);
			for (int i = 0; i < header.size(); i++) {
				nextRow.add(getValueByIndex(chip, i));
			}
			return nextRow;
		}
	}

	/** 
	 * Columns represent chips. Return next value for each chip.
	 */
	@Override
	protected List<String> getTransposedNextRow() {
		// Output row r is header field r, followed by that field's value for every chip in list
		// order.
		List<String> nextRow = new ArrayList<>(1 + elements.size());
		nextRow.add(header.get(row));
		for (Chip chip : elements) {
			nextRow.add(getValueByIndex(chip, row));
		}
		return nextRow;
	}

}
