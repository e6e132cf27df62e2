/*
 * Builds the hierarchical clustering screen: one shared chart holding a dataset panel and a
 * legend, plus seven per-profile view implementations (samples, anatomy, cell type, perturbation,
 * cell line, neoplasm and the combined anatomy/neoplasm/cell line profile). Each implementation
 * has its own list selector, heat-map plot, chip-count decorator, legend card and export provider,
 * and is registered under its Profile in createImplementations. setChartComponents swaps one
 * implementation's parts into the shared chart. update recomputes state kept in fields shared with
 * those implementations from the tool's current chip selection: chip counts and selected chips in
 * the tooltip renderers, duplicate sets in the factor formatters, the colour scheme and whether
 * original sample IDs are shown. update dereferences fields that are first assigned in
 * createImplementations, so it depends on that method having run before it.
 */
package client.tool.clustering.hierarchical;

import client.chart.Chart;
import client.chart.ChartUtils;
import client.chart.controller.ControllerEvent;
import client.chart.controller.ListController;
import client.chart.decorator.chipcount.AbsoluteChipCountYDecorator;
import client.chart.decorator.chipcount.ComparisonChipCountYDecorator;
import client.chart.legend.LegendPanel;
import client.chart.plot.twocategory.HeatMapRangePlot;
import client.chart.plot.twocategory.tooltip.ComparisonStatisticsToolTipRenderer;
import client.chart.plot.twocategory.tooltip.FactorStatisticsToolTipRenderer;
import client.chart.plot.twocategory.tooltip.SignalToolTipRenderer;
import client.component.search.SearchChangeEvent;
import client.component.search.SearchListener;
import client.component.table.annotation.OptionalAnnotationColumn;
import client.dsl.DataService;
import client.export.absolutestatistics.AbsoluteStatisticsExportProvider;
import client.export.comparisonstatistics.ComparisonStatisticsExportProvider;
import client.export.signal.SignalExportProvider;
import client.formatter.ComparisonNodeFormatter;
import client.formatter.ExperimentChipFormatter;
import client.formatter.FactorFormatter;
import client.formatter.FactorUtils;
import client.model.AbsoluteChipCount;
import client.model.ChipCount;
import client.model.ComparisonChipCount;
import client.model.measureitem.MeasureItem;
import client.model.profile.cache.AbsoluteProfileDataProvider;
import client.model.profile.cache.RelativeProfileDataProvider;
import client.model.selection.ChipSelection;
import client.preferences.Preferences;
import client.renderer.formatter.DefaultFormatterListCellRenderer;
import client.renderer.heatmap.HeatMapAbsoluteStatisticsRenderer;
import client.renderer.heatmap.HeatMapComparisonStatisticsRenderer;
import client.renderer.heatmap.HeatMapSignalRenderer;
import client.tool.DatasetPanel;
import client.tool.multiprofile.MultiProfileView;

import domain.category.Profile;
import domain.category.ProfileElement;
import domain.category.list.ListView;
import domain.category.tree.ComparisonNode;
import domain.experiment.Chip;
import domain.factor.Factor;

import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import util.math.statistics.AbsoluteStatistics;
import util.math.statistics.ComparisonStatistics;

/**
 * The type arguments tie this view to its tool and to implementations whose element, value and
 * chip-count types vary by profile, such as Chip/Float/AbsoluteChipCount for samples and
 * ComparisonNode/ComparisonStatistics/ComparisonChipCount for perturbations.
 */
@SuppressWarnings("serial")
public class HierarchicalClusteringView
        extends
        MultiProfileView<HierarchicalClusteringTool, HierarchicalClusteringToolImplementation<? extends ProfileElement, ?, ? extends ChipCount>, HierarchicalClusteringView, HierarchicalClusteringViewImplementation<? extends ProfileElement, ?, ? extends ChipCount>>
        implements SearchListener {

    /**
     * Only used for a trace message in setChartComponents.
     */
    private static Logger logger = LoggerFactory.getLogger(HierarchicalClusteringView.class);

    /**
     * Created in createChart, switched to the active implementation's card in setChartComponents,
     * and given the colour scheme in update.
     */
    protected LegendPanel legendPanel;

    /**
     * Kept as a field so update can toggle display of the original sample ID.
     */
    private ExperimentChipFormatter chipFormatter;

    /**
     * These factor formatters are kept so update can refresh their duplicate sets; the cell type
     * formatter is created inline in createImplementations and is not kept.
     */
    private FactorFormatter anatomyFormatter;
    private FactorFormatter celllineFormatter;
    private FactorFormatter neoplasmFormatter;
    private FactorFormatter anatomyCelllineNeoplasmFormatter;
    /**
     * Renders the perturbation list cells.
     */
    private ComparisonNodeFormatter comparisonNodeFormatter;
    
    /**
     * Tooltip renderers for the absolute profiles; update feeds each one its profile's chip counts
     * and selected chips.
     */
    private FactorStatisticsToolTipRenderer anatomyToolTipRenderer;
    private FactorStatisticsToolTipRenderer celltypeToolTipRenderer;
    
    /**
     * Unlike the factor renderers, this one receives only chip counts per comparison node, with no
     * selected-chip sets.
     */
    private ComparisonStatisticsToolTipRenderer comparisonToolTipRenderer;
    private FactorStatisticsToolTipRenderer celllineToolTipRenderer;
    private FactorStatisticsToolTipRenderer neoplasmToolTipRenderer;
	private FactorStatisticsToolTipRenderer anatomyCelllineNeoplasmToolTipRenderer;

    /**
     * The only heat-map value renderer kept as a field, because update must pass it the
     * green-black-red colour scheme setting.
     */
    private HeatMapComparisonStatisticsRenderer comparisonValueRenderer;

    
    /**
     * Passed to the signal and statistics value renderers and to the sample and factor tooltip
     * renderers, so all of them draw values on a log scale.
     */
    private final boolean logScale = true;

    /**
     * The title string is passed to the MultiProfileView constructor.
     */
    public HierarchicalClusteringView(final HierarchicalClusteringTool tool) {
        super(tool, "Hierarchical Clustering");
    }

    @Override
    protected Chart createChart() {
        // The dataset panel is added before the legend, so it comes first among the chart's top
        // leads.
        Chart chart = new Chart();

        chart.addTopMostLead(new DatasetPanel());

        this.legendPanel = new LegendPanel(true);
        chart.addTopMostLead(this.legendPanel);
        // The legend spans 4 grid columns; setChartComponents gives each implementation's top lead
        // the same width.
        ChartUtils.setGridWidth(chart, this.legendPanel, 4);

        return chart;
    }

    @Override
    public void clearSelection() {
        // The base view clears its state first, then the currently active implementation clears
        // its own.
        super.clearSelection();

        getImplementation().clearSelection();
    }

    @Override
    protected void createImplementations() {
    	// Each profile block below follows the same steps: a list controller with a
    	// formatter-based cell renderer, a heat-map plot with value and tooltip renderers, then an
    	// implementation built from them with a chip-count decorator, a legend card key and an
    	// export provider.
    	DataService dataService = tool.getDataService();
        Preferences preferences = tool.getPreferences();

        // Samples

        this.chipFormatter = new ExperimentChipFormatter(dataService);
        // Sample rows are Chip objects, labelled by chipFormatter.
        ListController<Chip> samplesListSelector = new ListController<Chip>();
        samplesListSelector.setListCellRenderer(new DefaultFormatterListCellRenderer<Chip>(this.chipFormatter));

        // Sample cells hold raw Float signals, so they use the signal renderers instead of the
        // statistics renderers used by the factor profiles.
        SignalToolTipRenderer sampleToolTipRenderer = new SignalToolTipRenderer(logScale, dataService, preferences);
        HeatMapRangePlot<MeasureItem, Chip, Float> samplesPlot = new HeatMapRangePlot<>();
        samplesPlot.setDataValueRenderer(new HeatMapSignalRenderer(this.logScale));
        samplesPlot.setDataToolTipRenderer(sampleToolTipRenderer);

        // The sample decorator is built with explicit flags (false, true), while every other
        // absolute profile uses the no-argument AbsoluteChipCountYDecorator.
        HierarchicalClusteringViewImplementation<Chip, Float, AbsoluteChipCount> samplesImpl = new HierarchicalClusteringViewImplementation<Chip, Float, AbsoluteChipCount>(
                this.tool, Profile.SAMPLE.toString(),
                samplesListSelector, samplesPlot, new AbsoluteChipCountYDecorator(false, true),
                "EXPRESSION_POTENTIAL", new SignalExportProvider(dataService, preferences));

        // Anatomy

        ListController<Factor> anatomyListSelector = new ListController<>();
        // The formatter gets the baselink lookup from the data service; the same arguments are
        // used for every factor formatter in this method.
        this.anatomyFormatter = new FactorFormatter(true, dataService.getBaselinkByName());
        anatomyListSelector.setListCellRenderer(new DefaultFormatterListCellRenderer<>(this.anatomyFormatter));

        // The four arguments are data service, preferences, the log-scale flag and false.
        this.anatomyToolTipRenderer = new FactorStatisticsToolTipRenderer(dataService, preferences, logScale, false);
        HeatMapRangePlot<MeasureItem, Factor, AbsoluteStatistics> anatomyPlot = new HeatMapRangePlot<>();
        anatomyPlot.setDataValueRenderer(new HeatMapAbsoluteStatisticsRenderer<>(logScale));
        anatomyPlot.setDataToolTipRenderer(anatomyToolTipRenderer);

        // The legend card key "EXPRESSION_POTENTIAL" is shared by all absolute profiles; only
        // perturbations use "COLOR_SCALE".
        HierarchicalClusteringViewImplementation<Factor, AbsoluteStatistics, AbsoluteChipCount> anatomyImpl = new HierarchicalClusteringViewImplementation<>(
                this.tool, Profile.ANATOMY.toString(), anatomyListSelector,
                anatomyPlot, new AbsoluteChipCountYDecorator(), "EXPRESSION_POTENTIAL",
                new AbsoluteStatisticsExportProvider(Profile.ANATOMY, dataService, preferences));

        // Celltype

        ListController<Factor> celltypeListSelector = new ListController<>();
        // The cell type formatter is not stored, so update never sets duplicates on it.
        celltypeListSelector.setListCellRenderer(new DefaultFormatterListCellRenderer<>(new FactorFormatter(true,
                dataService.getBaselinkByName())));

        this.celltypeToolTipRenderer = new FactorStatisticsToolTipRenderer(dataService, preferences, logScale, false);
        HeatMapRangePlot<MeasureItem, Factor, AbsoluteStatistics> celltypePlot = new HeatMapRangePlot<>();
        celltypePlot.setDataValueRenderer(new HeatMapAbsoluteStatisticsRenderer<>(logScale));
        celltypePlot.setDataToolTipRenderer(celltypeToolTipRenderer);

        HierarchicalClusteringViewImplementation<Factor, AbsoluteStatistics, AbsoluteChipCount> celltypeImpl = new HierarchicalClusteringViewImplementation<>(
                this.tool, Profile.CELL_TYPE.toString(), celltypeListSelector, celltypePlot,
                new AbsoluteChipCountYDecorator(), "EXPRESSION_POTENTIAL",
                new AbsoluteStatisticsExportProvider(Profile.CELL_TYPE, dataService, preferences));

        // Perturbations

        ListController<ComparisonNode> perturbationListSelector = new ListController<ComparisonNode>();
        // The comparison formatter needs preferences as well as the data service.
        this.comparisonNodeFormatter = new ComparisonNodeFormatter(dataService, preferences);
        perturbationListSelector
                .setListCellRenderer(new DefaultFormatterListCellRenderer<ComparisonNode>(this.comparisonNodeFormatter));

        this.comparisonToolTipRenderer = new ComparisonStatisticsToolTipRenderer(dataService, preferences);
        HeatMapRangePlot<MeasureItem, ComparisonNode, ComparisonStatistics> perturbationPlot = new HeatMapRangePlot<>();
        // Stored in a field so update can switch its colour scheme later.
        this.comparisonValueRenderer = new HeatMapComparisonStatisticsRenderer(this.logScale);
        perturbationPlot.setDataValueRenderer(this.comparisonValueRenderer);
        perturbationPlot.setDataToolTipRenderer(comparisonToolTipRenderer);

        // Perturbations use comparison chip counts and the "COLOR_SCALE" legend card, matching the
        // comparison statistics shown in the cells.
        HierarchicalClusteringViewImplementation<ComparisonNode, ComparisonStatistics, ComparisonChipCount> perturbationImpl = new HierarchicalClusteringViewImplementation<>(
                this.tool, Profile.PERTURBATION.toString(), perturbationListSelector,
                perturbationPlot, new ComparisonChipCountYDecorator(), "COLOR_SCALE",
                new ComparisonStatisticsExportProvider(dataService, preferences));

        // Cellline

        ListController<Factor> celllineListSelector = new ListController<>();
        // Same construction as the anatomy formatter, but a separate instance, so each profile
        // keeps its own duplicate set.
        this.celllineFormatter = new FactorFormatter(true, dataService.getBaselinkByName());
        celllineListSelector.setListCellRenderer(new DefaultFormatterListCellRenderer<>(this.celllineFormatter));
    
        this.celllineToolTipRenderer = new FactorStatisticsToolTipRenderer(dataService, preferences, logScale, false);
        HeatMapRangePlot<MeasureItem, Factor, AbsoluteStatistics> celllinePlot = new HeatMapRangePlot<>();
        celllinePlot.setDataValueRenderer(new HeatMapAbsoluteStatisticsRenderer<>(logScale));
        celllinePlot.setDataToolTipRenderer(celllineToolTipRenderer);
    
        HierarchicalClusteringViewImplementation<Factor, AbsoluteStatistics, AbsoluteChipCount> celllineImpl = new HierarchicalClusteringViewImplementation<>(
                this.tool, Profile.CELL_LINE.toString(), celllineListSelector, celllinePlot,
                new AbsoluteChipCountYDecorator(), "EXPRESSION_POTENTIAL",
                new AbsoluteStatisticsExportProvider(Profile.CELL_LINE, dataService, preferences));
        
        // Neoplasm
        
        ListController<Factor> neoplasmListSelector = new ListController<>();
        // A separate formatter instance, so the neoplasm list gets its own duplicate set in
        // update.
        this.neoplasmFormatter = new FactorFormatter(true, dataService.getBaselinkByName());
        neoplasmListSelector.setListCellRenderer(new DefaultFormatterListCellRenderer<>(this.neoplasmFormatter));
    
        this.neoplasmToolTipRenderer = new FactorStatisticsToolTipRenderer(dataService, preferences, logScale, false);
        HeatMapRangePlot<MeasureItem, Factor, AbsoluteStatistics> neoplasmPlot = new HeatMapRangePlot<>();
        neoplasmPlot.setDataValueRenderer(new HeatMapAbsoluteStatisticsRenderer<>(logScale));
        neoplasmPlot.setDataToolTipRenderer(neoplasmToolTipRenderer);
    
        HierarchicalClusteringViewImplementation<Factor, AbsoluteStatistics, AbsoluteChipCount> neoplasmImpl = new HierarchicalClusteringViewImplementation<>(
                this.tool, Profile.NEOPLASM.toString(), neoplasmListSelector, neoplasmPlot,
                new AbsoluteChipCountYDecorator(), "EXPRESSION_POTENTIAL",
                new AbsoluteStatisticsExportProvider(Profile.NEOPLASM, dataService, preferences));

        // Anatomy-Neoplasm

        ListController<Factor> anatomyCelllineNeoplasmListSelector = new ListController<>();
        // The combined profile also gets its own formatter instance, so its duplicate set is kept
        // apart from the single-factor lists.
        this.anatomyCelllineNeoplasmFormatter = new FactorFormatter(true, dataService.getBaselinkByName());
        anatomyCelllineNeoplasmListSelector.setListCellRenderer(new DefaultFormatterListCellRenderer<>(this.anatomyCelllineNeoplasmFormatter));
    
        this.anatomyCelllineNeoplasmToolTipRenderer = new FactorStatisticsToolTipRenderer(dataService, preferences, logScale, false);
        HeatMapRangePlot<MeasureItem, Factor, AbsoluteStatistics> anatomyCelllineNeoplasmPlot = new HeatMapRangePlot<>();
        anatomyCelllineNeoplasmPlot.setDataValueRenderer(new HeatMapAbsoluteStatisticsRenderer<>(logScale));
        anatomyCelllineNeoplasmPlot.setDataToolTipRenderer(anatomyCelllineNeoplasmToolTipRenderer);
    
        // Registered under ANATOMY_NEOPLASM_CELL_LINE; its export provider is built for the same
        // profile.
        HierarchicalClusteringViewImplementation<Factor, AbsoluteStatistics, AbsoluteChipCount> anatomyCelllineNeoplasmImpl = new HierarchicalClusteringViewImplementation<>(
                this.tool, Profile.ANATOMY_NEOPLASM_CELL_LINE.toString(), anatomyCelllineNeoplasmListSelector, anatomyCelllineNeoplasmPlot,
                new AbsoluteChipCountYDecorator(), "EXPRESSION_POTENTIAL",
                new AbsoluteStatisticsExportProvider(Profile.ANATOMY_NEOPLASM_CELL_LINE, dataService, preferences));

        
        
        // The map is keyed by Profile; putting a profile again would replace the earlier
        // implementation for it.
        this.implementationsByProfile.put(Profile.SAMPLE, samplesImpl);
        this.implementationsByProfile.put(Profile.ANATOMY, anatomyImpl);
        this.implementationsByProfile.put(Profile.CELL_TYPE, celltypeImpl);
        this.implementationsByProfile.put(Profile.PERTURBATION, perturbationImpl);
        this.implementationsByProfile.put(Profile.CELL_LINE, celllineImpl);
        this.implementationsByProfile.put(Profile.NEOPLASM, neoplasmImpl);
        this.implementationsByProfile.put(Profile.ANATOMY_NEOPLASM_CELL_LINE, anatomyCelllineNeoplasmImpl);
    }

    @Override
    protected void setChartComponents(HierarchicalClusteringViewImplementation<?, ?, ?> implementation) {
        // Called with the implementation to display; it rebuilds the shared chart from that
        // implementation's parts.
        logger.trace("setChartComponents called");

        JComponent topMostLead = implementation.getTopMostLead();
        // The implementation's top lead is set at position 0 of the chart's top leads.
        this.chart.setTopMostLead(topMostLead, 0);
        ChartUtils.setGridWidth(this.chart, topMostLead, 4);

        // Top and left decorators, Y controller and plot all come from the same implementation, so
        // axes and cells stay consistent with one profile.
        this.chart.setTopXDecorator(implementation.getTopXDecorator());
        this.chart.setYController(implementation.getProfileElementController());
        this.chart.setLeftYDecorator(implementation.getLeftYDecorator());
        this.chart.setPlot(implementation.getPlot());
        // The right Y decorator is the implementation's chip-count selector, not a plain
        // decorator.
        this.chart.setRightYDecorator(implementation.getChipCountYSelector());

        // The legend shows the card named by the implementation, for example the colour scale for
        // perturbations.
        this.legendPanel.show(implementation.getLegendPanelCard());

        // After Swing components are swapped, revalidate recomputes layout and repaint redraws it;
        // without these the old components could stay on screen.
        this.chart.revalidate();
        this.chart.repaint();
    }

    @Override
    public void update() {
        // The base update runs first, then the shared renderers and formatters are refreshed.
        super.update();

        // Absolute data feeds the sample and factor profiles; relative data is used only for
        // perturbation chip counts.
        AbsoluteProfileDataProvider profileDataProvider = this.tool.getAbsoluteProfileDataProvider();
        RelativeProfileDataProvider relativeProfileDataProvider = this.tool.getRelativeProfileDataProvider();

        // Every lookup below uses this one selection, so all tooltips and formatters reflect the
        // same chips.
        ChipSelection chipSelection = this.tool.getChipSelection();

        // Anatomy
        Map<Factor, AbsoluteChipCount> chipCountsByAnatomy = profileDataProvider.getChipCountsByListElement(Profile.ANATOMY, chipSelection);
        // Gives the anatomy tooltips the chip counts per anatomy factor.
        this.anatomyToolTipRenderer.setChipCountByProfileElement(chipCountsByAnatomy);

        Map<Factor, Set<Chip>> selectedChipsByAnatomy = profileDataProvider.getSelectedChipsByElement(Profile.ANATOMY,
                chipSelection);
        // Selected chips per factor go into the same renderer as the counts.
        this.anatomyToolTipRenderer.setSelectedChipsByProfileElement(selectedChipsByAnatomy);

        // CellType
        Map<Factor, AbsoluteChipCount> chipCountsByCellType = profileDataProvider
                .getChipCountsByListElement(Profile.CELL_TYPE, chipSelection);
        // Cell type tooltips receive counts and selected chips just as anatomy does.
        this.celltypeToolTipRenderer.setChipCountByProfileElement(chipCountsByCellType);

        Map<Factor, Set<Chip>> selectedChipsByCellType = profileDataProvider.getSelectedChipsByElement(Profile.CELL_TYPE,
                chipSelection);
        this.celltypeToolTipRenderer.setSelectedChipsByProfileElement(selectedChipsByCellType);

        // Perturbations
        Map<ComparisonNode, ComparisonChipCount> chipCountByComparisonNode = relativeProfileDataProvider
                .getChipCountsByListElement(Profile.PERTURBATION, chipSelection);
        // Perturbation tooltips read chip counts keyed by comparison node.
        this.comparisonToolTipRenderer.setChipCountByComparisonNode(chipCountByComparisonNode);

        // Celline
        Map<Factor, AbsoluteChipCount> chipCountsByCellline = profileDataProvider.getChipCountsByListElement(Profile.CELL_LINE, chipSelection);
        // Same two-step refresh for cell lines: counts, then selected chips.
        this.celllineToolTipRenderer.setChipCountByProfileElement(chipCountsByCellline);
    
        Map<Factor, Set<Chip>> selectedChipsByCellline = profileDataProvider.getSelectedChipsByElement(Profile.CELL_LINE,
                chipSelection);
        this.celllineToolTipRenderer.setSelectedChipsByProfileElement(selectedChipsByCellline);

        // Neoplasm
        Map<Factor, AbsoluteChipCount> chipCountsByNeoplasm = profileDataProvider.getChipCountsByListElement(Profile.NEOPLASM, chipSelection);
        // Neoplasm tooltips are refreshed in the same way.
        this.neoplasmToolTipRenderer.setChipCountByProfileElement(chipCountsByNeoplasm);
    
        Map<Factor, Set<Chip>> selectedChipsByNeoplasm = profileDataProvider.getSelectedChipsByElement(Profile.NEOPLASM,
                chipSelection);
        this.neoplasmToolTipRenderer.setSelectedChipsByProfileElement(selectedChipsByNeoplasm);
        
        // Anatomy-Neoplasm 
        Map<Factor, AbsoluteChipCount> chipCountsByAnatomyNeoplasm = profileDataProvider.getChipCountsByListElement(Profile.ANATOMY_NEOPLASM_CELL_LINE, chipSelection);
    	// The combined profile's tooltip renderer gets counts and selected chips keyed by
    	// Profile.ANATOMY_NEOPLASM_CELL_LINE.
    	this.anatomyCelllineNeoplasmToolTipRenderer.setChipCountByProfileElement(chipCountsByAnatomyNeoplasm);
        
    	Map<Factor, Set<Chip>> selectedChipsByAnatomyNeoplasm = profileDataProvider.getSelectedChipsByElement(Profile.ANATOMY_NEOPLASM_CELL_LINE, chipSelection);
    	this.anatomyCelllineNeoplasmToolTipRenderer.setSelectedChipsByProfileElement(selectedChipsByAnatomyNeoplasm);

        // Formatters
        ListView<Factor> anatomyView = profileDataProvider.getListView(Profile.ANATOMY, chipSelection);
        // FactorUtils.getDuplicates picks factors out of the list view's current elements, and the
        // formatter receives that set, so it is recomputed whenever the chip selection changes the
        // visible list.
        Set<Factor> anatomyDuplicateCaptions = FactorUtils.getDuplicates(anatomyView.getElements());
        this.anatomyFormatter.setDuplicates(anatomyDuplicateCaptions);
    
        ListView<Factor> celllineView = profileDataProvider.getListView(Profile.CELL_LINE, chipSelection);
        Set<Factor> celllineDuplicateCaptions = FactorUtils.getDuplicates(celllineView.getElements());
        // Repeated for cell lines, neoplasms and the combined profile; cell type gets no duplicate
        // set here.
        this.celllineFormatter.setDuplicates(celllineDuplicateCaptions);
        
        ListView<Factor> neoplasmView = profileDataProvider.getListView(Profile.NEOPLASM, chipSelection);
        Set<Factor> neoplasmDuplicateCaptions = FactorUtils.getDuplicates(neoplasmView.getElements());
        this.neoplasmFormatter.setDuplicates(neoplasmDuplicateCaptions);
        
        ListView<Factor> anatomyNeoplasmView = profileDataProvider.getListView(Profile.ANATOMY_NEOPLASM_CELL_LINE, chipSelection);
        Set<Factor> anatomyNeoplasmDuplicateCaptions = FactorUtils.getDuplicates(anatomyNeoplasmView.getElements());
        this.anatomyCelllineNeoplasmFormatter.setDuplicates(anatomyNeoplasmDuplicateCaptions);
        
        // Read once and applied to both the legend and the comparison value renderer, so the two
        // colour scales match.
        boolean greenBlackRedColorScheme = this.tool.getPreferences().isColorSchemeGreenBlackRed();
        this.legendPanel.setGreenScale(greenBlackRedColorScheme);
        this.comparisonValueRenderer.setGreenBlackRedColorScheme(greenBlackRedColorScheme);

        // Original sample IDs are shown only when the ORIGINAL_SAMPLE_ID annotation column is set
        // visible in preferences.
        this.chipFormatter.setShowOriginalSampleID(this.tool.getPreferences()
                .isVisibleAnnotationColumn(OptionalAnnotationColumn.ORIGINAL_SAMPLE_ID));
    }

    @Override
	public void searchChanged(SearchChangeEvent e) {
        // Search changes go to the currently active implementation only.
        getImplementation().searchChanged(e);
    }

	/**
	 * Controller events are ignored here; the body is empty.
	 */
	@Override
	public void controllerChanged(ControllerEvent e) {
	}

}
