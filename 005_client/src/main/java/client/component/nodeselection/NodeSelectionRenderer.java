/*
 * Draws every tree cell with one shared NodeSelectionPanel, formatted from the manager's current
 * state for that node. renderCellValue holds the shared steps and is also called by
 * NodeSelectionEditor, so drawn and edited cells look the same. Cells must be
 * DefaultMutableTreeNode instances whose user object is a T.
 */
package client.component.nodeselection;

import client.constant.ColorConstants;
import client.formatter.Formatter;
import client.renderer.formatter.FormatterTreeCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.io.Serializable;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public class NodeSelectionRenderer<T> implements FormatterTreeCellRenderer<T>,
		Serializable {

	private static final long serialVersionUID = 1L;

	private NodeSelectionPanel<T> nodeSelectionPanel;
	private NodeSelectionManager<T, ?> manager;

	public NodeSelectionRenderer(NodeSelectionManager<T, ?> manager,
			Formatter<T> formatter) {
		this.manager = manager;
		nodeSelectionPanel = new NodeSelectionPanel<>(formatter);
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {

		// The same panel is returned for every row; the tree paints it straight away, before the
		// next row reformats it.
		renderCellValue(nodeSelectionPanel, manager, value, selected);
		return nodeSelectionPanel;
	}

	public void setIconToolTipText(String text) {
		nodeSelectionPanel.setIconToolTipText(text);
	}

	public Formatter<T> getFormatter() {
		return nodeSelectionPanel.getFormatter();
	}

	public static <T> T renderCellValue(
			NodeSelectionPanel<T> panel,
			NodeSelectionManager<T, ?> manager, Object cellValue,
			boolean isCellSelected) {
		
		// A cell of any other type throws ClassCastException here, and the cast to T below is
		// unchecked.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) cellValue;
		T nodeValue = (T) node.getUserObject();
		AbstractNodeSelection<T, ?> selection = manager.getSelection();
		panel.format(nodeValue, selection.getElementActiveState(nodeValue));
		// Selected cells use the selection foreground colour for the label; all others use black.
		if (isCellSelected) {
			panel.setLabelForeground(ColorConstants.SELECTION_FOREGROUND_COLOR);
		} else {
			panel.setLabelForeground(Color.BLACK);
		}
		return nodeValue;
	}
}
