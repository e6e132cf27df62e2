package client.tool.correlation.visualization;

import client.chart.decorator.AbstractElementTableModel;
import client.model.measureitem.MeasureItem;

import domain.mapping.GenelType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Table model for correlation tool that displays correlation values and meta-data of rows
 *
 * @param <T> Type of data value displayed for a row (e.g. correlation value)
 */
public abstract class MeasureDataTableModel<T> extends AbstractElementTableModel<MeasureItem> {

	/**
	 * Two columns follow the data columns: the genel caption and the description.
	 */
	private static final int NUMBER_COLUMNS = 2;
	private static final String COLUMN_NAME_DESCRIPTION = "Description";

	/** Type of genel shown in table. Null if table is empty. */
	private GenelType genelType;
	/** Measurement values for displayed rows */
	protected List<T> data;

	public MeasureDataTableModel(List<MeasureItem> measureItems, List<T> data) {
		super(measureItems);
		// The type comes from the first genel of the first item only, and it is null when the list
		// is empty.
		this.genelType = getGenelType(measureItems);
		this.data = data;
	}

	public GenelType getGenelType() {
		return genelType;
	}

	public List<T> getData() {
		return data;
	}

	/**
	 * Based on the specified Measure-Items, returns a list of the corresponding data values
	 *
	 * @param measureItems Measure-Items for which to return values
	 * @return Values of specified Measure-Items, ordered as in given list
	 */
	public List<T> getData(List<MeasureItem> measureItems) {
		// Assumes data runs parallel to elements. Items not in the model map to null, and with
		// duplicate elements the last value wins.
		Map<MeasureItem, T> dataByElement = new HashMap<MeasureItem, T>();
		for (int i = 0; i < elements.size(); i++) {
			MeasureItem element = elements.get(i);
			final T t = data.get(i);
			dataByElement.put(element, t);
		}
		List<T> result = new ArrayList<T>(measureItems.size());
		for (MeasureItem measureItem: measureItems) {
			result.add(dataByElement.get(measureItem));
		}
		return result;
	}

	public final void update(List<MeasureItem> measureItems, List<T> data) {
		// Genel type and data are set before super.update(measureItems), so they match the new
		// elements when it runs.
		this.genelType = getGenelType(measureItems);
		this.data = data;
		super.update(measureItems);
	}

	@Override
	public final int getColumnCount() {
		return getDataColumnCount() + NUMBER_COLUMNS;
	}

	@Override
	public final String getColumnName(int column) {
		int dataColumnCount = getDataColumnCount();
		// Column layout: with one data column, index 0 is data, 1 is the genel caption and 2 is
		// the description.
		if (column == dataColumnCount) {
			return genelType != null ? genelType.getCaption() : null;
		} else if (column == dataColumnCount + 1) {
			return COLUMN_NAME_DESCRIPTION;
		} else {
			return getDataColumnName(column);
		}
	}

	@Override
	public final Class<?> getColumnClass(int columnIndex) {
		// Both trailing columns hold the row's MeasureItem itself.
		if (columnIndex >= getDataColumnCount()) {
			return MeasureItem.class;
		} else {
			return getDataColumnClass(columnIndex);
		}
	}

	@Override
	public final Object getValueAt(int rowIndex, int columnIndex) {
		int dataColumnCount = getDataColumnCount();
		if (columnIndex >= dataColumnCount) {
			return elements.get(rowIndex);
		} else {
			return getDataValueAt(rowIndex, columnIndex);
		}
	}

	@Override
	public final void update(List<MeasureItem> measureItems) {
		// Blocked so that elements cannot change without their data, which must stay
		// index-aligned.
		throw new UnsupportedOperationException("Use method update(List, List) instead");
	}

	protected abstract int getDataColumnCount();

	protected abstract String getDataColumnName(int column);

	protected abstract Class<?> getDataColumnClass(int columnIndex);

	protected abstract Object getDataValueAt(int rowIndex, int columnIndex);

	/**
	 * Returns values of a row as list of text
	 *
	 * @param row Model index of row for which data is returned
	 * @return String-representation of row data
	 */
	protected abstract List<String> getDataAsText(int row);

	/**
	 * Throws if the first item has no genels.
	 */
	private GenelType getGenelType(List<MeasureItem> measureItems) {
		return measureItems.size() > 0 ?
			measureItems.get(0).getGenels().get(0).getGenelType():
			null;
	}

}
