/*
 * Base for tool data providers whose profile elements form a tree. The category view is the tree
 * view that the subclass supplies, and the element class is kept for subclasses. getListView turns
 * the tree's elements into a list view. Its predicate is built from the chip sets that
 * getChipsByProfileElement returns for the same chip selection.
 */
package client.data.provider;

import client.base.Genevestigator;
import client.model.ChipCount;
import client.model.selection.ChipSelection;

import domain.category.CategoryView;
import domain.category.ElementHavingChipsPredicate;
import domain.category.Profile;
import domain.category.ProfileElement;
import domain.category.list.ListView;
import domain.category.tree.Node;
import domain.category.tree.TreeView;
import domain.experiment.Chip;

import java.util.List;
import java.util.Map;
import java.util.Set;

import util.math.statistics.Statistics;

public abstract class TreeToolDataProvider<Y extends ProfileElement & Node<Y>, T extends Statistics, C extends ChipCount> extends ToolDataProvider<Y, T, C> {
	protected Class<Y> clazz;

	public TreeToolDataProvider(Genevestigator genevestigator, Profile profile, Class<Y> clazz) {
		super(genevestigator, profile);

		this.clazz = clazz;
	}

	@Override
	public CategoryView<Y> getCategoryView(ChipSelection chipSelection) {
		return getTreeView(chipSelection);
	}

	public abstract TreeView<Y> getTreeView(ChipSelection chipSelection);

	public ListView<Y> getListView(ChipSelection chipSelection) {
		// This goes through getCategoryView, so it calls the subclass's getTreeView with this
		// selection.
		List<Y> elements = getProfileElements(chipSelection);
		Map<Y, Set<Chip>> chipsByProfileElement = getChipsByProfileElement(chipSelection);
		ListView<Y> listView = new ListView(new ElementHavingChipsPredicate(chipsByProfileElement), elements);

		return listView;
	}
}
