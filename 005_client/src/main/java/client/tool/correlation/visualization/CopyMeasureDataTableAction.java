/*
 * Swing action that copies the selected rows of a measure-data table to the clipboard as
 * tab-separated text. Each row holds the model's data cells followed by the item's alias and
 * description, which matches the two extra columns the model reports beyond its data columns. An
 * IOException is logged rather than rethrown.
 */
package client.tool.correlation.visualization;

import client.component.table.GVTable;
import client.dsl.DataService;
import client.export.outputstream.BasicMatrixOutputStream;
import client.export.outputstream.MatrixOutputStream;
import client.formatter.MeasureItemDescriptionFormatter;
import client.formatter.MeasureItemFormatter;
import client.model.measureitem.MeasureItem;
import client.preferences.Preferences;
import client.util.ClipboardUtils;

import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CopyMeasureDataTableAction<T> extends AbstractAction {

	private static Logger logger = LoggerFactory.getLogger(CopyMeasureDataTableAction.class);

	private static final String ACTION_LABEL = "Copy";


	private final MeasureDataTableModel<T> tableModel;
	private final GVTable table;
	private final MeasureItemFormatter aliasFormatter;
	private final MeasureItemDescriptionFormatter descriptionFormatter;

	public CopyMeasureDataTableAction(MeasureDataTableYDecorator<T> tableDecorator, DataService dataService, Preferences preferences) {
		super(ACTION_LABEL);
		this.table = tableDecorator.getTable();
		// This is an unchecked cast, so the decorated table's model must be a
		// MeasureDataTableModel or construction fails with ClassCastException.
		this.tableModel = (MeasureDataTableModel<T>) tableDecorator.getTable().getModel();
		this.aliasFormatter = new MeasureItemFormatter(dataService, preferences);
		this.descriptionFormatter = new MeasureItemDescriptionFormatter(dataService, preferences);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int[] selectedRows = table.getSelectedRows();
		try (
			ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
			MatrixOutputStream matrixOutputStream = new BasicMatrixOutputStream('\t', false, Float::toString, byteOutputStream);
		) {
			// Row and column counts are declared before any row is written. The column count
			// already includes the alias and description columns that getTableRowAsText appends.
			matrixOutputStream.setNumRows(selectedRows.length);
			matrixOutputStream.setNumColumns(tableModel.getColumnCount());
			for (int row: selectedRows) {
				// Selection indices refer to the view, so converting them picks the right model
				// rows when the table is sorted or filtered.
				int modelIndex = table.convertRowIndexToModel(row);
				matrixOutputStream.write(getTableRowAsText(modelIndex));
			}
			matrixOutputStream.flush();
			ClipboardUtils.copyToClipboard(byteOutputStream.toString());
		} catch (IOException ex) {
			logger.error("Failed to copy measure-data table to clipboard", ex);
		}
	}

	/**
	 * Builds one output row with data cells first, then the alias, then the description, in the
	 * same order as the model's columns.
	 */
	private List<String> getTableRowAsText(int row) {
		List<String> text = new ArrayList<>();
		text.addAll(tableModel.getDataAsText(row));
		MeasureItem measureItem = tableModel.getElementByRow(row);
		text.add(aliasFormatter.getText(measureItem));
		text.add(descriptionFormatter.getText(measureItem));
		return text;
	}

}
