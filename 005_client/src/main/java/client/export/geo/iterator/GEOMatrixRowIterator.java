/*
 * Shares the row counter and hasNext/next logic among matrix iterators and sends each call to the
 * normal or transposed row builder according to the flag fixed at construction.
 */
package client.export.geo.iterator;

import client.export.outputstream.MatrixRowIterator;

import java.util.List;

/**
 * Provides the basic methods to iterate over matrix data, creating
 * GEO table lines.
 * 
 *
 */
public abstract class GEOMatrixRowIterator implements MatrixRowIterator {

	protected boolean transposed;
	protected int row;	
	
	public GEOMatrixRowIterator(boolean transposed) {
		this.transposed = transposed;
	}
	
	@Override
	public final boolean hasNext() {
		return row < getNumRows();
	}
	
	@Override
	public final List<String> next() {
		// The layout flag is read on every call, and `row` increases only after the row is built,
		// so both builders see a zero-based index.
		List<String> next = transposed ? getTransposedNextRow() : getNextRow();
		row++;
		return next;
	}
	
	protected abstract List<String> getNextRow();
	
	protected abstract List<String> getTransposedNextRow();
	
}
