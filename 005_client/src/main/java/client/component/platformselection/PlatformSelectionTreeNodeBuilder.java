/*
 * Turns a PlatformSelection into tree nodes under the given selection node: one node per organism
 * item, each holding one leaf per platform item, appended in list order.
 * PlatformSelectionItemPanel.setTreeNode relies on this depth to find a row's organism and
 * selection. Adding nodes later is refused, just as PlatformSelection refuses additions.
 */
package client.component.platformselection;

import client.component.selectiontree.SelectionTreeNodeBuilder;
import client.model.selection.Selection;
import client.model.selection.SelectionItem;

import domain.organism.Platform;

import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

public class PlatformSelectionTreeNodeBuilder implements 
		SelectionTreeNodeBuilder<Platform> {

	@Override
	public void createNodes(DefaultMutableTreeNode selectionNode,
			Selection<Platform> selection) {
		PlatformSelection platformSelection = (PlatformSelection) selection;
		List<OrganismItem> organismItems = 
				platformSelection.getOrganismItems();
		int index;
		DefaultMutableTreeNode node;
		for (OrganismItem organismItem : organismItems) {
			node = new DefaultMutableTreeNode(organismItem, true);
			selectionNode.insert(node, selectionNode.getChildCount());
			
			List<SelectionItem<Platform>> platformItems = 
					organismItem.getPlatformItems();
			for (SelectionItem<Platform> selectionItem : platformItems) {
				index = node.getChildCount();
				// Platform nodes are created with allowsChildren false, which makes them leaves,
				// while organism nodes allow children.
				node.insert(new DefaultMutableTreeNode(selectionItem, false), index);			
			}
		}
	}

	@Override
	public void addNodes(DefaultMutableTreeNode selectionNode, Selection<Platform> selection) {
		throw new UnsupportedOperationException(
				"PlatformSelection does not support add operation");
	}

}
