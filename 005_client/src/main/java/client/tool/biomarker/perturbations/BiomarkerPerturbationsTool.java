/*
 * Runs a biomarker search over perturbation comparisons. Toolbar panels hold the target log-ratio,
 * p-value and tolerance thresholds; updateSelectorData loads the comparison tree, chip counts and
 * treatment and control chip sets for the current chip selection; updateData resets to all tree
 * elements as bases with no targets. getWorker copies the view's up, down and base selections and
 * the panel values into a BiomarkerComparisonWorker. The view field is set only in createView and
 * the panels only in createBiomarkerToolBar, so getWorker needs both to have run first.
 */
package client.tool.biomarker.perturbations;

import client.base.Genevestigator;
import client.component.FloatSelectionPanel;
import client.component.PercentSelectionPanel;
import client.component.RatioSelectionPanel;
import client.constant.ToolConstants;
import client.data.accessor.MatrixDataAccessor;
import client.formatter.FloatObjectFormatter;
import client.model.ComparisonChipCount;
import client.model.measureitem.MeasureItem;
import client.model.profile.cache.RelativeProfileDataProvider;
import client.model.selection.ChipSelection;
import client.tool.ToolPermission;
import client.tool.biomarker.AbstractBiomarkerToolBar;
import client.tool.biomarker.BiomarkerTool;
import client.tool.biomarker.worker.BiomarkerComparisonWorker;
import client.tool.biomarker.worker.BiomarkerPostProcessor;
import client.tool.biomarker.worker.BiomarkerWorker;

import domain.category.Profile;
import domain.category.TruePredicate;
import domain.category.tree.ComparisonNode;
import domain.category.tree.TreeView;
import domain.experiment.Chip;
import domain.organism.Platform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.lang.Pair;
import util.math.statistics.ComparisonStatistics;

@ToolPermission("T_CS_PERT")
public class BiomarkerPerturbationsTool extends BiomarkerTool<MatrixDataAccessor<MeasureItem, ComparisonNode, ComparisonStatistics>, ComparisonNode> {
	private static final long serialVersionUID = 1L;

	/**
	 * Default for the minimum target |log ratio| panel; the p-value default 0.05 is one of the
	 * choices offered by its panel.
	 */
	private static final float	DEFAULT_MIN_TRAGET_RATIO	= 0.5F;
	private static final float	DEFAULT_MAX_TARGET_PVALUE	= 0.05F;
	private static final float	DEFAULT_TOLERANCE			= 0F;

	private List<ComparisonNode> selectedUpTargets;
	private List<ComparisonNode> selectedDownTargets;
	private List<ComparisonNode> selectedBases;
	
	private Map<ComparisonNode, ComparisonChipCount> chipCountsByComparisonNode;
	private Map<ComparisonNode, Set<Chip>> treatmentChipsByComparisonNode;
	private Map<ComparisonNode, Set<Chip>> controlChipsByComparisonNode;
	
	private TreeView<ComparisonNode> treeView;
	
	private RatioSelectionPanel minTargetRatioPanel;
	private FloatSelectionPanel maxTargetPValuePanel;
	private PercentSelectionPanel tolerancePanel;
	
	private BiomarkerPerturbationsView view;

	public BiomarkerPerturbationsTool(Genevestigator genevestigator) {
		super(ToolConstants.BIOMARKER_PERTURBATIONS, genevestigator);
	}

	@Override
	protected AbstractBiomarkerToolBar<? extends BiomarkerTool<?, ?>> createBiomarkerToolBar() {
		biomarkerToolBar = new BiomarkerPerturbationsToolBar(getHelpAction(), genevestigator, this);
		
		minTargetRatioPanel = new RatioSelectionPanel("Min. Target |Logratio|: ", 0, 2, 0.1F);
		minTargetRatioPanel.setValue(DEFAULT_MIN_TRAGET_RATIO);
		biomarkerToolBar.addLeft(minTargetRatioPanel);
		biomarkerToolBar.addLeftStrut();
		
		maxTargetPValuePanel = new FloatSelectionPanel("Max. Target p-value: ", new float[] { 0.001F, 0.005F, 0.01F, 0.05F, 1 }, new FloatObjectFormatter());
		maxTargetPValuePanel.setValue(DEFAULT_MAX_TARGET_PVALUE);
		biomarkerToolBar.addLeft(maxTargetPValuePanel);
		biomarkerToolBar.addLeftStrut();
		
		tolerancePanel = new PercentSelectionPanel("Tolerance %: ", 0, 0.1F, 0.01F);
		tolerancePanel.setValue(DEFAULT_TOLERANCE);
		biomarkerToolBar.addLeft(tolerancePanel);
		
		return biomarkerToolBar;
	}

	@Override
	protected BiomarkerPerturbationsView createView() {
		view = new BiomarkerPerturbationsView(this);
		return view;
	}
	
	@Override
	public boolean hasContentForCurrentSelection() {
		// Content needs both the base check and a loaded tree with at least one node; a null tree,
		// before updateSelectorData has run, counts as no content.
		boolean hasContentForCurrentSelection = super.hasContentForCurrentSelection();
		if (hasContentForCurrentSelection)
			hasContentForCurrentSelection = treeView != null && treeView.size() > 0;
		return hasContentForCurrentSelection;
	}
	
	@Override
	public Profile getCurrentProfile() {
		return Profile.PERTURBATION;
	}
	
	@Override
	protected void updateSelectorData() {
		Platform platform = getPlatform();
		// Without a platform, an empty tree and empty maps are installed so the getters and
		// getNumberOfCategories work on empty data instead of null.
		if (platform != null) {
			RelativeProfileDataProvider profileDataProvider = genevestigator.getRelativeProfileDataProvider();
			ChipSelection chipSelection = getChipSelection();
			treeView = profileDataProvider.getTreeView(Profile.PERTURBATION, ComparisonNode.class, chipSelection);
			chipCountsByComparisonNode = profileDataProvider.getChipCountsByTreeNode(Profile.PERTURBATION, ComparisonNode.class, chipSelection);
			// The pair holds treatment chips first and control chips second, per comparison node.
			Pair<Map<ComparisonNode, Set<Chip>>, Map<ComparisonNode, Set<Chip>>> chipsByElement = profileDataProvider.getSelectedChipsByElement(Profile.PERTURBATION, chipSelection);
			treatmentChipsByComparisonNode = chipsByElement.getFirst();
			controlChipsByComparisonNode = chipsByElement.getSecond();
		}
		else {
			treeView = new TreeView<ComparisonNode>(ComparisonNode.class, new TruePredicate(), new ArrayList<ComparisonNode>(0));
			chipCountsByComparisonNode = new HashMap<ComparisonNode, ComparisonChipCount>(0);
			treatmentChipsByComparisonNode = Collections.emptyMap();
			controlChipsByComparisonNode = Collections.emptyMap();
		}
	}
	
	@Override
	protected void updateData() {
		selectedUpTargets = new ArrayList<ComparisonNode>();
		selectedDownTargets = new ArrayList<ComparisonNode>();
		// After a data reload all tree elements become bases, both target lists are empty and
		// earlier measure items are cleared.
		selectedBases = treeView.getElements();
		measureItems.clear();
	}

	@Override
	protected BiomarkerWorker<MatrixDataAccessor<MeasureItem, ComparisonNode, ComparisonStatistics>> getWorker(Genevestigator genevestigator, ChipSelection chipSelection, BiomarkerPostProcessor<MatrixDataAccessor<MeasureItem, ComparisonNode, ComparisonStatistics>> postProcessor) {
		Set<Chip> chips = chipSelection.getChips();
		Platform platform = chipSelection.getPlatform();

		// Selections are read from the view when the worker is created, so the getters afterwards
		// return exactly what this worker was given.
		selectedUpTargets = view.getSelectedUpTargets();
		selectedDownTargets = view.getSelectedDownTargets();
		selectedBases = view.getSelectedBases();
				
		int numResults = biomarkerToolBar.getLimit();
		float minTargetRatio = minTargetRatioPanel.getValue();
		float maxTargetPValue = maxTargetPValuePanel.getValue();
		float tolerance = tolerancePanel.getValue();
		return new BiomarkerComparisonWorker(genevestigator, platform, getPreferredGenelType(), chips, treeView, 
				selectedUpTargets, selectedDownTargets, selectedBases, treatmentChipsByComparisonNode, controlChipsByComparisonNode,
				numResults, minTargetRatio, maxTargetPValue, tolerance, postProcessor);
	}

	@Override
	public int getNumberOfCategories() {
		// Counts only leaf nodes, not the inner nodes of the tree.
		return treeView.getLeafCount();
	}
	
	public TreeView<ComparisonNode> getTreeView() {
		return treeView;
	}

	public Map<ComparisonNode, ComparisonChipCount> getChipCountByComparisonNode() {
		return chipCountsByComparisonNode;
	}
	
	public Map<ComparisonNode, Set<Chip>> getTreatmentChipsByComparisonNode() {
		return treatmentChipsByComparisonNode;
	}
	
	public Map<ComparisonNode, Set<Chip>> getControlChipsByComparisonNode() {
		return controlChipsByComparisonNode;
	}
	
	public List<ComparisonNode> getSelectedBases() {
		return selectedBases;
	}
	
	public List<ComparisonNode> getSelectedDownTargets() {
		return selectedDownTargets;
	}

	public List<ComparisonNode> getSelectedUpTargets() {
		return selectedUpTargets;
	}
}
