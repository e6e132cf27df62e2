/*
 * Builds the data selection view: a title with New, Add and Filter buttons above a scrollable tree
 * of chip selections backed by the application's chip selection manager. The tree draws and edits
 * rows through chip-specific renderer and editor classes and offers a chip selection popup menu.
 * Keys are rebound so F2 renames and Delete removes the selected entry. startRenaming is the entry
 * point for rename, opening the tree editor on the lead selected row.
 */
package client.component.chipselection;

import client.action.ActionManager;
import client.base.Genevestigator;
import client.component.ComponentUtils;
import client.component.GVTitle;
import client.component.selectiontree.SelectionTree;
import client.component.selectiontree.SelectionTreeModel;

import domain.experiment.Chip;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

public class ChipSelectionPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final SelectionTree<Chip> tree;

	private final ChipSelectionTreeEditor editor;

	private final JScrollPane treeScrollPane;

	public ChipSelectionPanel(Genevestigator genevestigator) {
		super(new BorderLayout());

		ActionManager actionManager = genevestigator.getActionManager();

		JPanel titledButtonPanel = new JPanel(new BorderLayout());
		titledButtonPanel.add(new GVTitle("Data Selection"), BorderLayout.NORTH);
		JPanel buttonPanel = new JPanel();
		JButton newButton = new JButton(actionManager.get("NewChipSelectionAction"));
		buttonPanel.add(newButton);
		JButton addButton = new JButton(actionManager.get("AddChipSelectionAction"));
		buttonPanel.add(addButton);
		JButton filterButton = new JButton(actionManager.get("FilterAction"));
		buttonPanel.add(filterButton);
		titledButtonPanel.add(buttonPanel, BorderLayout.WEST);
		add(titledButtonPanel, BorderLayout.NORTH);

		// The node builder gives each selection node its experiment children and chip leaves.
		SelectionTreeModel<Chip> treeModel = new SelectionTreeModel<Chip>(new ChipSelectionTreeNodeBuilder());
		tree = new SelectionTree<Chip>(genevestigator.getChipSelectionManager(), treeModel, false);

		TreeCellRenderer renderer = new ChipSelectionTreeRenderer(genevestigator.getDataService());
		tree.setCellRenderer(renderer);
		editor = new ChipSelectionTreeEditor(genevestigator.getDataService(), genevestigator.getChipSelectionManager());
		tree.setCellEditor(editor);

		treeScrollPane = new JScrollPane(tree);
		add(treeScrollPane);

		// scrollToVeryLeft becomes the tree's update-selection callback, bringing the left edge of
		// the rows back into view when it fires.
		tree.setUpdateSelectionCallback(() -> scrollToVeryLeft());

		tree.setComponentPopupMenu(new ChipSelectionTreePopupMenu(tree, genevestigator));

		// F2 is unbound from the tree first, so JTree's own start-editing binding does not compete
		// with the rename action registered next.
		ComponentUtils.deleteKeyBinding(tree, KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));

		ComponentUtils.registerKeyBinding(tree, KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0),
				actionManager.get("RenameChipSelectionAction"));

		ComponentUtils.registerKeyBinding(tree, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
				actionManager.get("RemoveChipSelectionAction"));
	}

	/**
	 * Editing starts at the lead selected row, and only then is the editor switched into rename
	 * mode.
	 */
	public void startRenaming() {
		TreePath selectionPath = tree.getLeadSelectionPath();
		tree.startEditingAtPath(selectionPath);
		editor.startRenaming();
	}

	/**
	 * Moving the horizontal bar to its minimum shows the leftmost part of the tree.
	 */
	public void scrollToVeryLeft() {
		JScrollBar horizontalScrollBar = treeScrollPane.getHorizontalScrollBar();
		horizontalScrollBar.setValue(horizontalScrollBar.getMinimum());
	}

}
