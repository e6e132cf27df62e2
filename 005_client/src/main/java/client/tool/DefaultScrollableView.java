package client.tool;

import client.chart.controller.ControllerEvent;
import client.component.search.SearchChangeEvent;
import client.export.DataExportOptions;
import client.export.ExportMatrix;
import client.export.image.ImageConsumer;

import java.util.Collections;
import java.util.List;

/**
 * A default implementation of the {@link ScrollableView} for inner views, implementing all abstract methods with empty
 * implementations.
 * 
 * @param <T>
 *            the tool to which this view belongs
 */
public abstract class DefaultScrollableView<T extends Tool> extends ScrollableView<T> {

	/**
	 * Creates a view for the <code>tool</code>
	 * 
	 * @param tool
	 *            the tool to which this view belongs
	 */
	public DefaultScrollableView(T tool, String name) {
		super(tool, name);
	}

	/**
	 * Clicks on the empty scroll area therefore have no effect.
	 */
	@Override
	protected void clearSelection() {
	}

	@Override
	public void update() {
	}

	@Override
	public List<String> getDataExportOptionsNames() {
		// No export names are offered, so the null options and matrix below should never be
		// requested.
		return Collections.<String> emptyList();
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
	public List<String> getImageExportNames() {
		return Collections.<String> emptyList();
	}

	/**
	 * Nothing is passed to the consumer.
	 */
	@Override
	public void exportImage(ImageConsumer consumer, String imageExportName) throws Exception {
	}

	@Override
	public void controllerChanged(ControllerEvent e) {
	}

	@Override
	public void searchChanged(SearchChangeEvent e) {
	}
}
