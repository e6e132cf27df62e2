package domain.category.tree;

import domain.category.CategoryView;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * A tree view on elements: an element is shown if it satisfies the predicate or if one of its
 * descendants does. The view hangs below an invisible root node whose data is a fresh instance
 * of the element class; the root is null if no element is shown. Sorting and filtering change
 * the view only, never the elements' own children.
 *
 * @param <T> the element type
 */
public class TreeView<T extends Node<T>> implements CategoryView<T> {

	private TreeViewNode<T> root;

	/**
	 * Creates the view of the trees below the given root elements.
	 *
	 * @param clazz the element class, instantiated (no-arg constructor) for the invisible root
	 */
	public TreeView(Class<T> clazz, Predicate<T> predicate, List<T> rootElements) {
		root = createRoot(clazz, null, createNodes(rootElements, element -> createNode(element, predicate)));
	}

	/**
	 * Creates a filtered copy of another view.
	 *
	 * @param clazz the element class for the invisible root, or null to share the root element of
	 * the other view
	 */
	public TreeView(Class<T> clazz, Predicate<T> predicate, TreeView<T> treeView) {
		TreeViewNode<T> otherRoot = treeView.getRoot();
		if (otherRoot != null) {
			root = createRoot(clazz, otherRoot.getData(),
					createNodes(otherRoot.getChildren(), other -> copyNode(other, predicate)));
		}
	}

	// The nodes created for the sources, without the sources that are not shown
	private static <S, T> List<TreeViewNode<T>> createNodes(List<S> sources, Function<S, TreeViewNode<T>> creator) {
		List<TreeViewNode<T>> nodes = new ArrayList<>();
		for (S source : sources) {
			TreeViewNode<T> node = creator.apply(source);
			if (node != null) {
				nodes.add(node);
			}
		}
		return nodes;
	}

	private TreeViewNode<T> createNode(T element, Predicate<T> predicate) {
		return createNode(element, predicate, createNodes(element.getChildren(), child -> createNode(child, predicate)));
	}

	private TreeViewNode<T> copyNode(TreeViewNode<T> other, Predicate<T> predicate) {
		return createNode(other.getData(), predicate,
				createNodes(other.getChildren(), otherChild -> copyNode(otherChild, predicate)));
	}

	// The predicate is tested once for every element, after its descendants
	private TreeViewNode<T> createNode(T element, Predicate<T> predicate, List<TreeViewNode<T>> children) {
		if (!predicate.test(element) && children.isEmpty()) {
			return null;
		}
		return createParent(element, children);
	}

	private static <T> TreeViewNode<T> createParent(T data, List<TreeViewNode<T>> children) {
		TreeViewNode<T> node = new TreeViewNode<>(data, null, children);
		for (TreeViewNode<T> child : children) {
			child.setParent(node);
		}
		return node;
	}

	private TreeViewNode<T> createRoot(Class<T> clazz, T rootData, List<TreeViewNode<T>> children) {
		if (children.isEmpty()) {
			return null;
		}
		T data = rootData;
		if (clazz != null) {
			try {
				data = clazz.getDeclaredConstructor().newInstance();
			} catch (InstantiationException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
				throw new IllegalArgumentException("Cannot create the root element of " + clazz, e);
			}
		}
		return createParent(data, children);
	}

	/**
	 * @return the invisible root node, or null if the view is empty
	 */
	public TreeViewNode<T> getRoot() {
		return root;
	}

	/**
	 * Sorts the children of every node of the view.
	 */
	public void sort(Comparator<? super T> comparator) {
		if (root != null) {
			sort(root, (n1, n2) -> comparator.compare(n1.getData(), n2.getData()));
		}
	}

	private void sort(TreeViewNode<T> node, Comparator<TreeViewNode<T>> nodeComparator) {
		node.getChildren().sort(nodeComparator);
		for (TreeViewNode<T> child : node.getChildren()) {
			sort(child, nodeComparator);
		}
	}

	/**
	 * @return the elements in depth-first order (parents before children), without the root
	 */
	public List<T> getElementsDepthFirst() {
		List<T> elements = new ArrayList<>();
		Iterator<TreeViewNode<T>> iterator = getDepthFirstIterator();
		while (iterator.hasNext()) {
			elements.add(iterator.next().getData());
		}
		return elements;
	}

	@Override
	public List<T> getElements() {
		return getElementsDepthFirst();
	}

	@Override
	public int size() {
		return getElementsDepthFirst().size();
	}

	public int getLeafCount() {
		int leafCount = 0;
		Iterator<TreeViewNode<T>> iterator = getDepthFirstIterator();
		while (iterator.hasNext()) {
			if (iterator.next().isLeaf()) {
				leafCount++;
			}
		}
		return leafCount;
	}

	/**
	 * @return the nodes in depth-first order, parents before their children, without the root
	 */
	public Iterator<TreeViewNode<T>> getDepthFirstIterator() {
		return new DepthFirstIterator();
	}

	/**
	 * @return the nodes with all children before their parent, without the root
	 */
	public Iterator<TreeViewNode<T>> getLeafFirstIterator() {
		List<TreeViewNode<T>> nodes = new ArrayList<>();
		Iterator<TreeViewNode<T>> iterator = getDepthFirstIterator();
		while (iterator.hasNext()) {
			nodes.add(iterator.next());
		}
		// the reversed pre-order lists every child before its parent
		Collections.reverse(nodes);
		return nodes.iterator();
	}

	private class DepthFirstIterator implements Iterator<TreeViewNode<T>> {

		private final Deque<TreeViewNode<T>> stack = new ArrayDeque<>();

		private DepthFirstIterator() {
			if (root != null) {
				pushChildren(root);
			}
		}

		private void pushChildren(TreeViewNode<T> node) {
			List<TreeViewNode<T>> children = node.getChildren();
			for (int i = children.size() - 1; i >= 0; i--) {
				stack.push(children.get(i));
			}
		}

		@Override
		public boolean hasNext() {
			return !stack.isEmpty();
		}

		@Override
		public TreeViewNode<T> next() {
			TreeViewNode<T> node = stack.pop();
			pushChildren(node);
			return node;
		}
	}
}
