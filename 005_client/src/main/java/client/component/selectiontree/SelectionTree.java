package client.component.selectiontree;

import client.component.GVTree;
import client.event.SelectionEvent;
import client.model.selection.Selection;
import client.model.selection.manager.SelectionManager;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree of the selections of a {@link SelectionManager}: follows the manager's events, and selecting a node makes
 * its selection the current one.
 */
public class SelectionTree<T> extends GVTree<Object> {

	private static final long serialVersionUID = 1L;

	private final SelectionManager<T> selectionManager;
	private final SelectionTreeModel<T> treeModel;
	private final boolean expandCreatedSelections;
	private Color selectionBackground = UIManager.getColor("Tree.selectionBackground");
	private Runnable updateSelectionCallback;
	private boolean updatingSelection;

	/**
	 * @param selectionManager the manager of the shown selections
	 * @param treeModel the model of the tree
	 * @param expandCreatedSelections whether the node of a new selection is expanded
	 */
	public SelectionTree(SelectionManager<T> selectionManager, SelectionTreeModel<T> treeModel,
			boolean expandCreatedSelections) {
		super(treeModel);
		this.selectionManager = selectionManager;
		this.treeModel = treeModel;
		this.expandCreatedSelections = expandCreatedSelections;

		setRootVisible(false);
		setShowsRootHandles(true);
		setEditable(true);
		setInvokesStopCellEditing(true);
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		ToolTipManager.sharedInstance().registerComponent(this);

		for (Selection<T> selection : selectionManager.getSelections()) {
			treeModel.create(selection);
		}
		selectionManager.addSelectionListener(this::selectionChanged);
		addTreeSelectionListener(e -> {
			if (!updatingSelection) {
				Selection<T> selection = treeModel.find(e.getNewLeadSelectionPath());
				if (selection != null && selection != selectionManager.getSelection()) {
					selectionManager.setSelection(selection);
				}
			}
		});
		updateSelection();
	}

	private void selectionChanged(SelectionEvent<T> event) {
		Selection<T> selection = event.getSelection();
		switch (event.getType()) {
			case SELECTION_CREATED:
				treeModel.create(selection);
				TreePath createdPath = getPath(treeModel.find(selection));
				makeVisible(createdPath); // expands the hidden root, which is collapsed while it has no children
				if (expandCreatedSelections) {
					expandPath(createdPath);
				}
				break;
			case SELECTION_DELETED:
				if (treeModel.find(selection) != null) {
					treeModel.remove(selection);
				}
				break;
			case SELECTION_ELEMENTS_CHANGED:
			case CUR_ELEMENTS_CHANGED:
				treeModel.add(selection);
				break;
			case CUR_RENAMED:
				treeModel.rename(selection);
				break;
			case CUR_ACTIVE_STATE_CHANGED:
				DefaultMutableTreeNode node = treeModel.find(selection);
				if (node != null) {
					treeModel.nodeAndChildrenChanged(node);
				}
				break;
			default:
				break;
		}
		updateSelection();
	}

	/** Selects the node of the current selection, unless a node inside it is selected already. */
	private void updateSelection() {
		Selection<T> current = selectionManager.getSelection();
		if (current == treeModel.find(getSelectionPath())) {
			return;
		}
		updatingSelection = true;
		DefaultMutableTreeNode node = current != null ? treeModel.find(current) : null;
		if (node != null) {
			TreePath path = getPath(node);
			setSelectionPath(path);
			scrollPathToVisible(path);
		} else {
			clearSelection();
		}
		updatingSelection = false;
		if (updateSelectionCallback != null) {
			updateSelectionCallback.run();
		}
	}

	/** Makes the selection under a right click current before its popup shows, as the popup acts on the current one. */
	@Override
	public Point getPopupLocation(MouseEvent event) {
		TreePath path = event != null ? getPathForLocation(event.getX(), event.getY()) : null;
		if (path != null && path.getPathCount() == 2) {
			setSelectionPath(path);
		}
		return super.getPopupLocation(event);
	}

	private static TreePath getPath(DefaultMutableTreeNode node) {
		return new TreePath(node.getPath());
	}

	/** Sets what to do after the tree selection followed the current selection. */
	public void setUpdateSelectionCallback(Runnable updateSelectionCallback) {
		this.updateSelectionCallback = updateSelectionCallback;
	}

	/** Repaints all nodes, e.g. after their texts changed. */
	public void refresh() {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.getRoot();
		for (int i = 0; i < root.getChildCount(); i++) {
			treeModel.nodeAndChildrenChanged((DefaultMutableTreeNode) root.getChildAt(i));
		}
	}

	/** The background of selected rows, or null for no highlighting. */
	public Color getSelectionBackground() {
		return selectionBackground;
	}

	public void setSelectionBackground(Color selectionBackground) {
		this.selectionBackground = selectionBackground;
		repaint();
	}
}
