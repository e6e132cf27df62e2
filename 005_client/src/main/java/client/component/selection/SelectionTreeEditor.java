package client.component.selection;

import client.model.selection.Activatable;
import client.model.selection.Selection;
import client.model.selection.manager.SelectionManager;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

/**
 * Edits the nodes of a selection tree: a click on the check box of a node activates or deactivates it, and
 * {@link #startRenaming()} lets the user rename the selection of the edited node.
 */
public class SelectionTreeEditor<T> extends AbstractCellEditor implements TreeCellEditor {

	private static final long serialVersionUID = 1L;

	private final SelectionManager<T> selectionManager;
	private final SelectionTreeItemPanel<T> panel;
	private DefaultMutableTreeNode editedNode;

	public SelectionTreeEditor(SelectionManager<T> selectionManager, SelectionTreeItemPanel<T> panel) {
		this.selectionManager = selectionManager;
		this.panel = panel;
		panel.getCheckBox().addActionListener(e -> activeStateEdited());
		panel.getTextField().addActionListener(e -> stopCellEditing());
	}

	@Override
	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded,
			boolean leaf, int row) {
		editedNode = (DefaultMutableTreeNode) value;
		panel.setTreeNode(editedNode);
		panel.update();
		panel.setEnabled(tree.isEnabled());
		SelectionTreeRenderer.decorate(panel, tree, isSelected);
		return panel;
	}

	/** Editing starts on clicks on a check box, or when called without event (renaming). */
	@Override
	public boolean isCellEditable(EventObject event) {
		if (!(event instanceof MouseEvent)) {
			return true;
		}
		MouseEvent mouseEvent = (MouseEvent) event;
		JTree tree = (JTree) mouseEvent.getSource();
		if (!tree.isEnabled() || !SwingUtilities.isLeftMouseButton(mouseEvent)) {
			return false;
		}
		TreePath path = tree.getPathForLocation(mouseEvent.getX(), mouseEvent.getY());
		if (path == null) {
			return false;
		}
		Rectangle bounds = tree.getPathBounds(path);
		panel.setTreeNode((DefaultMutableTreeNode) path.getLastPathComponent());
		panel.update();
		panel.setSize(panel.getPreferredSize());
		panel.doLayout();
		Point point = new Point(mouseEvent.getX() - bounds.x, mouseEvent.getY() - bounds.y);
		return panel.getCheckBox().getBounds().contains(point.x, point.y);
	}

	/** Shows the text field for renaming the selection of the edited node. */
	public void startRenaming() {
		panel.setEditable(true);
		panel.setSize(Math.max(panel.getWidth(), panel.getPreferredSize().width), panel.getHeight());
		panel.validate();
		panel.getTextField().requestFocusInWindow();
	}

	@Override
	public boolean stopCellEditing() {
		if (panel.isEditable()) {
			Selection<T> selection = panel.getSelection();
			String name = panel.getTextField().getText().trim();
			panel.setEditable(false);
			if (selection != null && !name.isEmpty() && !name.equals(selection.getName())) {
				selectionManager.rename(selection, name);
			}
		}
		return super.stopCellEditing();
	}

	@Override
	public void cancelCellEditing() {
		panel.setEditable(false);
		super.cancelCellEditing();
	}

	@Override
	public Object getCellEditorValue() {
		// the node keeps its user object; renaming and activation go through the selection manager
		return editedNode != null ? editedNode.getUserObject() : null;
	}

	private void activeStateEdited() {
		Selection<T> selection = panel.getSelection();
		Activatable activatable = panel.getActivatable();
		boolean active = panel.getCheckBox().isSelected();
		stopCellEditing();
		if (selection != null && activatable != null) {
			selectionManager.updateActiveState(selection, Collections.singletonList(activatable), active);
		}
	}
}
