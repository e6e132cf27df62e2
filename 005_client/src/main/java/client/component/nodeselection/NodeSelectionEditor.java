/*
 * Edits a tree cell by showing the same checkbox-and-label panel the renderer uses, and turns
 * checkbox toggles into state changes on the shared manager. When editing starts, the cell is
 * formatted through NodeSelectionRenderer.renderCellValue and the item listener is attached to the
 * checkbox. The listener pushes the checkbox's new state to the manager and then reformats the
 * cell from the manager's resulting state. Stopping or cancelling the edit detaches the listener,
 * so toggles reach the manager only while an edit is active. An edit begins only for a mouse click
 * inside the checkbox area at the cell's left edge.
 */
package client.component.nodeselection;

import client.formatter.Formatter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTree;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

public class NodeSelectionEditor<T> extends AbstractCellEditor implements
		TreeCellEditor {

	private static final long serialVersionUID = 1L;

	private NodeSelectionPanel<T> nodeSelectionPanel;
	private NodeSelectionManager<T, ?> manager;

	private ItemListener itemListener;
	/**
	 * Node being edited; it is set on each getTreeCellEditorComponent call and returned as the
	 * editor value.
	 */
	private T nodeValue;

	public NodeSelectionEditor(NodeSelectionManager<T, ?> manager,
			Formatter<T> formatter) {
		this.manager = manager;

		nodeSelectionPanel = new NodeSelectionPanel<>(
				formatter);
		itemListener = new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				NodeSelectionEditor.this.manager.setActiveState(nodeValue,
						nodeSelectionPanel.getActiveState());
				// Reformat from the selection's stored state rather than the clicked one, because
				// the selection may settle on a different state, such as mixed for a parent node.
				nodeSelectionPanel.format(nodeValue, NodeSelectionEditor.this.manager
						.getSelection().getElementActiveState(nodeValue));
				nodeSelectionPanel.revalidate();
				// Resize to the new preferred size so a label whose text or icon changed still
				// fits the cell.
				nodeSelectionPanel.setSize(nodeSelectionPanel.getPreferredSize());
			}
		};
	}

	@Override
	public Object getCellEditorValue() {
		return nodeValue;
	}

	@Override
	public Component getTreeCellEditorComponent(JTree tree, Object value,
			boolean isSelected, boolean expanded, boolean leaf, int row) {
		
		nodeValue = NodeSelectionRenderer.<T> renderCellValue(
				nodeSelectionPanel, manager, value, isSelected);
		nodeSelectionPanel.addItemListener(itemListener);
		return nodeSelectionPanel;
	}

	@Override
	public boolean isCellEditable(EventObject e) {
		if (e instanceof MouseEvent) {
			if (e.getSource() instanceof JTree) {
				MouseEvent me = (MouseEvent) e;
				JTree tree = (JTree) e.getSource();
				TreePath path = tree.getPathForLocation(me.getX(), me.getY());
				Rectangle r = tree.getPathBounds(path);
				if(r == null){
					return false;
				}
				// check only inside of checkbox for editing!
				Dimension d = nodeSelectionPanel.getCheckBoxPreferredSize();
				// Keep the cell's top-left corner but shrink the rectangle to the checkbox size,
				// so clicks on the label text do not start an edit.
				r.setSize(d);
				if (r.contains(me.getX(), me.getY())) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean stopCellEditing() {
		nodeSelectionPanel.removeItemListener(itemListener);
		return super.stopCellEditing();
	}

	public void cancelCellEditing() {
		nodeSelectionPanel.removeItemListener(itemListener);
		super.cancelCellEditing();
	}

	public void setIconToolTipText(String text) {
		nodeSelectionPanel.setIconToolTipText(text);
	}
}
