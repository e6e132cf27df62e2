package client.component.selectiontree;

import client.base.Genevestigator;

import java.awt.Component;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Subclasses must create every menu item and the separator before the first show, because the
 * display methods dereference them unconditionally.
 */
public abstract class SelectionTreePopupMenu extends JPopupMenu {
	
    private static final long serialVersionUID = 1L;
	
    /** The application instance */
	protected Genevestigator genevestigator;

	/** The tree for the popup menu */
	protected JTree tree;

	/** Menu item allowing to create a new subset. */
	protected JMenuItem newMenuItem;

	/** Menu item allowing to add a subset. */
	protected JMenuItem addMenuItem;

	/** Menu item allowing to rename a subset. */
	protected JMenuItem renameMenuItem;

	/** Separator shown together with the selection root menu items. */
	protected Component separatorComponent;

	/** Menu item allowing to remove a subset. */
	protected JMenuItem removeMenuItem;

	/**
	 * Creates a new {@link SelectionTreePopupMenu}.
	 * 
	 * @param tree A dataset tree
	 */
	public SelectionTreePopupMenu(JTree tree, Genevestigator genevestigator) {
		this.tree = tree;
		this.genevestigator = genevestigator;
	}

	@Override
	public void show(Component invoker, int x, int y) {

		// The menu appears only over a blank area or a selection node; clicks on deeper nodes show
		// nothing.
		boolean isPopupVisible = updateMenuItems(x, y);
	
		if (isPopupVisible) {
			tree.requestFocusInWindow();
			super.show(invoker, x, y);
		}
	}

	/**
	 * Updates the visibility of the corresponding {@link JMenuItem}s of this
	 * {@link SelectionTreePopupMenu} and tells whether the popup should be shown.
	 */
	private boolean updateMenuItems(int x, int y) {
	
		TreePath path = tree.getPathForLocation(x, y);

		// getPathForLocation returns null whenever no row is under the point, so a blank area
		// below existing rows also counts as empty.
		boolean isTreeEmpty = path == null;
		// A count of 2 means the root plus one selection node.
		boolean isSelectionRoot = isTreeEmpty ? false : path.getPathCount() == 2;

		displayEmptyMenuItems(isTreeEmpty);
		displayRootMenuItems(isSelectionRoot);

		
	   boolean isPopupVisible = isTreeEmpty || isSelectionRoot;

		return isPopupVisible;
	}

	/**
	 * Changes the visibility of the menu items active on empty areas.
	 */
	protected void displayEmptyMenuItems(boolean isVisible) {
		newMenuItem.setVisible(isVisible);
	}

	/**
	 * Changes the visibility of the menu items active on selection root nodes.
	 */
	protected void displayRootMenuItems(boolean isVisible) {
		addMenuItem.setVisible(isVisible);
		renameMenuItem.setVisible(isVisible);
		separatorComponent.setVisible(isVisible);
		removeMenuItem.setVisible(isVisible);
	}
}
