/*
 * Tree renderer that delegates to a FormatterTreeCellRenderer, then highlights matches clipped to
 * the row's available width. setRenderer must be called before the first render, because no
 * constructor sets the renderer.
 */
package client.component.search;

import client.component.GVTree;
import client.renderer.formatter.FormatterTreeCellRenderer;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.JTree;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

public class HighlightTreeCellRenderer<T> extends AbstractCellHighlighter implements
		TreeCellRenderer {

	private FormatterTreeCellRenderer<T> renderer;


	public void setRenderer(FormatterTreeCellRenderer<T> renderer) {
		this.renderer = renderer;
	}

	public FormatterTreeCellRenderer<T> getRenderer() {
		return renderer;
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {

		Component rendererComponent = renderer.getTreeCellRendererComponent(tree, value, selected,
				expanded, leaf, row, hasFocus);
		// The tree must be a GVTree. When a maximum width is set, the row width accounts for the
		// node's nesting; otherwise the component's preferred width is used.
		int width = ((GVTree) tree).isMaxWidthSet() ? getRowWidth((GVTree) tree, row)
				: rendererComponent.getPreferredSize().width;

		int height = tree.getRowHeight();

		highlightMatches(rendererComponent, selected, width, height);

		return rendererComponent;
	}

	/**
	 * Example: a maximum width of 300, insets of 2 and 2, child indents of 7 and 11, and a path
	 * count of 3 give 296 - 18 * 2 = 260. A row with no path loses only the insets.
	 */
	private int getRowWidth(GVTree<?> tree, int row) {
		Insets insets = tree.getInsets();
		int width = tree.getMaxWidth() - insets.left - insets.right;

		TreePath pathForRow = tree.getPathForRow(row);
		if (pathForRow != null) {
			BasicTreeUI basicTreeUI = (BasicTreeUI) tree.getUI();
			int totalIndent = basicTreeUI.getLeftChildIndent() + basicTreeUI.getRightChildIndent();
			int depth = pathForRow.getPathCount();
			width -= totalIndent * (depth - 1);
		}
		return width;
	}
}
