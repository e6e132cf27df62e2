package client.component;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

/**
 * Vetoes collapsing the nodes above a given depth, so that the top levels of a tree stay expanded.
 */
public class AllowedNodeCollapsingListener implements TreeWillExpandListener {

	// number of path components a node needs to be collapsible (the root has 1)
	private final int minPathCount;

	public AllowedNodeCollapsingListener(int minPathCount) {
		this.minPathCount = minPathCount;
	}

	@Override
	public void treeWillExpand(TreeExpansionEvent event) {
	}

	@Override
	public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
		if (event.getPath().getPathCount() < minPathCount) {
			throw new ExpandVetoException(event);
		}
	}
}
