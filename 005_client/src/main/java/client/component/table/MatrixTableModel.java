package client.component.table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of a matrix of values with one header object per column.
 *
 * @param <H> the type of the column headers
 * @param <V> the type of the values
 */
public class MatrixTableModel<H, V> extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private final Class<H> headerClass;
	private final Class<V> valueClass;
	private final List<H> headers;
	private final Function<H, String> captionFunction;
	private final List<List<V>> matrix;
	// shown for missing values
	private final V nullValue;

	/** Creates an empty matrix. */
	public MatrixTableModel(Class<H> headerClass, Class<V> valueClass, V nullValue) {
		this(headerClass, valueClass, Collections.emptyList(), String::valueOf, Collections.emptyList(), nullValue);
	}

	/**
	 * @param headers the header of each column
	 * @param captionFunction the column name of a header
	 * @param matrix the rows of values
	 * @param nullValue the value shown for missing values
	 */
	public MatrixTableModel(Class<H> headerClass, Class<V> valueClass, List<H> headers,
			Function<H, String> captionFunction, List<List<V>> matrix, V nullValue) {
		this.headerClass = headerClass;
		this.valueClass = valueClass;
		this.headers = headers;
		this.captionFunction = captionFunction;
		this.matrix = matrix;
		this.nullValue = nullValue;
	}

	@Override
	public int getRowCount() {
		return matrix.size();
	}

	@Override
	public int getColumnCount() {
		return headers.size();
	}

	@Override
	public String getColumnName(int column) {
		return captionFunction.apply(headers.get(column));
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return valueClass;
	}

	@Override
	public V getValueAt(int rowIndex, int columnIndex) {
		V value = matrix.get(rowIndex).get(columnIndex);
		return value != null ? value : nullValue;
	}

	public List<V> getRowAt(int rowIndex) {
		List<V> row = new ArrayList<>(matrix.get(rowIndex).size());
		for (int column = 0; column < getColumnCount(); column++) {
			row.add(getValueAt(rowIndex, column));
		}
		return row;
	}

	public Class<H> getHeaderClass() {
		return headerClass;
	}

	public H getHeader(int column) {
		return headers.get(column);
	}

	public List<H> getHeaders() {
		return headers;
	}
}
