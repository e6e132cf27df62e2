/*
 * Swing action, labelled "Add to collection", that marks every node currently selected in a node
 * selection tree as SELECTED and then clears the tree's selection.
 */
package client.component.dialog.gse;

import client.component.ActiveState;
import client.component.dialog.particularcondition.NodeSelectionTreeController;

import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractAction;

public class AddToSelectionAction<T,U> extends AbstractAction {
	private static final String ACTION_LABEL="Add to collection";
	
	private final NodeSelectionTreeController<T,U> treeController;
	
	public AddToSelectionAction(NodeSelectionTreeController<T,U> tree) {
		super(ACTION_LABEL);
		treeController=tree;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// The selection is copied into a new set first, so the nodes to mark are held apart from
		// the controller's selection, which is cleared afterwards.
		Set<T> nodes=new HashSet<>(treeController.getSelected());
		treeController.setActiveStateMultipleNodes(nodes,ActiveState.SELECTED);
		treeController.clearSelection();
	}	
}
