/*
 * Each implementation owns one profile's chart parts: a dataset panel, signature component, list
 * controller, heat map plot and chip count decorator, most of them built by abstract factory
 * methods that subclasses supply. update pulls results from the matching tool implementation and
 * pushes them into every part, hiding the result parts when no profile elements came back.
 * SelectionSynchronizer keeps the controller, plot and decorator selections in step, and each
 * change is fired to listeners added through addSelectorListener. Export and signature creation
 * read the same data accessor, but a signature is built only from the elements currently selected
 * in the list.
 */
package client.tool.signature;

import client.chart.TripartiteXDecorator;
import client.chart.controller.ListController;
import client.chart.decorator.chipcount.ChipCountYDecorator;
import client.chart.plot.box.SelectionSynchronizer;
import client.chart.plot.twocategory.HeatMapPlot;
import client.chart.selector.SelectorEvent;
import client.chart.selector.SelectorListener;
import client.component.ListenerManager;
import client.component.search.SearchChangeEvent;
import client.component.search.SearchListener;
import client.component.search.SearchManager;
import client.data.accessor.MatrixDataAccessor;
import client.export.DataExportOptions;
import client.export.ExportMatrix;
import client.export.provider.DataExportProvider;
import client.model.ChipCount;
import client.model.ValuedChipCount;
import client.model.measureitem.MeasureItem;
import client.model.selection.SignatureData;
import client.signature.AbstractSignatureDataProvider;
import client.tool.ChartView;
import client.tool.DatasetPanel;
import client.tool.metaprofile.SignatureDataView;
import client.tool.multiprofile.MultiProfileViewImplementation;
import client.tool.signature.visualization.SignatureComponent;
import client.usage.DataExportTracker;

import constant.Sign;

import domain.category.Profile;
import domain.category.ProfileElement;
import domain.mapping.Genel;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.swing.JComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Y is the row element type, T the heat map cell value type (Float, AbsoluteStatistics or
 * ComparisonStatistics in the view's implementations), and C the chip count type shown by the
 * decorator.
 */
public abstract class SignatureSearchViewImplementation<Y extends ProfileElement, T, C extends ChipCount>
		extends
		MultiProfileViewImplementation<SignatureSearchTool, SignatureSearchToolImplementation<? extends ProfileElement, ?, ? extends ChipCount>, SignatureSearchView, SignatureSearchViewImplementation<? extends ProfileElement, ?, ? extends ChipCount>>
		implements SearchListener, SignatureDataView {

	private static Logger logger = LoggerFactory.getLogger(SignatureSearchViewImplementation.class);

	private static final boolean LOG_SCALE = true;

	/**
	 * Arguments are organism caption, number of elements and this view's name, e.g. 50 elements
	 * for a Mouse platform in a view named Anatomy gives "Mouse (Top 50 most similar Anatomy)".
	 */
	private static final String MOST_CORRELATED = "%s (Top %d most similar %s)";
	private static final String LEAST_CORRELATED = "%s (Top %d most different %s)";

	private final Profile profile;

	private final DatasetPanel datasetPanel;
	private final ListController<Y> controller;
	private final SignatureComponent signatureComponent;
	private final HeatMapPlot<MeasureItem, Y, T> plot;
	private final ChipCountYDecorator<ValuedChipCount<C>> decorator;
	/**
	 * Name of the card that the view's shared legend panel shows while this implementation is
	 * current.
	 */
	private final String legendPanelCard;
	private final DataExportProvider<Y, T, ValuedChipCount<C>> dataExportProvider;
	private final AbstractSignatureDataProvider<Y, T> signatureDataProvider;
	/**
	 * Passes a single search event to both the signature component and the list controller.
	 */
	private final SearchManager searchManager;
	private ListenerManager<SelectorListener<List<ProfileElement>>, SelectorEvent<List<ProfileElement>>> listenerManager;
	
	public SignatureSearchViewImplementation(SignatureSearchTool tool, Profile profile, String legendPanelCard,
			DataExportProvider<Y, T, ValuedChipCount<C>> dataExportProvider,
			AbstractSignatureDataProvider<Y, T> signatureDataProvider) {

		// The profile caption becomes this implementation's name, which update also puts into the
		// list header.
		super(tool, profile.getCaption());

		// Assigned before any factory method runs, so subclass create methods may call getProfile.
		// They run inside this constructor, before the subclass's own field initializers.
		this.profile = profile;

		controller = createController();
		plot = createPlot();
		this.legendPanelCard = legendPanelCard;
		this.dataExportProvider = dataExportProvider;
		this.signatureDataProvider = signatureDataProvider;

		datasetPanel = new DatasetPanel();
		signatureComponent = createSignatureComponent();
		decorator = createDecorator();
		
		searchManager = new SearchManager();
		searchManager.add(signatureComponent);
		searchManager.add(controller);
		
		listenerManager = new ListenerManager<>(this, true, SelectorListener::selectorChanged);
		
		// Needs controller, plot and decorator already built. Any selection change in one of them
		// is mirrored to the others and then passed as a List<Y> to fireSelectorChanged.
		SelectionSynchronizer.synchronize(controller, plot, decorator, null, this::fireSelectorChanged);
	}

	public ListController<Y> getListController() {
		return controller;
	}

	public JComponent getTopMostLead() {
		return datasetPanel;
	}

	public TripartiteXDecorator getTopMostComponent() {
		return signatureComponent;
	}

	public HeatMapPlot<MeasureItem, Y, T> getHeatMapPlot() {
		return plot;
	}

	public ChipCountYDecorator<ValuedChipCount<C>> getDecorator() {
		return decorator;
	}

	public String getLegendPanelCard() {
		return legendPanelCard;
	}

	protected Profile getProfile() {
		return profile;
	}

	protected abstract SignatureComponent createSignatureComponent();

	protected abstract ListController<Y> createController();

	protected abstract HeatMapPlot<MeasureItem, Y, T> createPlot();

	protected abstract ChipCountYDecorator<ValuedChipCount<C>> createDecorator();

	@Override
	protected void update() {

		logger.trace(getTaggedMessage("update called"));
		
		List<MeasureItem> measureItems = tool.getSelectedMeasureItems();
		
		// The dataset panel summarises the category count, current profile, chip selection,
		// measure items and genel selection behind the shown result.
		datasetPanel.setProfileDataset(getToolImplementation().getNumberOfCategories(), tool.getCurrentProfile(), tool.getChipSelection());
		datasetPanel.setMeasureDataset(measureItems, tool.getGenelSelection());

		// Data.

		List<ValuedChipCount<C>> valuedChipCounts = getToolImplementation().getValuedChipCounts();
		List<Y> profileElements = getToolImplementation().getProfileElements();

		// Per-measure-item values of the query signature, drawn by the signature component
		// alongside the heat map columns.
		Map<MeasureItem, Float> valueByMeasureItem = tool.getValueByMeasureItem(measureItems);

		// Update signature component.
		
		signatureComponent.updateModel(measureItems, valueByMeasureItem);
		
		// Using the row height as column width keeps the signature component's cells square.
		int columnWidth = signatureComponent.getRowHeight();
		signatureComponent.setColumnWidth(columnWidth);

		// Update the controller.

		boolean isResultVisible = !profileElements.isEmpty();

		controller.setVisible(isResultVisible);
		controller.getHeaderComponent().setVisible(isResultVisible);
		plot.setVisible(isResultVisible);
		decorator.setVisible(isResultVisible);
		decorator.getHeaderComponent().setVisible(isResultVisible);

		// Sign.POSITIVE selects the "most similar" caption; any other filter value, including
		// null, selects "most different".
		String format = tool.getCorrelationFilter() == Sign.POSITIVE ? MOST_CORRELATED : LEAST_CORRELATED;
		String headerCaption = String.format(format, tool.getPlatform().getOrganism().getCaption(), profileElements.size(), name);
		controller.setHeaderCaption(headerCaption);
		
		controller.updateModel(profileElements);

		// Update the heat map.

		MatrixDataAccessor<MeasureItem, Y, T> dataAccessor = getToolImplementation().getDataAccessor();
		plot.updateModel(measureItems, profileElements, dataAccessor);

		// Update the decorator.

		decorator.updateModel(valuedChipCounts, tool.getPlatform().getTechnology());

		// Row height.

		int rowHeight = controller.getRowHeight();
		plot.setRowHeight(rowHeight);
		plot.setColumnWidth(rowHeight);
		decorator.setRowHeight(rowHeight);
	}

	@Override
	protected String getMessage() {

		List<MeasureItem> measureItems = tool.getSelectedMeasureItems();
		List<Genel> genels = tool.getGenelSelection().getGenels(true);
		// Builds the warning for genels that have no matching selected measure item; getGenels is
		// called with true.
		return ChartView.getUnmappedWarning(genels, measureItems);
	}

	/**
	 * Unchecked: this relies on the tool's current implementation having the same Y, T and C as
	 * this view implementation. A mismatch would only fail when a returned value is used.
	 */
	@SuppressWarnings("unchecked")
	protected SignatureSearchToolImplementation<Y, T, C> getToolImplementation() {
		return (SignatureSearchToolImplementation<Y, T, C>) tool.getImplementation();
	}

	@Override
	protected void reset() {
		// Only logs; the chart parts keep their last model until the next update.
		logger.trace(getTaggedMessage("reset called"));
	}

	@Override
	public void searchChanged(SearchChangeEvent e) {
		searchManager.searchChanged(e);
	}

	@Override
	public DataExportOptions getDataExportOptions(String name) {
		// The name argument is ignored; options depend only on the selected measure items.
		return dataExportProvider.createDataExportOptions(tool.getSelectedMeasureItems());
	}

	/**
	 * Exports the same measure items, elements, chip counts and accessor that update displays, so
	 * the file matches the visible heat map, and records the measure item count for usage
	 * tracking.
	 */
	@Override
	public ExportMatrix getExportMatrix(DataExportOptions options) {
		
		// Data.
		
		List<MeasureItem> measureItems = tool.getSelectedMeasureItems();
		List<Y> profileElements = getToolImplementation().getProfileElements();
		List<ValuedChipCount<C>> valuedChipCounts = getToolImplementation().getValuedChipCounts();
		MatrixDataAccessor<MeasureItem, Y, T> dataAccessor = getToolImplementation().getDataAccessor();

		// Usage tracking.

		DataExportTracker.update(tool.getPlatform(), measureItems.size());

		// Create the matrix.
		
		return dataExportProvider.createExportMatrix(measureItems, profileElements, valuedChipCounts, dataAccessor, options, true);
	}
	
	public List<Y> getSelected() {
		return controller.getSelected();
	}

	public void addSelectorListener(SelectorListener<List<ProfileElement>> listener) {
		listenerManager.addListener(listener);
	}
	
	@SuppressWarnings("unchecked")
	private void fireSelectorChanged(List<Y> selectedElements) {
		// Casting through List<?> reuses the same list, without a copy, typed as
		// List<ProfileElement> for the event.
		listenerManager.fireEvent(source -> new SelectorEvent<List<ProfileElement>>(source, (List<ProfileElement>) (List<?>) selectedElements));
	}

	@Override
	public Optional<SignatureData> getSignatureData() {
		
		List<MeasureItem> measureItems = tool.getSelectedMeasureItems();
		// Only the elements selected in the list, not the whole result, feed the signature.
		List<Y> profileElements = controller.getSelected(); 
		MatrixDataAccessor<MeasureItem, Y, T> dataAccessor = getToolImplementation().getDataAccessor();
		
		return signatureDataProvider.createSignature(measureItems, profileElements, dataAccessor, true);
	}

}
