/*
 * Tree cell editor that lets the wrapped editor build the editing component, then highlights
 * pattern matches in it.
 */
package client.component.search;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JTree;
import javax.swing.tree.TreeCellEditor;

public class HighlightTreeCellEditor extends AbstractCellEditorHighligther<TreeCellEditor> implements
		TreeCellEditor {


	@Override
	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected,
			boolean expanded, boolean leaf, int row) {

		Component editorComponent = editor.getTreeCellEditorComponent(tree, value, isSelected,
				expanded, leaf, row);

		// The row's bounds give the space available for the text, so highlighting stops where the
		// visible row ends.
		Rectangle rect = tree.getRowBounds(row);
		highlightMatches(editorComponent, isSelected, rect.width, rect.height);

		return editorComponent;
	}

}
