package domain.category.tree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TreeUtils {

	private TreeUtils() {
	}

	/**
	 * Returns the nodes whose parent is not among the given nodes (or is null), i.e. the roots of
	 * the forest the nodes make up.
	 *
	 * @param comparator orders the roots, or null to keep the order of the nodes
	 */
	public static <T extends Node<T>> List<T> getRoots(Collection<T> nodes, Comparator<? super T> comparator) {
		Set<T> nodeSet = new HashSet<>(nodes);
		List<T> roots = new ArrayList<>();
		for (T node : nodes) {
			T parent = node.getParent();
			if (parent == null || !nodeSet.contains(parent)) {
				roots.add(node);
			}
		}
		if (comparator != null) {
			roots.sort(comparator);
		}
		return roots;
	}

	/**
	 * @return the node and all its descendants, in depth-first order; empty for a null node
	 */
	public static <T extends Node<T>> List<T> getSubTreeNodes(T node) {
		List<T> nodes = new ArrayList<>();
		if (node != null) {
			addSubTreeNodes(node, nodes);
		}
		return nodes;
	}

	private static <T extends Node<T>> void addSubTreeNodes(T node, List<T> nodes) {
		nodes.add(node);
		for (T child : node.getChildren()) {
			addSubTreeNodes(child, nodes);
		}
	}

	/**
	 * @return the elements held by the view nodes, in the same order
	 */
	public static <T> List<T> getTForTreeViewNodes(Collection<TreeViewNode<T>> treeViewNodes) {
		List<T> elements = new ArrayList<>(treeViewNodes.size());
		for (TreeViewNode<T> treeViewNode : treeViewNodes) {
			elements.add(treeViewNode.getData());
		}
		return elements;
	}
}
