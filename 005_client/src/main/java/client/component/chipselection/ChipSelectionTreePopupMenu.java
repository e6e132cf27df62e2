/*
 * Context menu for the chip selection tree. It fills the base class's menu item fields with chip
 * selection actions and adds a Merge item between two separators.
 */
package client.component.chipselection;

import client.action.ActionManager;
import client.base.Genevestigator;
import client.component.selectiontree.SelectionTreePopupMenu;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;

public class ChipSelectionTreePopupMenu extends SelectionTreePopupMenu {

	private static final long serialVersionUID = 1L;

	private JMenuItem mergeMenuItem;

	public ChipSelectionTreePopupMenu(JTree tree, Genevestigator genevestigator) {
		super(tree, genevestigator);

		ActionManager actionManager;

		actionManager = genevestigator.getActionManager();
		newMenuItem = add(new JMenuItem(actionManager.get("NewChipSelectionAction")));
		addMenuItem = add(new JMenuItem(actionManager.get("AddChipSelectionAction")));
		renameMenuItem = add(new JMenuItem(actionManager.get("RenameChipSelectionAction")));
		separatorComponent = add(new JPopupMenu.Separator());
		mergeMenuItem = add(new JMenuItem(actionManager.get("MergeChipSelectionAction")));
		// separatorComponent is overwritten, so the field ends up holding only the second
		// separator.
		separatorComponent = add(new JPopupMenu.Separator());
		removeMenuItem = add(new JMenuItem(actionManager.get("RemoveChipSelectionAction")));
	}

	/**
	 * Merge is shown and hidden together with the base class's root menu items.
	 */
	@Override
	protected void displayRootMenuItems(boolean isVisible) {
		super.displayRootMenuItems(isVisible);
		mergeMenuItem.setVisible(isVisible);
	}

}
