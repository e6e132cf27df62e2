/*
 * Base master view for condition search that turns per-category statistics into chart data.
 * Because initialize() is overridden as a no-op, the constructor runs the superclass initialize
 * and then the listener setup itself, after isSorted has been stored. The helpers average each
 * category's mean over a set of measure items and pair those averages with chip counts for the
 * displayed categories. Subclasses fill signatureDataProvider and avgdSignalMeanByFactor and name
 * their statistics class.
 */
package client.tool.metaprofile.condition.view;

import client.chart.controller.YController;
import client.data.accessor.MatrixDataAccessor;
import client.model.AbsoluteChipCount;
import client.model.ValuedChipCount;
import client.model.measureitem.MeasureItem;
import client.tool.masterdetail.master.ControllerProvider;
import client.tool.masterdetail.master.MasterView;
import client.tool.metaprofile.condition.ConditionSearchTool;
import client.tool.metaprofile.condition.annotationgroup.AnnotationGroupNode;
import client.tool.metaprofile.condition.annotationgroup.AnnotationGroupNodeAbsoluteStatisticsSignatureDataProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.math.statistics.AbsoluteStatistics;

public abstract class ConditionSearchMasterView<T extends AbsoluteStatistics> 
		extends MasterView<ConditionSearchTool, MeasureItem, AnnotationGroupNode, T, AbsoluteChipCount> {

	/**
	 * Column header for the right-hand decorator that shows each category's average expression
	 * next to its chip count.
	 */
	protected final static String YDECORATOR_COLHEADER = "avg. expr.";
	protected boolean isSorted;
	
	protected AnnotationGroupNodeAbsoluteStatisticsSignatureDataProvider signatureDataProvider;
	/**
	 * Maps each category to its mean averaged over the sorting measure items. It feeds both the
	 * row sort and the valued chip counts.
	 */
	protected Map<AnnotationGroupNode, Float> avgdSignalMeanByFactor;
	
	public ConditionSearchMasterView(ConditionSearchTool tool, 
			ControllerProvider<AnnotationGroupNode> controllerProvider, 
			boolean isSorted) {
		super(tool, controllerProvider);
		
		this.isSorted = isSorted;
		
		// The superclass initialize runs here rather than from the overridden hook, so isSorted is
		// already set when it runs; listeners are registered only afterwards.
		super.initialize();
		initializeListeners();
	}

	@Override
	protected void initialize() {
		//instead we call both initialize() methods explicitly in the constructor
	}

	protected void initializeListeners() {
		YController<AnnotationGroupNode> controller = controllerProvider.getController();
		controller.addControllerListener(this);
	}
	
	@Override
	public List<String> getDataExportOptionsNames() {
		return Arrays.asList(tool.getCurrentProfile().getCaption());
	}
	
	@Override
	public List<String> getImageExportNames() {
		return Arrays.asList(tool.getCurrentProfile().getCaption());
	}
	
	
	@Override
	protected void updateDataset(int numCategories, List<MeasureItem> measureItems) {
		// With no optional conditions selected, the profile's own category description labels the
		// dataset; otherwise the generic label "categories" is used.
		String categoryDescription = tool.getSelectedOptionalConditions().size() == 0 ? 
				tool.getCurrentProfile().getCategoryDescription() : "categories";
		super.updateDataset(numCategories, categoryDescription, measureItems);
	}
	
	@SuppressWarnings("unchecked")
	protected MatrixDataAccessor<MeasureItem, AnnotationGroupNode, T> getDataAccessor() {
		return (MatrixDataAccessor<MeasureItem, AnnotationGroupNode, T>) tool.getDataAccessor();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected MatrixDataAccessor<MeasureItem, AnnotationGroupNode, T> getDataExportDataAccessor() {
		return (MatrixDataAccessor<MeasureItem, AnnotationGroupNode, T>) tool.getDataAccessor();
	}
	
	protected abstract Class<T> getStatisticsClass();
	
	/**
	 * The result follows the order of displayedCategories, one entry per category. A category
	 * missing from either map gets a null count or a null value in its ValuedChipCount.
	 */
	protected List<ValuedChipCount<AbsoluteChipCount>> computeValuedChipCounts(
			List<AnnotationGroupNode> displayedCategories, 
			Map<AnnotationGroupNode, AbsoluteChipCount> countByCategory, 
			Map<AnnotationGroupNode, Float> valueByCategory) {
		List<ValuedChipCount<AbsoluteChipCount>> valuedChipCounts = new ArrayList<>();
		for(AnnotationGroupNode category : displayedCategories) {
			valuedChipCounts.add(new ValuedChipCount<>(countByCategory.get(category), valueByCategory.get(category)));
		}
		
		return valuedChipCounts;
	}
	
	/**
	 * Returns an empty map when there are no items or no categories, which also avoids dividing by
	 * a zero size. For example, means of 4.0 and 6.0 over two items give norm 0.5 and a stored
	 * average of 5.0. Categories not passed in are absent from the map.
	 */
	protected Map<AnnotationGroupNode, Float> getAveragedSignalMeanByFactor(
			List<AnnotationGroupNode> categories, List<MeasureItem> measureItems, 
			MatrixDataAccessor<MeasureItem, AnnotationGroupNode, AbsoluteStatistics> dataAccessor) { 
		Map<AnnotationGroupNode, Float> map = new HashMap<>(categories.size());
		
		if(measureItems.isEmpty() || categories.isEmpty()) {
			return map;
		}
		double norm = 1d/measureItems.size();
		
		for(AnnotationGroupNode category : categories) {
			double average = 0;
			for(MeasureItem measureItem : measureItems) {
				// A single NaN mean makes the category's average NaN, and SignalComparator then
				// orders that category last.
				average += dataAccessor.get(measureItem, category).getMean();
			}
			average *= norm;
			map.put(category, (float) average);
		}
		
		return map;
	}
	
}
