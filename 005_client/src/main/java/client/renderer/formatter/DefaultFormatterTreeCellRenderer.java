/*
 * Formats tree nodes by unwrapping each DefaultMutableTreeNode's user object and passing it to the
 * formatter. The default open, closed and leaf icons are removed, so the only icons shown are
 * those the formatter sets. The tree from the last render is kept so setBounds can widen each cell
 * to the tree's right edge. Tooltips show the formatter's text tooltip over the text and the set
 * icon tooltip over the icon.
 */
package client.renderer.formatter;

import client.component.LabelUtils;
import client.formatter.DefaultFormatter;
import client.formatter.Formatter;
import client.formatter.TextComponent;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class DefaultFormatterTreeCellRenderer<T> extends DefaultTreeCellRenderer implements FormatterTreeCellRenderer<T>, TextComponent {

	private static final long serialVersionUID = 1L;

	private JTree tree;

	private T formatterValue;
	private Formatter<T> formatter;
	private String iconToolTipText;
	
	public DefaultFormatterTreeCellRenderer() {
		this(new DefaultFormatter());
	}

	public DefaultFormatterTreeCellRenderer(Formatter<T> formatter) {
		this.formatter = formatter;
		setOpenIcon(null);
		setClosedIcon(null);
		setLeafIcon(null);
		setHorizontalTextPosition(SwingConstants.LEFT);
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		// The tree is stored before anything else, so setBounds can use its width.
		this.tree = tree;
		super.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, hasFocus);
		// Every node must be a DefaultMutableTreeNode; any other node type throws
		// ClassCastException here.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
		T tValue = (T) node.getUserObject();
		formatterValue = tValue;
		formatter.format(this, formatterValue, isSelected);
		return this;
	}
	
	@Override
	public String getToolTipText(MouseEvent event) {
		LabelUtils.Part part = LabelUtils.getPartAt(this, event.getPoint(), true);
		String toolTipText = null;
		switch (part) {
		case TEXT:
			toolTipText = formatter.getToolTipText(formatterValue);
			break;
		case ICON:
			// There is no fallback to the formatter here, so the icon tooltip stays null until
			// setIconToolTipText is called.
			toolTipText = iconToolTipText;
			break;
		}
		return toolTipText;
	}

	@Override
	public void setIconToolTipText(String text) {
		iconToolTipText = text;
	}


	@Override
	public Formatter<T> getFormatter() {
		return formatter;
	}

	// stretch the cell to the right edge of the tree
	@Override
	public void setBounds(int x, int y, int width, int height) {
		if (tree != null) {
			// The requested width is replaced: in a tree 300 wide, a cell at x 40 gets width 260.
			// Before the first render the given width is kept.
			super.setBounds(x, y, tree.getWidth() - x, height);
		} else {
			super.setBounds(x, y, width, height);
		}
	}
}
