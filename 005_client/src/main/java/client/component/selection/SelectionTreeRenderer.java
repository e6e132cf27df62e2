package client.component.selection;

import client.component.selectiontree.SelectionTree;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

/**
 * Renders the nodes of a selection tree with a {@link SelectionTreeItemPanel}.
 */
public class SelectionTreeRenderer<T> implements TreeCellRenderer {

	private final SelectionTreeItemPanel<T> panel;

	public SelectionTreeRenderer(SelectionTreeItemPanel<T> panel) {
		this.panel = panel;
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		panel.setTreeNode((DefaultMutableTreeNode) value);
		panel.update();
		panel.setEnabled(tree.isEnabled());
		decorate(panel, tree, selected);
		return panel;
	}

	/** Paints the background of selected rows with the selection background of the tree, if it has one. */
	static void decorate(SelectionTreeItemPanel<?> panel, JTree tree, boolean selected) {
		Color selectionBackground = tree instanceof SelectionTree ? ((SelectionTree<?>) tree).getSelectionBackground()
				: null;
		boolean highlighted = selected && selectionBackground != null;
		panel.setOpaque(highlighted);
		panel.setBackground(highlighted ? selectionBackground : tree.getBackground());
		// the texts changed: lay out again for the size of this node
		panel.invalidate();
	}
}
