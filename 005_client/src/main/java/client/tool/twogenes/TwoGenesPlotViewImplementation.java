/*
 * Base for the scatterplot view implementations. Each instance holds the plot, its decorators, the
 * dataset panel, the colour panel and a search manager for one profile configuration, and redraws
 * them from the tool's two selected measure items. update reads items 0 and 1 as the X and Y axes,
 * refreshes the dataset panel, writes Pearson and Spearman coefficients into the top decorator,
 * feeds the float pairs to the plot, and then calls updateComponents, telling it whether the
 * element list changed since the previous update. Plot selections are pushed to the tool
 * implementation before plotSelectionChanged runs, and colour panel commands go to
 * setColorOnProfileElements. Subclasses supply these hooks and assign rightYDecorator.
 */
package client.tool.twogenes;

import algo.hc.distance.CorrelationProvider;
import algo.hc.distance.PearsonCorrelationDistanceProvider;
import algo.hc.distance.SpearmanCorrelationDistanceProvider;

import client.chart.XDecorator;
import client.chart.decorator.TextXDecorator;
import client.chart.plot.onecategory.CategoryColorProvider;
import client.chart.plot.onecategory.ColoredDotScatterplot;
import client.chart.selector.SelectorEvent;
import client.chart.selector.SelectorListener;
import client.component.GVScrollableSplitPane;
import client.component.colorselection.ColorPanel;
import client.component.colorselection.ResettableColorPanel;
import client.component.search.SearchChangeEvent;
import client.component.search.SearchListener;
import client.component.search.SearchManager;
import client.constant.ColorConstants;
import client.constant.FontConstants;
import client.data.accessor.MatrixDataAccessor;
import client.export.DataExportOptions;
import client.export.ExportMatrix;
import client.export.provider.DataExportProvider;
import client.formatter.MeasureItemFormatter;
import client.model.ChipCount;
import client.model.measureitem.MeasureItem;
import client.tool.multiprofile.MultiProfileViewImplementation;
import client.tool.twogenes.configuration.TwoGenesViewConfiguration;
import client.tool.twogenes.visualization.TwoGenesDatasetPanel;
import client.usage.DataExportTracker;

import domain.category.ProfileElement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.Box;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import util.MapUtils;
import util.lang.FloatPair;

public abstract class TwoGenesPlotViewImplementation<Y extends ProfileElement, T, CC extends ChipCount> 
extends MultiProfileViewImplementation<
	TwoGenesPlotTool, 
	TwoGenesPlotToolImplementation<? extends ProfileElement, ?, ? extends ChipCount>,
	TwoGenesPlotView,
	TwoGenesPlotViewImplementation<? extends ProfileElement, ?, ? extends ChipCount>
>
implements SearchListener{
	
	private static final Logger logger = LoggerFactory.getLogger(TwoGenesPlotViewImplementation.class);
	
	
	private final TwoGenesDatasetPanel datasetPanel;
	private final TextXDecorator topXDecorator;
	private final TwoGenesDecoratedPlot<Y> decoratedPlot;
	/**
	 * Not assigned in this class; getRightYDecorator returns null until a subclass sets it.
	 */
	protected GVScrollableSplitPane rightYDecorator;
	
	private final MeasureItemFormatter measureItemFormatter;
	
	private final DataExportProvider<Y, T, CC> dataExportProvider;
	
	protected final CategoryColorProvider<Y> colorProvider;
	protected final ColorPanel colorPanel;
	
	
	
	protected final TwoGenesViewConfiguration<Y, T, CC> configuration;
	
	protected final SearchManager searchManager;
	
	/**
	 * Holds the list from the last update. It starts empty, so a first update with an empty list
	 * counts as unchanged, while any non-empty first list counts as changed.
	 */
	private List<Y> previousProfileElements;
	
	private final CorrelationProvider providerPearson;
	private final CorrelationProvider providerSpearman;
	
	
	public TwoGenesPlotViewImplementation(TwoGenesPlotTool tool, TwoGenesViewConfiguration<Y, T, CC> configuration) {
		super(tool, configuration.getProfile().getCaption());
		
		previousProfileElements = new ArrayList<Y>();
		
		this.configuration = configuration;
		dataExportProvider = configuration.getDataExportProvider();
		
		searchManager = new SearchManager();
		
		datasetPanel = new TwoGenesDatasetPanel();
		
		colorPanel = new ResettableColorPanel(ColorConstants.PALETTE1, Color.WHITE, false);
		
		// The colour provider is seeded with the colour panel's colours, so the panel must be
		// created first.
		colorProvider = new CategoryColorProvider<Y>(colorPanel.getColors());
		topXDecorator = new TextXDecorator("Correlation coefficients not available", FontConstants.DIALOG12);
		topXDecorator.setPrintable(true);
		
		decoratedPlot = new TwoGenesDecoratedPlot<Y>(colorProvider, configuration.getProfileElementFormatter());
		// getPlot delegates to decoratedPlot, so this line must come after decoratedPlot is
		// constructed.
		getPlot().setIndicatorLines(configuration.getIndicatorLines());

		
		
		measureItemFormatter = new MeasureItemFormatter(tool.getDataService(), tool.getPreferences());
		
	
		
		getPlot().addSelectorListener(new SelectorListener<List<Y>>(){			
			@Override
			public void selectorChanged(SelectorEvent<List<Y>> event) {
				List<Y> selectedElement = event.getSelectedElement();
	
				// The tool implementation learns of the selection before the subclass hook runs,
				// so the hook sees the tool's updated selection.
				getToolImplementation().setSelected(selectedElement);
				plotSelectionChanged(selectedElement);
			}
		});
		
		
		colorPanel.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				// selectedColor and clearColoring pass overwrite as true, while resetColoring
				// applies the default colour with overwrite false; any other command is ignored.
				switch(e.getActionCommand()){
				case "selectedColor" :
					setColorOnProfileElements(colorPanel.getSelectedColor(), true);
					break;
				case "clearColoring" :
					setColorOnProfileElements(colorProvider.getDefaultColor(), true);
					break;
				case "resetColoring" :
					setColorOnProfileElements(colorProvider.getDefaultColor(), false);
					break;
				default :
					break;			
				}
			}
		});

		
		providerPearson = new PearsonCorrelationDistanceProvider();
		providerSpearman = new SpearmanCorrelationDistanceProvider();
		
	}

			
	public TwoGenesDatasetPanel getDatasetPanel() {
		return datasetPanel;
	}

	public TwoGenesDecoratedPlot<Y> getDecoratedPlot() {
		return decoratedPlot;
	}

	public ColoredDotScatterplot<Y, FloatPair> getPlot() {
		return decoratedPlot.getPlot();
	}

	public XDecorator getTopXDecorator() {
		return topXDecorator;
	}

	public GVScrollableSplitPane getRightYDecorator() {
		return rightYDecorator;
	}
	
			

	@Override
	public DataExportOptions getDataExportOptions(String name){
		// Needs at least two selected measure items: index 0 is the X axis and index 1 is the Y
		// axis, matching update.
		MeasureItem xMeasureItem = tool.getSelectedMeasureItems().get(0);
		MeasureItem yMeasureItem = tool.getSelectedMeasureItems().get(1);
		
		return dataExportProvider.createDataExportOptions(Arrays.asList(xMeasureItem, yMeasureItem));
	}
	
	
	@Override
	public ExportMatrix getExportMatrix(DataExportOptions options){
		MeasureItem xMeasureItem = tool.getSelectedMeasureItems().get(0);
		MeasureItem yMeasureItem = tool.getSelectedMeasureItems().get(1);
		List<MeasureItem> measureItems = Arrays.asList(xMeasureItem, yMeasureItem);
				
		List<Y> profileElements = getToolImplementation().getProfileElements();
		Map<Y, CC> chipCountsByProfileElement = getToolImplementation().getChipCountsByProfileElement();
		// Chip counts are looked up in the order of profileElements, so each count lines up with
		// its element's row in the matrix.
		List<CC> chipCounts = MapUtils.getMapValues(chipCountsByProfileElement, profileElements);
		
		MatrixDataAccessor<MeasureItem, Y, T> dataAccessor = getToolImplementation().getDataAccessor();
		// Usage is recorded against the tool's platform with the item count, which is always two
		// here.
		DataExportTracker.update(tool.getPlatform(), measureItems.size());
		return dataExportProvider.createExportMatrix(measureItems, profileElements, chipCounts, dataAccessor, options, true);
	}
	
	
	
	@Override
	public void searchChanged(SearchChangeEvent event) {
		// Search handling is delegated entirely to this instance's search manager.
		searchManager.searchChanged(event);		
	}

	@Override
	protected void update() {
		logger.trace(getTaggedMessage("update called"));
		
		MeasureItem xMeasureItem = tool.getSelectedMeasureItems().get(0);
		MeasureItem yMeasureItem = tool.getSelectedMeasureItems().get(1);

		
		String nameMeasureItemX = measureItemFormatter.getText(xMeasureItem);
		String nameMeasureItemY = measureItemFormatter.getText(yMeasureItem);
		
		List<Y> profileElements = getToolImplementation().getProfileElements();
		
		// The dataset panel is refreshed before the change check and before the correlation and
		// plot are computed.
		updateDataset(profileElements, nameMeasureItemX, nameMeasureItemY, tool.getGenelSelection().getName());
				
		// This must run once per update, because it overwrites the stored list: a second call with
		// the same list would report no change.
		boolean profileElementsChanged = checkIfProfileElementsChanged(profileElements);


		List<FloatPair> floatPairs = tool.getImplementation().getFloatPairs(xMeasureItem, yMeasureItem);

		
		// With fewer than three pairs the decorator shows a too-few-points message instead of
		// coefficients.
		topXDecorator.setText(printCorrelation(floatPairs));
		
		decoratedPlot.setLabels(configuration.getScaleLegend(), nameMeasureItemX, nameMeasureItemY);
		
		decoratedPlot.update(profileElements, floatPairs);
		
		// Subclasses get the change flag, so they can do heavier rebuilding only when the element
		// list differs.
		updateComponents(profileElementsChanged);
		
	}
	
	
	/**
	 * Copies each pair's first value into v1 and second into v2 in list order, then gives both
	 * arrays to each provider. Two pairs return the too-few-points message. Otherwise both results
	 * are cast to float and formatted with three decimals in a six-wide field, so a value of
	 * 0.8234 prints as " 0.823".
	 */
	private String printCorrelation(List<FloatPair> floatPairs){		
		int numPairs = floatPairs.size();	
		if (numPairs < 3)
			return "Correlation cannot be computed (too few points)";
		
		
		float[] v1 = new float[numPairs];
		float[] v2 = new float[numPairs];
		
		int i = 0;
		logger.debug("Computing correlation coefficients on {} points...", numPairs);
	
		for (FloatPair pair : floatPairs){
			v1[i] = pair.getFirst();
			v2[i] = pair.getSecond();
			++i;
		}
	
				
		float pearsonCorr = (float)providerPearson.getCorrelation(v1, v2);
		float spearmanCorr = (float)providerSpearman.getCorrelation(v1, v2);
		
		return String.format("Correlation coefficients: Pearson's =%6.3f  /  Spearman's =%6.3f", pearsonCorr, spearmanCorr); 
		
	}
	
	
	
	@Override
	protected void reset() {
		logger.trace(getTaggedMessage("reset called"));
	}
	
	@Override
	protected String getMessage() {
		// This implementation supplies no message.
		return null;
	}
	
	
	/**
	 * Adds a vertical strut of the given height on the west side of the top decorator, which gives
	 * the decorator at least that height.
	 */
	protected void setPlotTopXDecoratorHeight(int height){
		topXDecorator.add(Box.createVerticalStrut(height), BorderLayout.WEST);
	}
	

	
	protected abstract void updateComponents(boolean profileElementsChanged);
	
	protected abstract void plotSelectionChanged(List<Y> selectedElements);
	
	protected abstract void setColorOnProfileElements(Color color,  boolean overwrite);


	
	private void updateDataset(List<Y> profileElements, String nameMeasureItemX, String nameMeasureItemY, String selectionName){
		// The panel shows the element count together with the tool's current profile and chip
		// selection.
		datasetPanel.setProfileDataset(
				profileElements.size(), 
				tool.getCurrentProfile(),
				tool.getChipSelection());

		datasetPanel.setGenesDataset(nameMeasureItemX, nameMeasureItemY, selectionName);		
	}
	
	
	private TwoGenesPlotToolImplementation<Y, T, CC> getToolImplementation(){
		// Unchecked cast: the tool's implementation must share this view's Y, T and CC parameters,
		// or a later use of its results fails.
		return (TwoGenesPlotToolImplementation<Y, T, CC>)tool.getImplementation();		
	}
	

	/**
	 * Compares the lists position by position with equals, so the same elements in a new order
	 * count as changed, and a different size counts as changed without any comparison. Afterwards
	 * the new list reference itself is stored, not a copy.
	 */
	private boolean checkIfProfileElementsChanged(List<Y> profileElements){
		//checks if new profile elements are passed
		boolean profileElementsChanged = false;
		if (profileElements.size() == previousProfileElements.size()){
			for (int i=0; i<profileElements.size(); ++i){
				if (!profileElements.get(i).equals(previousProfileElements.get(i))){
					profileElementsChanged = true;
					break;
				}
			}
		}
		else
			profileElementsChanged = true;
		
		previousProfileElements = profileElements;		
		return profileElementsChanged;
		
		
	}
	
	
	
	
	
			
	
}
