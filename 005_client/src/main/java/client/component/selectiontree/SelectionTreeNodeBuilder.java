package client.component.selectiontree;

import client.model.selection.Selection;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Creates a sub-tree for a {@link Selection}.
 *
 * @param <T> The constraint type for the {@link Selection}.
 */
public interface SelectionTreeNodeBuilder<T> {

	/**
	 * Creates graph nodes for the {@link Selection}.
	 * 
	 * @param rootNode the root graph node and the parent of the created graph nodes
	 * @param selection the new selection
	 */
	public void createNodes(DefaultMutableTreeNode rootNode, Selection<T> selection);

	/**
	 * Adds graph nodes from the {@link Selection} to the existing node.
	 * 
	 * @param rootNode the root of the selection sub-tree
	 * @param selection the existing selection
	 */
	public void addNodes(DefaultMutableTreeNode rootNode, Selection<T> selection);
}
