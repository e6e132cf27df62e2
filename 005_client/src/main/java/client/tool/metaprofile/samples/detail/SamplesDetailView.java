/*
 * Shows the samples tool's annotation groups as a sortable table with a box plot of distribution
 * statistics. It also provides a tool bar, search, data and image export, and chip transfer.
 * createChart builds the table controller, box plot and tooltip renderer and stores them in
 * fields. update, the export methods, selection clearing and getChipsByPlatform all read those
 * fields, so createChart must have run before any of them. Subclasses decide only which measure
 * items are exported.
 */
package client.tool.metaprofile.samples.detail;

import client.action.DetailHelpAction;
import client.chart.Chart;
import client.chart.controller.ControllerEvent;
import client.chart.controller.TableController;
import client.chart.controller.YController;
import client.chart.plot.box.BoxPlot;
import client.chart.plot.box.SelectionSynchronizer;
import client.chart.selector.SelectorEvent;
import client.chart.selector.SelectorListener;
import client.component.ListenerManager;
import client.component.search.SearchChangeEvent;
import client.component.search.SearchManager;
import client.component.table.annotation.AnnotationGroup;
import client.component.table.annotationgroup.AnnotationGroupTable;
import client.component.table.annotationgroup.AnnotationGroupTableModel;
import client.export.DataExportOptions;
import client.export.ExportMatrix;
import client.export.provider.DataExportProvider;
import client.model.AbsoluteChipCount;
import client.model.measureitem.MeasureItem;
import client.tool.ToolBarView;
import client.tool.metaprofile.samples.SamplesTool;
import client.tool.overview.HtmlView;
import client.toolbar.GVToolBar;
import client.transfer.ChipTransferable;

import domain.experiment.Chip;
import domain.organism.Platform;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;

import util.MapUtils;
import util.math.statistics.DistributionStatistics;

public abstract class SamplesDetailView extends ToolBarView<SamplesTool> implements ChipTransferable {

	/**
	 * One name serves as the view name, the only data and image export option name, and the name
	 * of the no-content HtmlView.
	 */
	private static final String NAME = "Samples-Detail";

	/**
	 * Created in createChart. Its selection drives the tool bar updates and getChipsByPlatform.
	 */
	private TableController<AnnotationGroup> controller;
	private BoxPlot<SamplesTool, AnnotationGroup> boxPlot;
	private AnnotationGroupDistributionStatisticsToolTipRenderer toolTipRenderer;
	/**
	 * Tells listeners registered through addCloseListener when the tool bar's close action fires.
	 */
	private ListenerManager<ActionListener, ActionEvent> listenerManager;
	private SearchManager searchManager;

	public SamplesDetailView(final SamplesTool tool) {
		super(tool, NAME);
	}

	@Override
	protected void initialize() {
		// Both managers are created before super.initialize() so they are ready for createChart
		// and for the tool bar's close listener, which use them.
		listenerManager = new ListenerManager<ActionListener, ActionEvent>(
				this, true, (listener, e) -> listener.actionPerformed(e));
		searchManager = new SearchManager();
		super.initialize();
	}

	@Override
	protected GVToolBar createToolBar() {
		DetailHelpAction helpAction =
			new DetailHelpAction(tool.getGenevestigator(), "/helpdocs/" +
				"conditionsearch_samples_detail.html");
		SamplesDetailToolBar toolBar =
				new SamplesDetailToolBar(tool, this, helpAction);
		toolBar.addSearchListener(this);
		// The close action is fired again as a new ActionEvent with the same ID and the command
		// "detailViewClosed". Its source comes from the listener manager, not from the tool bar.
		toolBar.addCloseActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				listenerManager.fireEvent(source ->
						new ActionEvent(source, e.getID(), "detailViewClosed"));
			}

		});
		return toolBar;
	}

	@Override
	protected Chart createChart() {

		final Chart chart = new Chart();

		AnnotationGroupTable table = new AnnotationGroupTable(tool.getDataService());
		controller = new TableController<AnnotationGroup>(table);
		controller.addControllerListener(this);
		// A change in the table selection refreshes the tool bar so its actions match what is now
		// selected.
		controller.addSelectorListener(new SelectorListener<List<AnnotationGroup>>() {
			@Override
			public void selectorChanged(SelectorEvent<List<AnnotationGroup>> event) {
				// update actions
				toolBar.update();
			}
		});

		table.addRowSorterListener(new RowSorterListener() {
			@Override
			public void sorterChanged(RowSorterEvent e) {
				// Only finished sorts are forwarded; other sorter event types are ignored. The
				// forwarded event reaches this view's controllerChanged, which passes it on to the
				// box plot.
				if (e.getType() == RowSorterEvent.Type.SORTED) {
					controller.triggerFireControllerChanged();
				}
			}
		});

		boxPlot = new BoxPlot<SamplesTool, AnnotationGroup>(
				tool, controller, false, false, false);
		toolTipRenderer = new AnnotationGroupDistributionStatisticsToolTipRenderer(
				tool.getDataService(), tool.getPreferences(), false);
		boxPlot.setPlotToolTipRenderer(toolTipRenderer);
		boxPlot.setPlotValueRenderer(new AnnotationGroupDistributionStatisticsRenderer());
		boxPlot.setChartComponents(chart);
		SelectionSynchronizer.synchronize(boxPlot.getController(), boxPlot.getPlot(), boxPlot.getYDecorator(), null, null);

		// Gives the header component zero insets and horizontal fill, replacing the constraints
		// the chart had assigned to it.
		GridBagConstraints gbc = chart.getConstraints(controller.getHeaderComponent());
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		chart.setConstraints(controller.getHeaderComponent(), gbc);

		// searchChanged fans each search event out to both the searchable table header and the
		// controller.
		searchManager.add(table.getSearchableTableHeader());
		searchManager.add(controller);

		return chart;
	}

	@Override
	public void clearSelection() {
		super.clearSelection();
		// The box plot keeps its own selection, so it is cleared in addition to the inherited one.
		boxPlot.clearSelection();
	}

	@Override
	public void update() {

		// Chooses the sorting measure item, or else the first colored one. For example, with no
		// sorting item and colored items [A, B], A is used. If neither exists, nothing is updated
		// and the view keeps its previous content.
		MeasureItem selectedMeasureItem = tool.getSortingMeasureItem();
		if (selectedMeasureItem == null) {
			List<MeasureItem> coloredMeasureItems = ((SamplesTool) tool).getColoredMeasureItems();
			if (coloredMeasureItems.size() > 0) {
				selectedMeasureItem = coloredMeasureItems.get(0);
			}
		}
		if (selectedMeasureItem != null) {

			// A fresh table model is built from the current annotation groups on each update. The
			// header caption shows the organism and that model's row count.
			AnnotationGroupTableModel model = new AnnotationGroupTableModel(tool.getAnnotationGroups());
			controller.updateModel(model);
			controller.setHeaderCaption(YController.createHeaderCaption(tool.getPlatform().getOrganism(), model.getRowCount()));

			 // The same chip-count map goes to both the box plot and the tooltip renderer, so the
			 // plot and its tooltips describe the same counts.
			 Map<AnnotationGroup, AbsoluteChipCount> chipCountByAnnotationGroup = ((SamplesTool) tool).getChipCountsByAnnotationGroup();
			boxPlot.update(selectedMeasureItem, ((SamplesTool) tool).getAnnotationGroupDataAccessor(),
					chipCountByAnnotationGroup, tool.isLogScale());
			toolTipRenderer.setLogScale(tool.isLogScale());
			toolTipRenderer.setChipCountByProfileElement(chipCountByAnnotationGroup);
			toolTipRenderer.setSelectedChipsByProfileElement(((SamplesTool) tool).getChipsByAnnotationGroup());
		}
	}

	@Override
	public List<String> getDataExportOptionsNames() {
		return Arrays.asList(NAME);
	}

	@Override
	public List<String> getImageExportNames() {
		return Arrays.asList(NAME);
	}

	@Override
	public DataExportOptions getDataExportOptions(String name) {
		// Each call builds a new export provider from the current profile and the group headers.
		// The subclass chooses the measure items.
		DataExportProvider<AnnotationGroup, DistributionStatistics, AbsoluteChipCount>
				dataExportProvider = new AnnotationGroupDistributionStatisticsExportProvider(tool.getCurrentProfile(),
						tool.getDataService(), tool.getPreferences(),
						tool.getAnnotationGroups().getHeaders());
		List<MeasureItem> measureItems = getExportMeasureItems();
		DataExportOptions dataExportOptions = dataExportProvider.createDataExportOptions(measureItems);
		dataExportOptions.setName(name);
		return dataExportOptions;
	}

	@Override
	public ExportMatrix getExportMatrix(DataExportOptions options) {
		DataExportProvider<AnnotationGroup, DistributionStatistics, AbsoluteChipCount>
				dataExportProvider = new AnnotationGroupDistributionStatisticsExportProvider(tool.getCurrentProfile(),
						tool.getDataService(), tool.getPreferences(),
						tool.getAnnotationGroups().getHeaders());
		List<MeasureItem> measureItems = getExportMeasureItems();
		List<AnnotationGroup> annotationGroups = tool.getAnnotationGroups().getGroups();
		// Chip counts are taken from the tool's map for the groups in annotationGroups, which are
		// passed alongside them.
		List<AbsoluteChipCount> chipCounts = MapUtils.getMapValues(
				((SamplesTool) tool).getChipCountsByAnnotationGroup(),
				annotationGroups);
		return dataExportProvider.createExportMatrix(measureItems, annotationGroups,
				chipCounts, ((SamplesTool) tool).getAnnotationGroupDataAccessor(),
				options, tool.isLogScale());
	}

	/**
	 * Subclasses choose which measure items an export covers.
	 */
	protected abstract List<MeasureItem> getExportMeasureItems();

	@Override
	public void controllerChanged(ControllerEvent e) {
		boxPlot.controllerChanged(e);
	}

	@Override
	public void searchChanged(SearchChangeEvent e) {
		searchManager.searchChanged(e);
	}

	@Override
	protected JComponent createNoContentComponent() {
		HtmlView<SamplesTool> htmlView = new HtmlView<SamplesTool>((SamplesTool) tool, NAME);
		return htmlView.getComponent();
	}

	@Override
	public Map<Platform, List<Chip>> getChipsByPlatform() {
		Map<Platform, List<Chip>> chipsByPlatform = new LinkedHashMap<>();
		// Merges the chips of all selected groups into a LinkedHashSet, which drops duplicates and
		// keeps first-seen order. For example, G1 {c1, c2} and G2 {c2, c3} give {platform: [c1,
		// c2, c3]}. With no selection the map is empty.
		List<AnnotationGroup> selectedGroups = controller.getSelected();
		if (selectedGroups.size() > 0) {
			Set<Chip>chips = new LinkedHashSet<>();
			for (AnnotationGroup annotationGroup : selectedGroups) {
				chips.addAll(annotationGroup.getChips());
			}
			chipsByPlatform.put(tool.getPlatform(), new ArrayList<>(chips));
		}
		return chipsByPlatform;
	}

	/**
	 * listenerManager is only created in initialize(), so this must not be called before it.
	 */
	public void addCloseListener(ActionListener closelistener) {
		listenerManager.addListener(closelistener);
	}
}
