/*
 * Adapts a list of (score, ordinal) pairs to the two leading data columns of a measure table: an
 * unlabeled integer ordinal column and a float score column. The superclass matches each pair to a
 * measure item by row index. On screen the ordinal shows its stored zero-based value, while the
 * text form adds one.
 */
package client.tool.correlation;

import client.model.measureitem.MeasureItem;
import client.tool.correlation.visualization.MeasureDataTableModel;

import java.util.Arrays;
import java.util.List;

import transfer.measure.FloatMeasureData;

import util.lang.Pair;

public class CoExpressionTableModel extends MeasureDataTableModel<Pair<FloatMeasureData, Integer>> {

	private static final long serialVersionUID = 1L;

	public static final int INDICATOR_COLUMN = 0;
	public static final int SCORE_COLUMN = 1;
	
	/**
	 * Header names, indexed in step with COLUMNCLASSES and with the column constants.
	 */
	private static final String[] COLUMNNAMES = new String[] {
		"",
		"Score"
	};

	private static final Class<?>[] COLUMNCLASSES = new Class[] {
		Integer.class,
		Float.class
	};
	
	public CoExpressionTableModel(List<MeasureItem> measureItems, List<Pair<FloatMeasureData, Integer>> data) {
		super(measureItems, data);
	}

	@Override
	public int getDataColumnCount() {
		return COLUMNNAMES.length;
	}

	@Override
	public String getDataColumnName(int column) {
		return COLUMNNAMES[column];
	}

	@Override
	public Class<?> getDataColumnClass(int columnIndex) {
		return COLUMNCLASSES[columnIndex];
	}

	@Override
	public Object getDataValueAt(int rowIndex, int columnIndex) {
		// Both values are read before the column is checked, so even an out-of-range column needs
		// a valid row index.
		Pair<FloatMeasureData, Integer> pair = data.get(rowIndex);
		float score = pair.getFirst().getData();
		Integer ordinal = pair.getSecond();
		
		switch (columnIndex) {
		case INDICATOR_COLUMN:
			return ordinal;

		case SCORE_COLUMN:
			return score;

		default:
			throw new IllegalArgumentException("columnIndex out of range");
		}
	}
	
	@Override
	protected List<String> getDataAsText(int rowIndex) {
		Pair<FloatMeasureData, Integer> pair = data.get(rowIndex);
		// Shifts to one-based numbering for the text copy, so a stored ordinal of 0 is written as
		// "1".
		Integer ordinal = pair.getSecond() + 1;
		float score = pair.getFirst().getData();
		List<String> text = Arrays.asList(ordinal.toString(), Float.toString(score));
		return text;
	}
}
