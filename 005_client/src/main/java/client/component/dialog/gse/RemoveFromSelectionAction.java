/*
 * Handles the remove action for a gene set tree: every node highlighted in the tree is set to
 * DESELECTED, and then the highlight is cleared.
 */
package client.component.dialog.gse;

import client.component.ActiveState;
import client.component.dialog.particularcondition.NodeSelectionTreeController;

import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractAction;

public class RemoveFromSelectionAction<T, U> extends AbstractAction {

  private static final String ACTION_LABEL = "Remove from collection";

  private final NodeSelectionTreeController<T, U> treeController;

  public RemoveFromSelectionAction(NodeSelectionTreeController<T, U> tree) {
    super(ACTION_LABEL);
    this.treeController = tree;
  }

  @Override
  public void actionPerformed(ActionEvent e) {

    // The highlighted nodes are copied into a set before their states change, and the highlight is
    // cleared afterwards so the next action starts with nothing highlighted.
    Set<T> nodes = new HashSet<T>(treeController.getSelected());
    treeController.setActiveStateMultipleNodes(nodes, ActiveState.DESELECTED);
    treeController.clearSelection();

  }
}
