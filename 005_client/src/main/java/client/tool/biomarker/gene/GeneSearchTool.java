/*
 * Holds the shared logic of gene searches whose categories are annotation-group nodes built from a
 * fixed base condition plus optional conditions the user picks in the toolbar. updateSelectorData
 * asks the tree-view provider for the tree and its per-node chip sets, chip counts and factor
 * duplicates. The provider rebuilds only after setDirtyData has marked it dirty. updateData resets
 * the selection to every tree node, and getWorker then reads the view's chosen targets and bases
 * and the toolbar's limit and threshold to start a search. The toolbar and view must exist before
 * these run, because selector updates and workers read from them.
 */
package client.tool.biomarker.gene;

import client.base.Genevestigator;
import client.data.accessor.MatrixDataAccessor;
import client.model.AbsoluteChipCount;
import client.model.measureitem.MeasureItem;
import client.model.selection.ChipSelection;
import client.tool.ToolProperties;
import client.tool.biomarker.AbstractBiomarkerToolBar;
import client.tool.biomarker.BiomarkerTool;
import client.tool.biomarker.BiomarkerView;
import client.tool.biomarker.worker.BiomarkerPostProcessor;
import client.tool.biomarker.worker.BiomarkerWorker;
import client.tool.metaprofile.condition.Condition;
import client.tool.metaprofile.condition.annotationgroup.AnnotationGroupNode;
import client.tool.metaprofile.condition.dataprovider.AnnotationGroupNodeProvider;
import client.tool.metaprofile.condition.dataprovider.TreeViewProvider;

import domain.category.Profile;
import domain.category.TruePredicate;
import domain.category.tree.TreeView;
import domain.experiment.Chip;
import domain.factor.Factor;
import domain.organism.Platform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.MapUtils;
import util.math.statistics.AbsoluteStatistics;

public abstract class GeneSearchTool extends BiomarkerTool<MatrixDataAccessor<MeasureItem, AnnotationGroupNode, AbsoluteStatistics>, AnnotationGroupNode> {

	/**
	 * Preset into the toolbar when it is created and later passed to the worker as the minimum
	 * average filter.
	 */
	public static final float DEFAULT_MIN_AVG_THRESHOLD = 50f;

	private final Condition baseCondition;
	/**
	 * Offered in the toolbar's conditions panel; an empty list means no panel is built.
	 */
	private final List<Condition> optionalConditions;
	/**
	 * Passed to the conditions panel to choose exclusive or non-exclusive selection.
	 */
	private final boolean exclusiveConditions;

	private AnnotationGroupNodeProvider annotationGroupProvider;
	private TreeViewProvider treeViewProvider;

	/**
	 * Null until updateSelectorData runs; later replaced by the provider's tree or by an empty
	 * tree when there is no platform.
	 */
	private TreeView<AnnotationGroupNode> treeView;

	private GeneSearchView view;

	private GeneSearchToolBar toolBar;

	/**
	 * Set by updateData to every tree node; it drives the annotation headers and the grouping by
	 * condition.
	 */
	private List<AnnotationGroupNode> profileElements;
	/**
	 * Null until updateSelectorData runs, so hasValidParameters must not be called before it.
	 */
	private Map<AnnotationGroupNode, Set<Chip>> chipsByProfileElement;
	private Map<AnnotationGroupNode, AbsoluteChipCount> chipCountsByProfileElement;
	private List<AnnotationGroupNode> selectedTargets;
	private List<AnnotationGroupNode> selectedBases;
	private Set<Factor> factorDuplicates;

	/**
	 * The selection lists start empty so their getters never return null before the first update,
	 * while the tree and the chip maps stay null until selector data is loaded.
	 */
	public GeneSearchTool(ToolProperties properties, Genevestigator genevestigator, Condition baseCondition, List<Condition> optionalConditions, boolean exclusiveConditions) {
		super(properties, genevestigator);
		this.baseCondition = baseCondition;
		this.optionalConditions = optionalConditions;
		this.exclusiveConditions = exclusiveConditions;
		annotationGroupProvider = new AnnotationGroupNodeProvider(genevestigator);
		treeViewProvider = new TreeViewProvider(genevestigator, annotationGroupProvider);
		selectedTargets = Collections.emptyList();
		selectedBases = Collections.emptyList();
		profileElements = Collections.emptyList();
	}

	@Override
	protected final AbstractBiomarkerToolBar<? extends BiomarkerTool<?, ?>> createBiomarkerToolBar() {
		// The toolbar is kept in a field because getWorker and getSelectedOptionalConditions read
		// its current settings.
		toolBar = new GeneSearchToolBar(getHelpAction(), genevestigator, this);
		toolBar.setMinAvgThreshold(DEFAULT_MIN_AVG_THRESHOLD);
		return toolBar;
	}

	@Override
	protected BiomarkerView<? extends BiomarkerTool<?, AnnotationGroupNode>, AnnotationGroupNode> createView() {
		view = new GeneSearchView(this);
		return view;
	}

	@Override
	public boolean hasContentForCurrentSelection() {
		// Content exists only if the base check passes and the tree holds at least one node; a
		// null tree counts as no content.
		boolean hasContentForCurrentSelection = super.hasContentForCurrentSelection();
		if (hasContentForCurrentSelection) {
			hasContentForCurrentSelection = treeView != null && treeView.size() > 0;
		}
		return hasContentForCurrentSelection;
	}

	@Override
	public boolean hasValidParameters() {
		int chipCount = 0;
		// Counts chips over all selected targets, and a target missing from the map adds zero. For
		// example, targets with 3 and 0 chips give 3, which passes; all-empty targets give 0,
		// which fails.
		for (AnnotationGroupNode target : view.getSelectedTargets()) {
			Set<Chip> chips = chipsByProfileElement.get(target);
			chipCount += chips != null ? chips.size() : 0;
		}
		return chipCount > 0 && super.hasValidParameters();
	}

	@Override
	protected void setDirtyData() {
		super.setDirtyData();
		// Marks the provider dirty so the next updateSelectorData rebuilds the tree instead of
		// reusing the cached one.
		treeViewProvider.setDirty(true);
	}

	@Override
	protected void updateSelectorData() {
		Platform platform = getPlatform();
		if (platform != null) {
			// The rebuild happens only when the data is dirty; otherwise the fields are refilled
			// from the provider's last results.
			if (treeViewProvider.isDirty()) {
				ChipSelection chipSelection = getChipSelection();
				// Reads the toolbar's selected conditions, so the toolbar must already exist.
				treeViewProvider.update(chipSelection, baseCondition, getSelectedOptionalConditions());
			}
			chipsByProfileElement = treeViewProvider.getChipsByProfileElement();
			treeView = treeViewProvider.get();
			chipCountsByProfileElement = treeViewProvider.getChipCountsByProfileElement();
			factorDuplicates = treeViewProvider.getFactorDuplicates();
		} else {
			// Without a platform, empty placeholders replace the provider data so later calls such
			// as getNumberOfCategories do not see null.
			chipsByProfileElement = new HashMap<>(0);
			treeView = new TreeView<>(AnnotationGroupNode.class, new TruePredicate(), new ArrayList<>(0));
			chipCountsByProfileElement = new HashMap<>(0);
			factorDuplicates = Collections.emptySet();
		}
	}

	@Override
	protected void updateData() {
		// Clears the targets, makes every tree node a base and a profile element, and empties the
		// measure items, which leaves the search needing a fresh target choice.
		selectedTargets = new ArrayList<>();
		selectedBases = treeView.getElements();
		profileElements = selectedBases;
		measureItems.clear();
	}

	@Override
	protected BiomarkerWorker<MatrixDataAccessor<MeasureItem, AnnotationGroupNode, AbsoluteStatistics>> getWorker(
			Genevestigator genevestigator, ChipSelection chipSelection,
			BiomarkerPostProcessor<MatrixDataAccessor<MeasureItem, AnnotationGroupNode, AbsoluteStatistics>> postProcessor) {
		Set<Chip> chips = chipSelection.getChips();
		Platform platform = chipSelection.getPlatform();
		// The view's selections are stored in the fields so their getters report what the running
		// search used.
		selectedTargets = view.getSelectedTargets();
		selectedBases = view.getSelectedBases();
		int numResults = toolBar.getLimit();
		float minAvgThreshold = toolBar.getMinAvgThreshold();
		return new GeneSearchTreeViewWorker(genevestigator, platform, getPreferredGenelType(), chips, treeView, selectedTargets, selectedBases, chipsByProfileElement, numResults, minAvgThreshold, postProcessor);
	}

	@Override
	public int getNumberOfCategories() {
		return treeView.size();
	}

	@Override
	public Profile getCurrentProfile() {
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
		return toolBar.getSelectedConditions();
	}

	public List<String> getAnnotationGroupHeaders() {
		// Requires at least one profile element, since the headers are read from the first one.
		return profileElements.get(0).getAnnotationGroup().getGroups().getHeaders();
	}

	public boolean hasPrimaryCellMixture() {
		return annotationGroupProvider.hasPrimaryCellMixture();
	}

	public List<AnnotationGroupNode> getSelectedBases() {
		return selectedBases;
	}

	public List<AnnotationGroupNode> getSelectedTargets() {
		return selectedTargets;
	}

	public TreeView<AnnotationGroupNode> getTreeView() {
		return treeView;
	}

	public Map<Condition, List<AnnotationGroupNode>> getProfileElementsByCondition() {
		Map<Condition, List<AnnotationGroupNode>> elementsByCondition = null;
		// Returns null rather than an empty map when there are no profile elements. Otherwise each
		// node is keyed by the provider's group condition at its annotation index.
		if (profileElements.size() > 0) {
			List<Condition> conditions = treeViewProvider.getGroupConditions();
			elementsByCondition = MapUtils.createMultiMap(profileElements, e -> conditions.get(e.getAnnotationIndex()));
		}
		return elementsByCondition;
	}

	public Map<AnnotationGroupNode, AbsoluteChipCount> getChipCountsByProfileElement() {
		return chipCountsByProfileElement;
	}

	public Map<AnnotationGroupNode, Set<Chip>> getChipsByProfileElement() {
		return chipsByProfileElement;
	}

	public Set<Factor> getFactorDuplicates() {
		return factorDuplicates;
	}

}
