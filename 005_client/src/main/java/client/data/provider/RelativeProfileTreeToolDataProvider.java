/*
 * Supplies the tree-shaped data for a tool comparing treatment and control chips. The tree view,
 * the chip counts and the chips per comparison node all come from the shared relative profile data
 * provider for the given chip selection. updateData must run before getDataAccessor,
 * getTreatmentChipsByElement or getControlChipsByElement return anything but null. It fills the
 * treatment and control chip maps and builds a ComparisonStatisticsAccessor over the tree's nodes.
 * Each later call replaces all three with values for the new selection.
 */
package client.data.provider;

import client.base.Genevestigator;
import client.data.accessor.ComparisonStatisticsAccessor;
import client.dsl.DataService;
import client.model.ComparisonChipCount;
import client.model.measureitem.MeasureItem;
import client.model.profile.cache.RelativeProfileDataProvider;
import client.model.selection.ChipSelection;

import domain.category.Profile;
import domain.category.tree.ComparisonNode;
import domain.category.tree.TreeView;
import domain.experiment.Chip;

import java.util.List;
import java.util.Map;
import java.util.Set;

import util.math.statistics.ComparisonStatistics;

/**
 * @see RelativeProfileDataProvider for chip selection handling for relative profiles
 */
public class RelativeProfileTreeToolDataProvider extends TreeToolDataProvider<ComparisonNode, ComparisonStatistics, ComparisonChipCount> {
	private RelativeProfileDataProvider profileDataProvider;

	/**
	 * Treatment chips per comparison node, as of the last updateData call; null before the first
	 * call.
	 */
	private Map<ComparisonNode, Set<Chip>> treatmentChipsByElement;

	private Map<ComparisonNode, Set<Chip>> controlChipsByElement;

	public RelativeProfileTreeToolDataProvider(Genevestigator genevestigator, Profile profile) {
		super(genevestigator, profile, ComparisonNode.class);

		profileDataProvider = genevestigator.getRelativeProfileDataProvider();
	}

	@Override
	public TreeView<ComparisonNode> getTreeView(ChipSelection chipSelection) {
		return profileDataProvider.getTreeView(profile, ComparisonNode.class, chipSelection);
	}

	@Override
	public Map<ComparisonNode, ComparisonChipCount> getChipCountsByProfileElement(ChipSelection chipSelection) {
		return profileDataProvider.getChipCountsByListElement(profile, chipSelection);
	}

	@Override
	public Map<ComparisonNode, Set<Chip>> getChipsByProfileElement(ChipSelection chipSelection) {
		// The chip sets per node are built by a shared helper from the profile data provider
		// rather than by a single provider call.
		return RelativeProfileToolDataUtils.getChipsByProfileElement(profile, profileDataProvider, chipSelection);
	}

	@Override
	public void updateData(List<MeasureItem> measureItems, ChipSelection chipSelection, boolean logScale) {
		DataService dataService = genevestigator.getDataService();
		TreeView<ComparisonNode> treeView = getTreeView(chipSelection);

		// Both maps are kept in fields so callers can read, through the getters below, the same
		// chip sets the accessor was built from.
		treatmentChipsByElement = profileDataProvider.getSelectedTreatmentChipsByElement(profile, chipSelection);
		controlChipsByElement = profileDataProvider.getSelectedControlChipsByElement(profile, chipSelection);

		// The accessor receives the nodes in the tree view's depth-first order, together with the
		// treatment and control maps for each node.
		dataAccessor = new ComparisonStatisticsAccessor(dataService, measureItems, treeView.getElementsDepthFirst(),
				treatmentChipsByElement, controlChipsByElement);
	}

	public Map<ComparisonNode, Set<Chip>> getTreatmentChipsByElement() {
		return treatmentChipsByElement;
	}

	public Map<ComparisonNode, Set<Chip>> getControlChipsByElement() {
		return controlChipsByElement;
	}

	@Override
	public Class<ComparisonStatistics> getStatisticsClass() {
		return ComparisonStatistics.class;
	}
}
