package client.component.selectiontree;

import client.model.selection.Selection;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import util.ArrayUtils;

/**
 * {@link DefaultTreeModel} for a tree of {@link Selection}s.
 */
public class SelectionTreeModel<T> extends DefaultTreeModel {

	private static final long serialVersionUID = 1L;

	/** Builds the sub-tree for a {@link Selection} */
	private SelectionTreeNodeBuilder<T> nodeBuilder;

	public SelectionTreeModel(SelectionTreeNodeBuilder<T> nodeBuilder) {
		// The root only groups the selections. Each direct child holds one Selection as its user
		// object, and both find methods rely on that layout.
		super(new DefaultMutableTreeNode("root"));
		this.nodeBuilder = nodeBuilder;
	}

	/**
	 * Creates a node for the {@link Selection} and calls {@link TreeModel#nodeStructureChanged(TreeNode)} to
	 * update the UI.
	 * 
	 * @param selection the new selection
	 */
	public void create(Selection<T> selection) {
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) root;

		DefaultMutableTreeNode selectionNode = new DefaultMutableTreeNode(selection);
		// The node is appended as the last child before its subtree is built. The
		// nodeStructureChanged call afterwards lets views pick up the children added by the
		// builder.
		insertNodeInto(selectionNode, rootNode, rootNode.getChildCount());
		nodeBuilder.createNodes(selectionNode, selection);

		nodeStructureChanged(selectionNode);
	}

	/**
	 * Adds child nodes from the {@link Selection} to the existing node and calls {@link TreeModel#nodeStructureChanged(TreeNode)} to
	 * update the UI.
	 * 
	 * @param selection the existing selection
	 */
	public void add(Selection<T> selection) {
		// create must have been called for this selection first, otherwise find returns null here.
		DefaultMutableTreeNode selectionNode = find(selection);
		nodeBuilder.addNodes(selectionNode, selection);
		nodeStructureChanged(selectionNode);
	}

	/**
	 * Updates the {@link TreeModel} to reflect the changed {@link Selection} label.
	 * 
	 * @param selection the selection with changed label
	 */
	public void rename(Selection<T> selection) {
		DefaultMutableTreeNode selectedNode = find(selection);
		// Only the selection node's own row is reported as changed, so its label is repainted and
		// its children are left untouched.
		nodesChanged(root, new int[] { root.getIndex(selectedNode) });
	}

	/**
	 * Removes the {@link Selection} Node and informs the UI.
	 * 
	 * @param selection the selection to remove.
	 */
	public void remove(Selection<T> selection) {
		DefaultMutableTreeNode selectedNode = find(selection);
		removeNodeFromParent(selectedNode);
	}

	/**
	 * Finds the node in the {@link TreeModel} for the {@link Selection}.
	 * 
	 * @param selection the selection
	 * @return the found node or {@code null}
	 */
	public DefaultMutableTreeNode find(Selection<T> selection) {
		int childCount = root.getChildCount();
		for (int i = 0; i < childCount; i++) {
			DefaultMutableTreeNode selectionNode = (DefaultMutableTreeNode) root.getChildAt(i);
			// Matches by identity, not equals, so two equal but distinct selections still map to
			// their own nodes.
			if (selectionNode.getUserObject() == selection) {
				return selectionNode;
			}
		}
		return null;
	}

	/**
	 * Finds the {@link Selection} for the {@link TreePath} relative to the selection root node.
	 * Hence, {@link Selection} is path component at index 1.
	 * 
	 * @param selectionPath relative path to the {@link Selection}
	 * @return the {@link Selection}
	 */
	public Selection<T> find(TreePath selectionPath) {
		// A path of length 1 is the root alone. For any deeper path, index 1 is the selection
		// node, even when the path ends further down in its subtree.
		if (selectionPath != null && selectionPath.getPathCount() > 1) {
			DefaultMutableTreeNode selectionNode = (DefaultMutableTreeNode) selectionPath.getPathComponent(1);
			if (selectionNode != null) {
				@SuppressWarnings("unchecked")
				Selection<T> selection = (Selection<T>) selectionNode.getUserObject();
				return selection;
			}
		}
		return null;
	}

	/**
	 * Informs the {@link TreeModel} and subtree views that a node along a path starting at and not including root has
	 * changed.
	 */
	private void pathToRootChanged(DefaultMutableTreeNode node) {
		DefaultMutableTreeNode current = node;
		for (DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
				parent != null;
				parent = (DefaultMutableTreeNode) parent.getParent()) {
			// Reports each node's index in its parent, from the node up to the root, so views
			// re-measure every row on the path.
			nodesChanged(parent, new int[] { parent.getIndex(current) });
			current = parent;
		}
	}

	/**
	 * Informs the {@link TreeModel} and subtree views that a node along and all its children have changed.
	 */
	public void nodeAndChildrenChanged(DefaultMutableTreeNode node) {
		pathToRootChanged(node);

		// Index array covering every child of node, so all of its direct children are reported.
		int[] childIndices = ArrayUtils.getSequence(node.getChildCount());
		nodesChanged(node, childIndices);

		// Only the children and grandchildren of node are refreshed; deeper descendants get no
		// event.
		Enumeration subNodes = node.children();
		while (subNodes.hasMoreElements()) {
			TreeNode subNode = (TreeNode) subNodes.nextElement();
			int[] subNodeIndices = ArrayUtils.getSequence(subNode.getChildCount());
			nodesChanged(subNode, subNodeIndices);
		}
	}
}
