/*
 * Gives GEO annotation writers a two-column output, an attribute name and a tab-joined list of
 * quoted values, with a shared row counter. Subclasses supply the row count and build each row
 * from the current `row` index.
 */
package client.export.geo.iterator;

import client.export.outputstream.MatrixRowIterator;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Provides the basic methods to iterate over annotation data, creating
 * GEO Series/Sample value lines.
 * 
 */
public abstract class GEOAnnotationMatrixRowIterator implements MatrixRowIterator {

	protected int row;

	@Override
	public final boolean isEmpty() {
		return false;
	}

	@Override
	public final int getNumColumns() {
		return 2;
	}

	@Override
	public final boolean hasNext() {
		return row < getNumRows();
	}

	@Override
	public final List<String> next() {
		// The row is built before `row` increases, so getNextRow sees the zero-based index of the
		// row it is producing.
		List<String> next = getNextRow();
		row++;
		return next;
	}

	private static String quote(String value) {
		return "\"" + value + "\"";
	}

	protected static List<String> toRow(String attribute, String value) {
		// For example, ("!Sample_title", "x") becomes the attribute and the value x wrapped in
		// double quotes.
		return Arrays.asList(attribute, quote(value));
	}

	protected static List<String> toRow(String attribute, List<String> values) {
		List<String> quotedValues = values.stream().map(value -> quote(value)).collect(Collectors.toList());
		// Each value is quoted on its own and then joined with tabs, so ["a","b"] becomes "a", a
		// tab, then "b", with each letter in quotes.
		return Arrays.asList(attribute, String.join("\t", quotedValues));
	}

	protected abstract List<String> getNextRow();
	
}
