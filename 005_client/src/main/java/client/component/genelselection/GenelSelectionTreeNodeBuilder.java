/*
 * Fills a selection's tree node with one leaf per GenelItem, in list order. addNodes rebuilds
 * those children from scratch.
 */
package client.component.genelselection;

import client.component.selectiontree.SelectionTreeNodeBuilder;
import client.model.selection.GenelItem;
import client.model.selection.GenelSelection;
import client.model.selection.Selection;

import domain.mapping.Genel;

import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

public class GenelSelectionTreeNodeBuilder implements SelectionTreeNodeBuilder<Genel> {

    @Override
    public void createNodes(DefaultMutableTreeNode selectionNode, Selection<Genel> selection) {
        GenelSelection genelSelection = (GenelSelection) selection;

        List<GenelItem> genelItems = genelSelection.getGenelItems();

        for (GenelItem genelItem : genelItems) {
            // Each child is created with allowsChildren set to false, so item nodes stay leaves.
            // Inserting at the current child count appends.
            selectionNode.insert(new DefaultMutableTreeNode(genelItem, false), selectionNode
                    .getChildCount());
        }
    }

    @Override
    public void addNodes(DefaultMutableTreeNode selectionNode, Selection<Genel> selection) {
        removeAllChildren(selectionNode);
        createNodes(selectionNode, selection);
    }

    private void removeAllChildren(DefaultMutableTreeNode selectionNode) {
        // Children are removed from the last index down, so the lower indices stay valid. Each
        // child's user object is cleared before it is removed.
        for (int i = selectionNode.getChildCount() - 1; i >= 0; i--) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) selectionNode.getChildAt(i);
            child.setUserObject(null);
            selectionNode.remove(i);
        }
    }

}
