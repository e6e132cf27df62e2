/*
 * Renders tree nodes whose user objects are category values. Each shows the formatter's text, then
 * a count in parentheses, plus a circle icon colored by the color provider. setChipCountMap must
 * be called before the first paint, because the render method reads the count map without a null
 * check. The node equal to highlightPointed is drawn with the bold font constant and all other
 * nodes with the regular one.
 */
package client.renderer.formatter;

import client.chart.plot.onecategory.CategoryColorProvider;
import client.component.CircleIcon;
import client.component.colorselection.ColorPanel;
import client.constant.FontConstants;
import client.formatter.Formatter;
import client.model.ChipCount;

import java.awt.Color;
import java.awt.Component;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;

public class ColoredFormatterTreeCellRenderer<T, C extends ChipCount> extends DefaultFormatterTreeCellRenderer<T> {

	private static final long serialVersionUID = 1L;
	
	private final Formatter<T> formatter;
	private final Formatter<C> countFormatter;
	
	private final CategoryColorProvider<T> colorProvider;
	private Map<T, C> chipCountMap;

	private T formatterValue;

	private T highlightPointed;

	public ColoredFormatterTreeCellRenderer(Formatter<T> formatter, Formatter<C> countFormatter, CategoryColorProvider<T> colorProvider) {
		super(formatter);
		this.formatter = formatter;
		this.countFormatter = countFormatter;
		this.colorProvider = colorProvider;
		// The text sits after the circle icon.
		setHorizontalTextPosition(SwingConstants.TRAILING);
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, hasFocus);
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
		T tValue = (T) node.getUserObject();
		formatterValue = tValue;
		if (highlightPointed != null && highlightPointed.equals(tValue)) {
			setFont(FontConstants.ARIAL12_BOLD);
		} else {
			setFont(FontConstants.ARIAL12);
		}
		// The font is set before the value is formatted, so the text read on the next line is this
		// formatter's output for the current node.
		formatter.format(this, formatterValue, isSelected);
		String uncountedText = getText();
		
		// A value missing from the map reaches countFormatter as null. The suffix is added only
		// when it returns non-null text, so "Roots" with count text "12" shows "Roots (12)".
		String countText = countFormatter.getText(chipCountMap.get(tValue));
		if (countText != null) {
			setText(uncountedText + " (" + countText + ")");
		}
		Color color = colorProvider.getColor(tValue);
		// A new icon is built on every paint, sized to the height of ColorPanel.BOX_DIMENSION.
		setIcon(new CircleIcon(color, ColorPanel.BOX_DIMENSION.height));
		
		return this;
	}

	public void setChipCountMap(Map<T, C> chipCountMap) {
		this.chipCountMap = chipCountMap;
	}

	/**
	 * Pass null to clear the highlight; matching uses equals against each node's user object.
	 */
	public void setHighlightPointed(T highlightPointed) {
		this.highlightPointed = highlightPointed;
	}
}
