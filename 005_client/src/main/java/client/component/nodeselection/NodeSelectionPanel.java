/*
 * Lays out an active-state checkbox and a label side by side, and acts as the text target for a
 * Formatter, which writes text, icon and alignment into the label through the TextComponent
 * methods. format stores the value, lets the formatter fill the label and then sets the checkbox
 * state. The stored value is used again for the text tooltip. The tooltip depends on where the
 * mouse is: over the checkbox area, over the label's icon or over its text. Item listeners are
 * added to the checkbox itself, so editors see its toggles.
 */
package client.component.nodeselection;

import client.component.ActiveState;
import client.component.GVActiveStateCheckBox;
import client.component.GVLabel;
import client.component.LabelUtils;
import client.formatter.Formatter;
import client.formatter.TextComponent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class NodeSelectionPanel<T> extends JPanel implements TextComponent {

	private static final long serialVersionUID = 1L;

	/**
	 * Gap used by the left-aligned flow layout, and also to work out how wide the checkbox area is
	 * for tooltips.
	 */
	private static final int HORIZONTAL_GAP = 4;

	private GVActiveStateCheckBox checkBox;
	private GVLabel label;

	private T formatterValue;
	private Formatter<T> formatter;

	public NodeSelectionPanel(Formatter<T> formatter) {
		super(new FlowLayout(FlowLayout.LEFT, HORIZONTAL_GAP, 0));
		this.formatter = formatter;
		checkBox = new GVActiveStateCheckBox();
		label = new GVLabel();
		// Places the label's text to the left of its icon.
		label.setHorizontalTextPosition(SwingConstants.LEFT);
		add(checkBox);
		add(label);
		// The panel paints no background of its own, so whatever lies behind the cell shows
		// through.
		setOpaque(false);
	}

	public void format(T formatterValue, ActiveState activeState) {
		this.formatterValue = formatterValue;
		formatter.format(this, formatterValue, false);
		checkBox.setActiveState(activeState);
	}

	public Formatter<T> getFormatter() {
		return formatter;
	}

	public void setActiveState(ActiveState activeState) {
		checkBox.setActiveState(activeState);
	}

	public ActiveState getActiveState() {
		return checkBox.getActiveState();
	}

	@Override
	public void setText(String text) {
		label.setText(text);
	}

	@Override
	public String getText() {
		return label.getText();
	}

	@Override
	public void setHorizontalAlignment(int horizontalAlignment) {
		label.setHorizontalAlignment(horizontalAlignment);
	}

	@Override
	public void setIcon(Icon icon) {
		label.setIcon(icon);
	}

	public void addItemListener(ItemListener itemListener) {
		checkBox.addItemListener(itemListener);

	}

	public void removeItemListener(ItemListener itemListener) {
		checkBox.removeItemListener(itemListener);
	}

	public String getToolTipText(MouseEvent event) {
		String toolTipText = null;
		Point point = event.getPoint();
		// FlowLayout puts a gap before the first component and another between components, so the
		// checkbox area is its width plus two gaps; for example, a 16-pixel checkbox gives 16 + 2
		// * 4 = 24.
		int checkBoxAreaWidth = checkBox.getPreferredSize().width
				+ 2 * HORIZONTAL_GAP;
		// check if on checkbox
		if (point.x < checkBoxAreaWidth) {
			toolTipText = checkBox.getToolTipText();
		} else {
			// Shift x into the label's own coordinates before asking which part of the label is
			// under the point.
			point.x -= checkBoxAreaWidth;
			LabelUtils.Part part = LabelUtils.getPartAt(label, point, true);
			switch (part) {
			case TEXT:
				toolTipText = formatter.getToolTipText(formatterValue);
				break;
			case ICON:
				toolTipText = label.getIconToolTipText();
				break;
			// A point over neither the text nor the icon returns null, which means no tooltip.
			default:
				break;
			}
		}
		return toolTipText;
	}

	@Override
	public void setIconToolTipText(String text) {
		label.setIconToolTipText(text);

	}

	public void setLabelForeground(Color fg) {
		label.setForeground(fg);
	}
	
	public Dimension getCheckBoxPreferredSize(){
		return checkBox.getPreferredSize();
	}
}
