/*
 * Combines two child views, a main and a side one, into one view shown in a split panel whose
 * concrete type a subclass supplies. Both children are made at construction, and their components
 * are placed into the panel when the content component is built. Lifecycle calls are passed on to
 * this view and then to both children. Export requests are routed by name to the child that lists
 * it, with the side view as the fallback, while search changes reach only the main view.
 */
package client.tool;

import client.chart.controller.ControllerEvent;
import client.component.SplitPanel;
import client.component.search.SearchChangeEvent;
import client.export.DataExportOptions;
import client.export.ExportMatrix;
import client.export.image.ImageConsumer;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Split with adjustable-divider sizes. For a resizable split see {@link ResizableSplitView}.
 * 
 * @param <T>
 *            the type of tool to which this view belongs
 */
public abstract class SplitView<T extends Tool, U extends JComponent & SplitPanel> extends View<T> {

	private static Logger logger = LoggerFactory.getLogger(SplitView.class);

	protected View<T> mainView;
	protected View<T> sideView;

	protected U splitPanel;

	private boolean splitVertical;
	private boolean showSideView;

	public SplitView(T tool, String name) {
		this(true, tool, new ViewName(name), true);
	}
	
	/**
	 * Runs the child view factories from within the constructor, before any subclass field
	 * initializers have run.
	 */
	public SplitView(boolean splitVertical, T tool, ViewName name, boolean showSideView) {
		super(tool, name);
		this.splitVertical = splitVertical;
		this.showSideView = showSideView;
		initialize();
	}
	
	protected void initialize() {
		mainView = createMainView();
		sideView = createSideView();
	}

	protected abstract View<T> createMainView();

	protected abstract View<T> createSideView();

	protected abstract U createSplitPanel(boolean splitVertical, JComponent mainComponent, JComponent sideComponent, boolean showSideView);

	@Override
	public JComponent getContentComponent() {
		// Asking the children for their components here means the split panel always wraps the
		// current children; splitPanel stays null until this runs, so isSideViewShowing and
		// setShowSideView need it first.
		JComponent mainComponent = mainView.getComponent();
		JComponent sideComponent = sideView.getComponent();
		splitPanel = createSplitPanel(splitVertical, mainComponent, sideComponent, showSideView);
		return splitPanel;
	}
	
	public boolean isSideViewShowing() {
		return splitPanel.isSideComponentShown();
	}
	
	public void setShowSideView(boolean show) {
		splitPanel.setShowSideComponent(show);
	}
	
	@Override
	public void reset() {
		logger.trace("reset called");
		super.reset();
		mainView.reset();
		sideView.reset();
	}

	@Override
	public void refresh() {
		logger.trace("refresh called");
		super.refresh();
		mainView.refresh();
		sideView.refresh();
	}

	/**
	 * Only logs; it does not update either child.
	 */
	@Override
	public void update() {
		logger.trace("update called");
	}

	@Override
	public void setDirty() {
		super.setDirty();
		mainView.setDirty();
		sideView.setDirty();
	}

	/**
	 * Names from the main view come first. If both children list the same name, every lookup below
	 * resolves it to the main view.
	 */
	@Override
	public List<String> getDataExportOptionsNames() {
		List<String> dataExportOptionNames = new ArrayList<>();
		dataExportOptionNames.addAll(mainView.getDataExportOptionsNames());
		dataExportOptionNames.addAll(sideView.getDataExportOptionsNames());
		return dataExportOptionNames;
	}

	@Override
	public DataExportOptions getDataExportOptions(String name) {
		View<?> view = getViewForDataExportOptionsName(name);
		return view.getDataExportOptions(name);
	}

	@Override
	public ExportMatrix getExportMatrix(DataExportOptions options) {
		View<?> view = getViewForDataExportOptionsName(options.getName());
		return view.getExportMatrix(options);
	}

	@Override
	public void exportImage(ImageConsumer consumer, String name) throws Exception {
		View<?> view = getViewForImageExportName(name);
		view.exportImage(consumer, name);
	}

	/**
	 * Any name the main view does not list, including an unknown one, is sent to the side view.
	 */
	private View<?> getViewForDataExportOptionsName(String name) {
		return mainView.getDataExportOptionsNames().contains(name) ? mainView : sideView;
	}

	private View<?> getViewForImageExportName(String name) {
		return mainView.getImageExportNames().contains(name) ? mainView : sideView;
	}
	
	@Override
	public void controllerChanged(ControllerEvent e) {
		mainView.controllerChanged(e);
		sideView.controllerChanged(e);
	}

	@Override
	public void searchChanged(SearchChangeEvent e) {
		// Only the main view receives search changes.
		mainView.searchChanged(e);
	}
}
