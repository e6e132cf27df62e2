/*
 * Turns a list of MultiPairedTestResult rows into three Double data columns: log-ratio, p-value
 * and minimum FDR. The superclass receives both the measure items and the results, and this class
 * supplies only the data columns. Values are given both as typed values and as plain strings.
 */
package client.tool.dx;

import client.model.measureitem.MeasureItem;
import client.tool.correlation.visualization.MeasureDataTableModel;

import java.util.Arrays;
import java.util.List;

import util.math.MultiPairedTestResult;

public class DifferentialExpressionTableModel extends MeasureDataTableModel<MultiPairedTestResult> {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * These indices must follow the same order as COLUMNNAMES, COLUMNCLASSES and the string list
	 * built in getDataAsText, or names, types and values will not line up.
	 */
	public static final int LOG_RATIO_COLUMN = 0;
	public static final int P_VALUE_COLUMN = 1;
	public static final int MIN_FDR_COLUMN = 2;
	
	private static final String[] COLUMNNAMES = new String[] {"Log-ratio", "p-value", "minFDR"};
	private static final Class<?>[] COLUMNCLASSES = new Class<?>[] {Double.class, Double.class, Double.class};
	
	public DifferentialExpressionTableModel(List<MeasureItem> elements, List<MultiPairedTestResult> data) {
		super(elements, data);
	}
	
	@Override
	public int getDataColumnCount() {
		return COLUMNNAMES.length;
	}

	@Override
	public String getDataColumnName(int column) {
		// An index past 2 throws ArrayIndexOutOfBoundsException here, while getDataValueAt throws
		// IllegalArgumentException for the same index.
		return COLUMNNAMES[column];
	}

	@Override
	public Class<?> getDataColumnClass(int columnIndex) {
		return COLUMNCLASSES[columnIndex];
	}

	@Override
	public Object getDataValueAt(int rowIndex, int columnIndex) {
		// rowIndex indexes the data list directly, so an index outside it fails in List.get; the
		// primitive getters are boxed to match the Double column classes.
		MultiPairedTestResult testResult = data.get(rowIndex);
		switch(columnIndex) {
			case LOG_RATIO_COLUMN: return testResult.getLogRatio();
			case P_VALUE_COLUMN: return testResult.getpValue();
			case MIN_FDR_COLUMN: return testResult.getMinFDR();
			default: throw new IllegalArgumentException("columnIndex out of range");
		}
	}
	
	@Override
	protected List<String> getDataAsText(int rowIndex) {
		MultiPairedTestResult testResult = data.get(rowIndex);
		// The strings follow the column order, and Arrays.asList yields a fixed-size list, so
		// callers cannot add or remove entries.
		List<String> text = Arrays.asList(new String[] {
			Double.toString(testResult.getLogRatio()),
			Double.toString(testResult.getpValue()),
			Double.toString(testResult.getMinFDR()) });
		return text;
	}

}
