/*
 * Scrollable view whose component is a plain text area acting as an event log. Each update appends
 * the tool's latest event line, and clear empties the log. The controller, search, selection and
 * export hooks do nothing or return null.
 */
package client.tool.event;

import client.chart.controller.ControllerEvent;
import client.component.GVTextArea;
import client.component.search.SearchChangeEvent;
import client.data.accessor.MatrixDataAccessor;
import client.export.DataExportOptions;
import client.export.ExportMatrix;
import client.export.image.ImageConsumer;
import client.tool.ScrollableView;

import java.util.List;

import javax.swing.JComponent;

public class EventPrinterView extends ScrollableView<EventPrinterTool> {

	/**
	 * A typed copy of the owning tool, kept so that update can call getEvent.
	 */
	private EventPrinterTool tool;

	private GVTextArea textArea = new GVTextArea();

	public EventPrinterView(EventPrinterTool tool) {
		super(tool, "EVENT");
		this.tool = tool;
	}

	public void clear() {
		textArea.setText("");
	}

	/**
	 * Appends the accessor's value for the single null/null cell. The category lists are not read.
	 */
	public void updateModel(List<Void> xCategories, List<Void> yCategories,
			MatrixDataAccessor<Void, Void, String> dataAccessor) {

		textArea.append(dataAccessor.get(null, null));

	}

	@Override
	public JComponent createComponent() {
		return textArea;
	}

	@Override
	public void controllerChanged(ControllerEvent e) {
	}

	@Override
	public void update() {
		// Appends on every call, so an update with no new event repeats the previous line.
		textArea.append(tool.getEvent());
	}

	@Override
	public DataExportOptions getDataExportOptions(String name) {
		return null;
	}

	@Override
	public ExportMatrix getExportMatrix(DataExportOptions options) {
		return null;
	}

	@Override
	public void exportImage(ImageConsumer consumer, String imageExportName) throws Exception {
	}

	@Override
	public void searchChanged(SearchChangeEvent e) {
	}

	@Override
	protected void clearSelection() {
	}

}
