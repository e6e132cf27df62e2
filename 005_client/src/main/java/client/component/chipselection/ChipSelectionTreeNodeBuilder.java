/*
 * Fills a selection node with one child per experiment item, taken from getExperimentItemsAll, and
 * one leaf per chip under each experiment. This gives the three levels that ChipSelectionItemPanel
 * reads. addNodes rebuilds the subtree from scratch instead of updating existing nodes.
 */
package client.component.chipselection;

import client.component.selectiontree.SelectionTreeNodeBuilder;
import client.model.selection.ChipSelection;
import client.model.selection.ExperimentItem;
import client.model.selection.Selection;
import client.model.selection.SelectionItem;

import domain.experiment.Chip;

import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

public class ChipSelectionTreeNodeBuilder implements SelectionTreeNodeBuilder<Chip> {

	@Override
	public void createNodes(DefaultMutableTreeNode selectionNode, Selection<Chip> selection) {
		ChipSelection chipSelection = (ChipSelection) selection;
		List<ExperimentItem> experimentItems = chipSelection.getExperimentItemsAll();
		for (ExperimentItem experimentItem : experimentItems) {
			// Experiment nodes allow children, while chip nodes are created as leaves. Inserting
			// at the current child count appends, so tree order follows list order.
			DefaultMutableTreeNode experimentNode = new DefaultMutableTreeNode(experimentItem, true);
			selectionNode.insert(experimentNode, selectionNode.getChildCount());
			List<SelectionItem<Chip>> chipItems = experimentItem.getChipItems();
			for (SelectionItem<Chip> chipItem : chipItems) {
				experimentNode.insert(new DefaultMutableTreeNode(chipItem, false), experimentNode.getChildCount());
			}
		}
	}

	@Override
	public void addNodes(DefaultMutableTreeNode selectionNode, Selection<Chip> selection) {
		// Remove all children from selection.
		removeAllChildren(selectionNode);
		// Create children.
		createNodes(selectionNode, selection);
	}

	/**
	 * Walks backwards so indexes stay valid while removing. Each user object is set to null so
	 * detached nodes no longer refer to model items.
	 */
	private void removeAllChildren(DefaultMutableTreeNode selectionNode) {
		for (int i = selectionNode.getChildCount() - 1; i >= 0; i--) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) selectionNode.getChildAt(i);
			for (int j = child.getChildCount() - 1; j >= 0; j--) {
				DefaultMutableTreeNode grandchild = (DefaultMutableTreeNode) child.getChildAt(j);
				grandchild.setUserObject(null);
				child.remove(j);
			}
			child.setUserObject(null);
			selectionNode.remove(i);
		}
	}

}
