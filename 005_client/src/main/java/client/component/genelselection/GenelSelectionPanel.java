/*
 * Builds the gene selection side panel: a title, New and Add buttons, a collapsible color palette,
 * and a scrollable tree of selections and their items taken from the gene selection manager. The
 * tree gets a renderer and an editor, each with its own item panel, plus a popup menu and key
 * bindings that map keys to named actions. Colors dropped on an item node are assigned through
 * GenelColorizer, and the manager's active state is then updated. preferencesChanged refreshes the
 * tree for naming-scheme and show-genel changes only.
 */
package client.component.genelselection;

import client.action.ActionManager;
import client.base.Genevestigator;
import client.component.CollapsiblePanel;
import client.component.ComponentUtils;
import client.component.GVTitle;
import client.component.colorselection.ColorSelectionPanel;
import client.component.dnd.ColorImportHandler;
import client.component.selectiontree.SelectionTree;
import client.component.selectiontree.SelectionTreeModel;
import client.event.PreferencesChangeEvent;
import client.event.PreferencesChangeEventType;
import client.event.PreferencesListener;
import client.model.selection.GenelColorizer;
import client.model.selection.GenelItem;
import client.model.selection.GenelSelection;
import client.model.selection.manager.SelectionManager;

import domain.mapping.Genel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

public class GenelSelectionPanel extends JPanel implements PreferencesListener {

	private static final long serialVersionUID = 1L;

    /**
     * These are the preference types that trigger a tree refresh; any other type is ignored in
     * preferencesChanged.
     */
    private Set<PreferencesChangeEventType> ACCEPTED_PREFERENCES_EVENTS = EnumSet.of(
            PreferencesChangeEventType.PREFERRED_NAMING_SCHEME,
            PreferencesChangeEventType.SHOW_GENEL);

    private SelectionManager<Genel> genelSelectionManager;

    private final SelectionTree<Genel> tree;
    
    private final GenelSelectionTreeEditor editor;

    private final JScrollPane treeScrollPane;

    public GenelSelectionPanel(Genevestigator genevestigator) {
        super(new BorderLayout());

        // title + buttons
        JPanel titledButtonPanel = new JPanel(new BorderLayout());

        titledButtonPanel.add(new GVTitle("Gene Selection"), BorderLayout.NORTH);

        // buttons
        JPanel buttonPanel = new JPanel();

        ActionManager actionManager = genevestigator.getActionManager();

        // Buttons take their actions from the action manager by name. The popup menu and the key
        // bindings look up the same names.
        JButton newButton = new JButton(actionManager.get("NewGenelSelectionAction"));
        buttonPanel.add(newButton);

        JButton addButton = new JButton(actionManager.get("AddGenelSelectionAction"));
        buttonPanel.add(addButton);

        // collapse/expand color palette
        genelSelectionManager = genevestigator.getGenelSelectionManager();
        // The palette works on the same selection manager that the tree below is built on.
        ColorSelectionPanel colorSelectionPanel = new ColorSelectionPanel(genelSelectionManager);
        CollapsiblePanel collapsiblePanel = new CollapsiblePanel(colorSelectionPanel,
                "Change color", null);
        collapsiblePanel.setTextComponentGap(1);
        collapsiblePanel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 5));

        titledButtonPanel.add(buttonPanel, BorderLayout.WEST);
        titledButtonPanel.add(collapsiblePanel, BorderLayout.SOUTH);

        add(titledButtonPanel, BorderLayout.NORTH);

        // selection tree
        SelectionTreeModel<Genel> treeModel = new SelectionTreeModel<Genel>(
                new GenelSelectionTreeNodeBuilder());
        // The tree model uses GenelSelectionTreeNodeBuilder, which puts one child node per
        // GenelItem under each selection node.
        tree = new SelectionTree<Genel>(genelSelectionManager, treeModel, false);

        TreeCellRenderer renderer = new GenelSelectionTreeRenderer(genevestigator);
        tree.setCellRenderer(renderer);

        editor = new GenelSelectionTreeEditor(genevestigator, genelSelectionManager);
        tree.setCellEditor(editor);

        tree.setTransferHandler(new GenelColorImportHandler(genelSelectionManager));

        treeScrollPane = new JScrollPane(tree);
        add(treeScrollPane);

        // The tree calls this callback when it updates its selection. It moves the horizontal
        // scroll back to the left edge.
        tree.setUpdateSelectionCallback(() -> scrollToVeryLeft());

        tree.setComponentPopupMenu(new GenelSelectionTreePopupMenu(tree, genevestigator));

        // The tree's default F2 binding is removed first, so F2 runs the rename action instead of
        // JTree's built-in start-editing action.
        ComponentUtils.deleteKeyBinding(tree, KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
        ComponentUtils.registerKeyBinding(tree, KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0),
                actionManager.get("RenameGenelSelectionAction"));
        ComponentUtils.registerKeyBinding(tree, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
                actionManager.get("RemoveGenelSelectionAction"));
        ComponentUtils.registerKeyBinding(tree, KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK),
                actionManager.get("CopyGenelSelectionAction"));
    }

    /** Start renaming the selected selection. */
    public void startRenaming() {
        // Editing is started on the lead selection path, and only after that is the editor
        // switched into rename mode.
        TreePath selectionPath = tree.getLeadSelectionPath();
        tree.startEditingAtPath(selectionPath);
        editor.startRenaming();
    }

    /**
     * Accepts color drops only onto item nodes and assigns the dropped color to that item within
     * its own selection.
     */
    private static class GenelColorImportHandler extends ColorImportHandler {

		private static final long serialVersionUID = 1L;

        private final SelectionManager<Genel> selectionManager;

        public GenelColorImportHandler(SelectionManager<Genel> selectionManager) {
            this.selectionManager = selectionManager;
        }

        @Override
        public boolean canImport(TransferHandler.DropLocation dropLocation) {
            // A drop is allowed only on an item node whose new color GenelColorizer accepts, given
            // all items of the same selection.
            DefaultMutableTreeNode node = getGenelItemNode(dropLocation);
            if (node != null) {
                GenelItem item = (GenelItem) node.getUserObject();
                DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
                GenelSelection genelSelection = (GenelSelection) parent.getUserObject();
                return GenelColorizer.canAssignColor(item, genelSelection.getGenelItems(true));
            } else {
                return false;
            }
        }

        @Override
        public boolean importColor(Color color, TransferHandler.DropLocation dropLocation) {
            // This assumes canImport has already accepted the location, so the node is an item
            // node whose parent holds a GenelSelection.
            DefaultMutableTreeNode node = getGenelItemNode(dropLocation);
            GenelItem item = (GenelItem) node.getUserObject();
            DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
            GenelSelection genelSelection = (GenelSelection) parent.getUserObject();
            // The same item list is given to the colorizer and then to the manager's active-state
            // update for the selection.
            List<GenelItem> genelItems = genelSelection.getGenelItems(true);
            GenelColorizer.assignColor(item, color, genelItems);
            selectionManager.updateActiveState(genelSelection, genelItems, true);
            return true;
        }

        private DefaultMutableTreeNode getGenelItemNode(TransferHandler.DropLocation dropLocation) {
            JTree.DropLocation treeDropLocation = (JTree.DropLocation) dropLocation;
            TreePath path = treeDropLocation.getPath();
            // A path count of 3 means root, selection, item. For example, a drop on an item gives
            // a path of three components, while a drop on a selection node gives two and is
            // rejected.
            if (path != null && path.getPathCount() == 3) {
                // assignment to Gene item
                return (DefaultMutableTreeNode) path.getLastPathComponent();
            } else {
                return null;
            }
        }
    }

    /** Refresh the tree when a relevant preference changes. */
    @Override
    public void preferencesChanged(PreferencesChangeEvent e) {
        if (ACCEPTED_PREFERENCES_EVENTS.contains(e.getType())) {
            tree.refresh();
        }
    }

    /**
     * Scroll to the leftmost part of the horizontal scroll bar.
     */
    public void scrollToVeryLeft() {
        JScrollBar horizontalScrollBar = treeScrollPane.getHorizontalScrollBar();
        horizontalScrollBar.setValue(horizontalScrollBar.getMinimum());
    }

}
