package client.chart.controller;

import domain.category.tree.TreeViewNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * An extension of the tree model that provides a convenience for event
 * firing.
 * 
 * @param <T> the type of the custom object embedded in the tree
 */
public class TreeControllerModel<T> extends DefaultTreeModel {
	private static final long serialVersionUID = 1L;
	/**
	 * Keys are matched by equals and hashCode. If equal elements appear twice, the node created
	 * last wins. The map is filled once, at construction.
	 */
	private Map<T, TreeNode> treeNodeByT = new HashMap<>();
	
	/**
	 * Creates a tree model using the given view nodes as the tree's nodes
	 * 
	 * @param treeViewRoot the view root node
	 */
	public TreeControllerModel(TreeViewNode<T> treeViewRoot) {
		// A null view root leaves the model with a null root.
		super(null);
		if (treeViewRoot != null) {
			DefaultMutableTreeNode treeRoot = createNode(treeViewRoot);
			setRoot(treeRoot);
		}
	}

	// Transform the view-centric tree into a Swing tree
	private DefaultMutableTreeNode createNode(TreeViewNode<T> treeViewNode) {
		T data = treeViewNode.getData();
		DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(data);
		
		treeNodeByT.put(data, treeNode);

		for (TreeViewNode<T> child : treeViewNode.getChildren()) {
			DefaultMutableTreeNode childNode = createNode(child);
			treeNode.add(childNode);
		}
		
		return treeNode;
	}

	/**
	 * Refreshes the model by firing a <code>nodeChanged</code> event for the root.
	 */
	public void refresh() {
		// DefaultTreeModel ignores a null node, so this does nothing when there is no root.
		super.nodeChanged((TreeNode)getRoot());
	}

	/**
	 * Fire a <code>nodeChanged</code> event on the tree for the given nodes.
	 * 
	 * @param nodes a collection of the elements of the nodes affected
	 */
	public void nodeChanged(Collection<T> nodes) {
		for (T t : nodes) {
			// Elements not in the tree map to null, which nodeChanged ignores.
			super.nodeChanged(treeNodeByT.get(t));
		}
	}
	
	/**
	 * @return a depth-first listing of the tree elements, excluding the
	 * invisible root
	 */
	public List<T> getElementsDepthFirst() {
		List<T> elements = new ArrayList<>();
		
		if (getRoot() != null) {
			collectDepthFirst(elements, getRoot());
			
			// Remove the invisible root
			elements.remove(0);
		}
		return elements;
	}
	
	@SuppressWarnings("unchecked")
	private void collectDepthFirst(List<T> elements, Object root) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)root;
		elements.add((T)node.getUserObject());
		
		int childCount = node.getChildCount();
		for (int i = 0; i < childCount; i++) {
			collectDepthFirst(elements, node.getChildAt(i));
		}
	}
}
