/*
 * Tests TreeView, a filtered view over a tree of factors. It checks which elements a predicate
 * keeps, that ancestors of kept elements stay visible, and that a filtered copy can be sorted
 * without touching the original view. It also covers TreeUtils' root and subtree helpers.
 */
package domain.category.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import domain.category.ElementHavingChipsPredicate;
import domain.category.TruePredicate;
import domain.category.comparator.OntologyElementPositionComparator;
import domain.experiment.Chip;
import domain.factor.Factor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class TreeViewTest {

	/**
	 * Links both ways, setting the parent and appending to its children, so children follow
	 * creation order rather than position.
	 */
	private static Factor factor(int id, int position, Factor parent) {
		Factor factor = new Factor();
		factor.setId(id);
		factor.setCaption("f" + id);
		factor.setPosition(position);
		if (parent != null) {
			factor.setParent(parent);
			parent.getChildren().add(factor);
		}
		return factor;
	}

	/**
	 * Collects the node data in the iterator's order.
	 */
	private static List<Factor> data(Iterator<TreeViewNode<Factor>> iterator) {
		List<Factor> factors = new ArrayList<>();
		iterator.forEachRemaining(node -> factors.add(node.getData()));
		return factors;
	}

	@Test
	public void elementsWithChipsAndTheirAncestorsAreShownBelowAnInvisibleRoot() {
		// plant (no chips) > shoot (chips) > leaf (chips), flower (none); root (none) > tip (none)
		Factor plant = factor(1, 1, null);
		Factor shoot = factor(2, 2, plant);
		Factor flower = factor(3, 4, shoot);
		Factor leaf = factor(4, 3, shoot);
		Factor root = factor(5, 5, null);
		// The tip is left out of the element list below, and the root has no chips, so neither
		// appears in the view.
		factor(6, 6, root);
		Map<Factor, Set<Chip>> chipsByFactor = new HashMap<>();
		chipsByFactor.put(shoot, Collections.singleton(new Chip()));
		chipsByFactor.put(leaf, Collections.singleton(new Chip()));
		// An empty chip set counts like no chips, so the flower is dropped.
		chipsByFactor.put(flower, Collections.emptySet());

		TreeView<Factor> treeView = new TreeView<>(Factor.class, new ElementHavingChipsPredicate<>(chipsByFactor),
				TreeUtils.getRoots(Arrays.asList(plant, shoot, flower, leaf, root), null));

		TreeViewNode<Factor> viewRoot = treeView.getRoot();
		// The view's root is an invisible node whose data has no id, with plant as its single
		// child.
		assertNull(viewRoot.getData().getId());
		assertEquals(1, viewRoot.getChildren().size());
		// Plant has no chips but is kept as an ancestor of shoot and leaf.
		assertEquals(Arrays.asList(plant, shoot, leaf), treeView.getElementsDepthFirst());
		assertEquals(3, treeView.size());
		assertEquals(1, treeView.getLeafCount());
		// The leaf-first iterator yields children before their parents.
		assertEquals(Arrays.asList(leaf, shoot, plant), data(treeView.getLeafFirstIterator()));
		// the view does not change the elements' own tree
		assertEquals(Arrays.asList(flower, leaf), shoot.getChildren());
	}

	@Test
	public void sortingAFilteredCopyLeavesTheOriginalViewAsItWas() {
		Factor top = factor(1, 1, null);
		Factor b = factor(2, 3, top);
		Factor a = factor(3, 2, top);
		Factor c = factor(4, 1, top);
		TreeView<Factor> treeView = new TreeView<>(Factor.class, new TruePredicate<>(), Arrays.asList(top));
		List<Factor> tested = new ArrayList<>();

		// A null class copies from the given view; the predicate records each element it tests and
		// rejects b.
		TreeView<Factor> copy = new TreeView<>(null, factor -> tested.add(factor) && factor != b, treeView);
		copy.sort(new OntologyElementPositionComparator<>());

		// The copy, sorted by position, puts c (1) before a (2).
		assertEquals(Arrays.asList(top, c, a), copy.getElements());
		// The original keeps its creation order.
		assertEquals(Arrays.asList(top, b, a, c), treeView.getElements());
		// The copy shares the original root's data object.
		assertTrue(copy.getRoot().getData() == treeView.getRoot().getData());
		// the predicate is tested once per element
		assertEquals(4, tested.size());
	}

	@Test
	public void aViewWithoutElementsHasNoRoot() {
		Factor single = factor(1, 1, null);
		// The predicate keeps nothing.
		TreeView<Factor> treeView = new TreeView<>(Factor.class, factor -> false, Arrays.asList(single));

		assertNull(treeView.getRoot());
		assertEquals(0, treeView.size());
		assertFalse(treeView.getDepthFirstIterator().hasNext());
		// A copy of an empty view has no root either.
		assertNull(new TreeView<>(null, new TruePredicate<>(), treeView).getRoot());
	}

	@Test
	public void rootsAreTheNodesWithoutParentAmongTheNodes() {
		Factor top = factor(1, 1, null);
		Factor middle = factor(2, 1, top);
		Factor bottom = factor(3, 1, middle);

		// Middle's parent top is not in the list, so middle is the only root; bottom sits below
		// it.
		assertEquals(Arrays.asList(middle), TreeUtils.getRoots(Arrays.asList(bottom, middle), null));
		// The subtree starts with the given node and continues through its descendants.
		assertEquals(Arrays.asList(top, middle, bottom), TreeUtils.getSubTreeNodes(top));
	}
}
