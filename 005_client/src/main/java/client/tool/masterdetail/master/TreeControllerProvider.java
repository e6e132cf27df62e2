/*
 * Backs the master view with a tree. updateModel expects the category view to be a TreeView,
 * replaces it with a sorted TreeView when a comparator is given, and loads the root into a
 * TreeController capped to an initial maximum width of 480. Row positions are rebuilt from the
 * controller's displayed rows on each call, and collapsed state is held by the controller. The
 * homogeneity-test function flags nodes of the current tree that have more than one child.
 */
package client.tool.masterdetail.master;

import client.chart.controller.TreeController;
import client.chart.controller.YController;
import client.component.search.indexableText.IndexableText;
import client.formatter.Formatter;
import client.renderer.formatter.DefaultFormatterTreeCellRenderer;

import domain.category.CategoryView;
import domain.category.TruePredicate;
import domain.category.tree.Node;
import domain.category.tree.TreeView;
import domain.category.tree.TreeViewNode;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import util.MapUtils;

public class TreeControllerProvider<Y extends Node<Y>> implements ControllerProvider<Y> {

	private TreeView<Y> treeView;
	private TreeController<Y> treeController = new TreeController<Y>();

	public TreeControllerProvider(Formatter<Y> formatter, IndexableText<Y> indexableText) {
		this(formatter);
		treeController.setIndexableText(indexableText);
	}

	public TreeControllerProvider(Formatter<Y> formatter) {
		treeController.setInitialMaxWidth(480);
		DefaultFormatterTreeCellRenderer<Y> renderer = new DefaultFormatterTreeCellRenderer<Y>(formatter);
		treeController.setTreeCellRenderer(renderer);
	}

	@Override
	public YController<Y> getController() {
		return treeController;
	}

	@Override
	public void updateModel(CategoryView<Y> categoryView, Comparator<Y> comparator) {
		// Any category view that is not a TreeView fails here with a ClassCastException.
		treeView = (TreeView<Y>) categoryView;
		if (comparator != null) {
			// Sorting is done on a new TreeView built from the given one rather than on the view
			// passed in.
			TreeView<Y> sortedTreeView = new TreeView<Y>(null, new TruePredicate(), treeView);
			sortedTreeView.sort(comparator);
			treeView = sortedTreeView;
		}
		treeController.updateModel(treeView.getRoot());
	}

	@Override
	public Map<Y, Integer> getRowByElement() {
		List<Y> elements = treeController.getDisplayedElements();
		// This is rebuilt on every call from the rows currently displayed, so it follows expanding
		// and collapsing.
		Map<Y, Integer> rowByElement = MapUtils.createIndexMap(elements);
		return rowByElement;
	}

	@Override
	public int size() {
		// This counts the whole tree view, not only the rows currently displayed.
		return treeView != null ? treeView.size() : -1;
	}

	@Override
	public Set<Y> getCollapsedElements() {
		return treeController.getCollapsedElements();
	}

	@Override
	public void setCollapsedElements(Set<Y> collapsedElements) {
		treeController.setCollapsedElements(collapsedElements);
	}

	@Override
	public Formatter<Y> getFormatter() {
		return treeController.getTreeCellRenderer().getFormatter();
	}

	@Override
	public Function<Y, Boolean> getHasHomogenityTests() {
		Set<Y> hasHomogentityTests = new HashSet<>();
		// updateModel must have run first, because this walks treeView depth-first.
		Iterator<TreeViewNode<Y>> iterator = treeView.getDepthFirstIterator();
		while (iterator.hasNext()) {
			TreeViewNode<Y> treeViewNode = iterator.next();
			// Only a node with two or more children is flagged. A node with one child, or a leaf,
			// is not.
			if (treeViewNode.getChildren().size() > 1) {
				hasHomogentityTests.add(treeViewNode.getData());
			}
		}
		// The returned function captures this set, so a later updateModel does not change its
		// answers.
		return f -> hasHomogentityTests.contains(f);
	}
}
