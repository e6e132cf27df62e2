/*
 * Hosts the signature search chart: createChart builds one Chart with placeholder parts, and
 * createImplementations registers one implementation per Profile. When an implementation becomes
 * current, setChartComponents swaps its dataset panel, signature component, list controller, heat
 * map and decorator into that chart. Selection changes from any implementation reach one shared
 * selectorListener, which refires them to this view's own listeners with the current
 * implementation's selection. Search events and signature data requests go to the current
 * implementation. addImplementation registers selectorListener, which createChart assigns, so
 * createChart has to run before createImplementations or a null listener is registered.
 */
package client.tool.signature;

import client.chart.Chart;
import client.chart.ChartUtils;
import client.chart.TripartiteXDecorator;
import client.chart.controller.ControllerEvent;
import client.chart.controller.ListController;
import client.chart.decorator.ListYDecorator;
import client.chart.legend.LegendPanel;
import client.chart.plot.twocategory.HeatMapPlot;
import client.chart.selector.SelectorEvent;
import client.chart.selector.SelectorListener;
import client.component.ListenerManager;
import client.component.search.SearchChangeEvent;
import client.component.search.SearchListener;
import client.model.AbsoluteChipCount;
import client.model.ChipCount;
import client.model.ComparisonChipCount;
import client.model.selection.SignatureData;
import client.tool.DatasetPanel;
import client.tool.metaprofile.SignatureDataView;
import client.tool.multiprofile.MultiProfileView;
import client.tool.signature.visualization.SignatureComponent;

import domain.category.Profile;
import domain.category.ProfileElement;
import domain.category.tree.ComparisonNode;
import domain.experiment.Chip;
import domain.factor.Factor;

import java.util.List;
import java.util.Optional;

import javax.swing.JComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import util.math.statistics.AbsoluteStatistics;
import util.math.statistics.ComparisonStatistics;

public class SignatureSearchView extends
		MultiProfileView<SignatureSearchTool, SignatureSearchToolImplementation<? extends ProfileElement, ?, ? extends ChipCount>, SignatureSearchView, SignatureSearchViewImplementation<? extends ProfileElement, ?, ? extends ChipCount>>
		implements SearchListener, SignatureDataView {

	private static Logger logger = LoggerFactory.getLogger(SignatureSearchView.class);

	@SuppressWarnings("unused")
	private final boolean LOG_SCALE = true;

	/**
	 * Shared by all implementations; setChartComponents switches the card it shows, and update
	 * switches its colour scheme.
	 */
	private LegendPanel legendPanel;
	/**
	 * Listeners outside this view, such as metaprofile views, register here; it is created in
	 * createChart, so addSelectorListener only works after the chart exists.
	 */
	private ListenerManager<SelectorListener<List<ProfileElement>>, SelectorEvent<List<ProfileElement>>> listenerManager;
	/**
	 * One instance serves every implementation. It ignores the event's payload and rereads the
	 * selection from whichever implementation is current.
	 */
	private SelectorListener<List<ProfileElement>> selectorListener;

	public SignatureSearchView(SignatureSearchTool tool) {
		// The second argument is the caption shown for this view.
		super(tool, "Signature");
	}
	
	@Override
	protected Chart createChart() {

		Chart chart = new Chart();
		
		// These parts only fill the chart until setChartComponents installs the current
		// implementation's own instances.
		chart.addTopMostLead(new DatasetPanel());

		legendPanel = new LegendPanel(true);
		chart.addTopMostLead(legendPanel);

		chart.addTopMostComponent(new SignatureComponent(tool.getDataService(), tool.getPreferences()));

		chart.setYController(new ListController<>());
		chart.setPlot(new HeatMapPlot<>());
		chart.setRightYDecorator(new ListYDecorator<>());

		// The method reference is how each registered listener gets notified when fireEvent runs.
		listenerManager = new ListenerManager<>(this, true, SelectorListener::selectorChanged);

		selectorListener = new SelectorListener<List<ProfileElement>>() {

			@Override
			public void selectorChanged(SelectorEvent<List<ProfileElement>> event) {
				fireSelectorChanged();
			}
		};
			
		return chart;
	}

	/**
	 * Seven implementations: one for samples, one for perturbation comparison nodes, and five
	 * factor-based ones that differ only in the Profile passed in.
	 */
	@Override
	protected void createImplementations() {

		// Implementations.

		SignatureSearchViewImplementation<Chip, Float, AbsoluteChipCount> samplesImpl = new SampleSignatureSearchViewImplementation(tool);
		SignatureSearchViewImplementation<Factor, AbsoluteStatistics, AbsoluteChipCount> anatomyImpl = new FactorSignatureSearchViewImplementation(tool, Profile.ANATOMY);
		SignatureSearchViewImplementation<Factor, AbsoluteStatistics, AbsoluteChipCount> celltypeImpl = new FactorSignatureSearchViewImplementation(tool, Profile.CELL_TYPE);
		SignatureSearchViewImplementation<ComparisonNode, ComparisonStatistics, ComparisonChipCount> perturbationImpl = new ComparisonNodeSignatureSearchViewImplementation(tool);
		SignatureSearchViewImplementation<Factor, AbsoluteStatistics, AbsoluteChipCount> celllineImpl = new FactorSignatureSearchViewImplementation(tool, Profile.CELL_LINE);
		SignatureSearchViewImplementation<Factor, AbsoluteStatistics, AbsoluteChipCount> neoplasmImpl = new FactorSignatureSearchViewImplementation(tool, Profile.NEOPLASM);
		SignatureSearchViewImplementation<Factor, AbsoluteStatistics, AbsoluteChipCount> anatomyNeoplasmCelllinesImpl = new FactorSignatureSearchViewImplementation(tool,
				Profile.ANATOMY_NEOPLASM_CELL_LINE);

		// Add them.

		addImplementation(Profile.SAMPLE, samplesImpl);
		addImplementation(Profile.ANATOMY, anatomyImpl);
		addImplementation(Profile.CELL_TYPE, celltypeImpl);
		addImplementation(Profile.PERTURBATION, perturbationImpl);
		addImplementation(Profile.CELL_LINE, celllineImpl);
		addImplementation(Profile.NEOPLASM, neoplasmImpl);
		addImplementation(Profile.ANATOMY_NEOPLASM_CELL_LINE, anatomyNeoplasmCelllinesImpl);
	}

	/**
	 * Keys the implementation by profile and subscribes the shared selectorListener, so a
	 * selection made in any profile's chart reaches this view's listeners.
	 */
	private void addImplementation(Profile profile,
			SignatureSearchViewImplementation<? extends ProfileElement, ?, ? extends ChipCount> viewImpl) {
		
		implementationsByProfile.put(profile, viewImpl);
		
		// Hook up to listener.

		viewImpl.addSelectorListener(selectorListener);
	}
	
	/**
	 * Places the lead at position 0 and the signature component at position 2, sets the legend
	 * card, and gives the component's lead and main parts, and the heat map, zero insets so rows
	 * and columns line up.
	 */
	@Override
	protected void setChartComponents(SignatureSearchViewImplementation<?, ?, ?> implementation) {
		
		logger.trace("setChartComponents called");
		
		JComponent topMostLead = implementation.getTopMostLead();
		chart.setTopMostLead(topMostLead, 0);
		ChartUtils.setGridWidth(chart, topMostLead, 4);

		legendPanel.show(implementation.getLegendPanelCard());

		TripartiteXDecorator topMostComponent = implementation.getTopMostComponent();
		chart.setTopMostComponent(topMostComponent, 2);
		ChartUtils.setZeroInsets(chart, topMostComponent.getLeadComponent());
		ChartUtils.setZeroInsets(chart, topMostComponent.getMainComponent());

		chart.setYController(implementation.getListController());
		chart.setPlot(implementation.getHeatMapPlot());
		ChartUtils.setZeroInsets(chart, implementation.getHeatMapPlot());
		chart.setRightYDecorator(implementation.getDecorator());

		// Components were replaced in the live hierarchy, so Swing must recompute the layout
		// before the repaint draws the new parts.
		chart.revalidate();
		chart.repaint();
		
	}
	
	/**
	 * Intentionally empty: selection is relayed through selectorListener, not through controller
	 * events.
	 */
	@Override
	public void controllerChanged(ControllerEvent e) {
	}

	@Override
	public void update() {

		// The superclass update runs first. The legend and the selection event then reflect the
		// implementation that is current afterwards.
		super.update();
		
		legendPanel.setGreenScale(tool.getPreferences().isColorSchemeGreenBlackRed());

		// Refiring after each update lets listeners pick up the selection of a newly shown profile
		// even when the user has not clicked anything.
		fireSelectorChanged();
	}

	@Override
	public void searchChanged(SearchChangeEvent e) {
		// Only the current implementation receives the search, and its SearchManager passes it to
		// the signature component and list controller.
		getImplementation().searchChanged(e);
	}

	public void addSelectorListener(SelectorListener<List<ProfileElement>> listener) {
		listenerManager.addListener(listener);
	}
	
	/**
	 * getImplementation returns a wildcard type, so the raw cast is needed to get the selection as
	 * List<ProfileElement> for the event.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void fireSelectorChanged() {
		List<ProfileElement> selected = ((SignatureSearchViewImplementation) getImplementation()).getSelected();
		// The lambda receives the event source from the manager and builds one event carrying the
		// same selected list.
		listenerManager.fireEvent(source -> new SelectorEvent<List<ProfileElement>>(source, selected));
	}

	@Override
	public Optional<SignatureData> getSignatureData() {
		// Delegates to the current implementation, which builds the signature from its list
		// controller's selection.
		return getImplementation().getSignatureData();
	}

}
