/*
 * Shared base of the condition search tools: each subclass fixes a base condition, a list of
 * optional conditions and whether those options exclude each other. The constructor creates a
 * ConditionSearchToolDataProvider and hands the tool to it. The toolbar, built later through
 * createMetaProfileToolBar, holds the selected options. Six views, a boxplot, a scatterplot and a
 * heat map each in list and tree form, are registered. Chip transfer gathers the chips of the
 * displayed annotation groups.
 */
package client.tool.metaprofile.condition;

import client.base.Genevestigator;
import client.model.AbsoluteChipCount;
import client.model.measureitem.MeasureItem;
import client.tool.ToolProperties;
import client.tool.View;
import client.tool.masterdetail.MasterDetailTool;
import client.tool.metaprofile.MetaProfileTool;
import client.tool.metaprofile.ViewNames;
import client.tool.metaprofile.condition.annotationgroup.AnnotationGroupNode;
import client.tool.metaprofile.condition.annotationgroup.AnnotationGroupNodeTableControllerProvider;
import client.tool.metaprofile.condition.annotationgroup.AnnotationGroupNodeTreeControllerProvider;
import client.tool.metaprofile.condition.dataprovider.ConditionSearchToolDataProvider;
import client.tool.metaprofile.condition.view.ConditionSearchBoxplotView;
import client.tool.metaprofile.condition.view.ConditionSearchHeatMapView;
import client.tool.metaprofile.condition.view.ConditionSearchScatterplotView;
import client.toolbar.MetaProfileToolBar;
import client.transfer.ChipTransferable;
import client.transfer.SignatureTransferable;

import domain.category.Profile;
import domain.experiment.Chip;
import domain.factor.Factor;
import domain.organism.Platform;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.math.statistics.AbsoluteStatistics;

public abstract class ConditionSearchTool 
	extends MasterDetailTool<
			MeasureItem, 
			AnnotationGroupNode, 
			AbsoluteStatistics, 
			AbsoluteChipCount> 
	implements ChipTransferable, SignatureTransferable {

	private static final long serialVersionUID = 1L;
	private final Condition baseCondition;
	private final List<Condition> optionalConditions;
	private final boolean exclusiveConditions;
	/**
	 * Same object as the inherited toolDataProvider, kept with its concrete type so
	 * condition-specific methods can be called on it.
	 */
	private ConditionSearchToolDataProvider conditionSearchToolDataProvider;
	/**
	 * Assigned only in createMetaProfileToolBar; getSelectedOptionalConditions needs that to have
	 * run first.
	 */
	private ConditionSearchToolBar conditionSearchToolBar;
	
	protected ConditionSearchTool(ToolProperties properties, Genevestigator genevestigator, 
			Condition baseCondition, List<Condition> optionalConditions, boolean exclusiveConditions) {
		super(properties, genevestigator, new ConditionSearchToolDataProvider(genevestigator));
		this.baseCondition = baseCondition;
		this.optionalConditions = optionalConditions;
		this.exclusiveConditions = exclusiveConditions;
		// The cast expects toolDataProvider to hold the provider passed to super above.
		conditionSearchToolDataProvider = (ConditionSearchToolDataProvider)toolDataProvider;
		conditionSearchToolDataProvider.setTool(this);
	}

	@Override
	protected MetaProfileToolBar<ConditionSearchTool> createMetaProfileToolBar() {
		conditionSearchToolBar = new ConditionSearchToolBar(this, getHelpAction(), genevestigator);
		return conditionSearchToolBar;
	}

	@Override
	protected void createMetaProfileViews(List<View<? extends MetaProfileTool<?, ?, ?, ?>>> views) {
		// Every chart comes in a list form with a table controller and a tree form with a tree
		// controller, each view getting its own controller provider.
		views.add(new ConditionSearchBoxplotView(this, genevestigator, ViewNames.BOXPLOT_LIST, 
				new AnnotationGroupNodeTableControllerProvider(getDataService()),
				true));
		views.add(new ConditionSearchBoxplotView(this, genevestigator, ViewNames.BOXPLOT_TREE, 
				new AnnotationGroupNodeTreeControllerProvider(getDataService()),
				false));
		views.add(new ConditionSearchScatterplotView(this, genevestigator, ViewNames.SCATTERPLOT_LIST, 
				new AnnotationGroupNodeTableControllerProvider(getDataService()),
				true));
		views.add(new ConditionSearchScatterplotView(this, genevestigator, ViewNames.SCATTERPLOT_TREE, 
				new AnnotationGroupNodeTreeControllerProvider(getDataService()),
				false));
		views.add(new ConditionSearchHeatMapView(this, genevestigator, ViewNames.HEATMAP_LIST, 
				new AnnotationGroupNodeTableControllerProvider(getDataService()),
				true));
		views.add(new ConditionSearchHeatMapView(this, genevestigator, ViewNames.HEATMAP_TREE, 
				new AnnotationGroupNodeTreeControllerProvider(getDataService()),
				false));
	}

	@Override
	protected void setDirtyData() {
		// Runs the inherited handling first, then marks the condition provider dirty as well.
		super.setDirtyData();
		conditionSearchToolDataProvider.setDirtyData();
	}
	
	@Override
	public Profile getCurrentProfile() {
		// The profile always comes from the base condition; CELL_STATES, which has no profile, is
		// never a base in the tools shown.
		return baseCondition.getProfile();
	}

	public Condition getBaseCondition() {
		return baseCondition;
	}

	public List<Condition> getOptionalConditions() {
		return optionalConditions;
	}

	public boolean areExclusiveConditions() {
		return exclusiveConditions;
	}

	public List<Condition> getSelectedOptionalConditions() {
		// Reads the toolbar's live toggle state, which is empty when the tool has no optional
		// conditions.
		return conditionSearchToolBar.getSelectedConditions();
	}

	public List<String> getAnnotationGroupHeaders() {
		return conditionSearchToolDataProvider.getAnnotationGroups().getHeaders();
	}

	public Map<AnnotationGroupNode, Set<Chip>> getAllChipsByProfileElement() {
		return conditionSearchToolDataProvider.getAllChipsByProfileElement();
	}

	public boolean hasPrimaryCellMixture() {
		return conditionSearchToolDataProvider.hasPrimaryCellMixture();
	}

	public Set<Factor> getFactorDuplicates() {
		return conditionSearchToolDataProvider.getFactorDuplicates();
	}

	@Override
	public Map<Platform, List<Chip>> getChipsByPlatform() {
		// Joins the chips of every displayed group, in display order, under the one platform from
		// getPlatform(); groups missing from the selected map are skipped. A chip found in two
		// groups appears twice, because the list does not merge the sets. Example: displayed
		// groups A and B, with A mapped to {c1, c2} and B absent, give {platform: [c1, c2]}. If no
		// chip is found, the map is empty.
		Map<Platform, List<Chip>> chipsByPlatform = new LinkedHashMap<>();
		Map<AnnotationGroupNode, Set<Chip>> selectedChipsByFactor = getChipsByProfileElement();
		List<Chip> chips = new ArrayList<>();
		List<AnnotationGroupNode> displayedElements = getDisplayedElements();
		for (AnnotationGroupNode element: displayedElements) {
			Set<Chip> chipsOfFactor = selectedChipsByFactor.get(element);
			if (chipsOfFactor != null) {
				chips.addAll(chipsOfFactor);
			}
		}
		if (!chips.isEmpty()) {
			chipsByPlatform.put(getPlatform(), chips);
		}
		return chipsByPlatform;
	}
}
