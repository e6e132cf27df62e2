/*
 * Horizontal cell component that pairs a FormatterLabel with a small "x" rollover button and
 * trailing glue, used by this package's list and table renderers and editors. Callers pass each
 * cell value through prepareRendererComponent, which formats it into the label and shows the
 * button only for editable cells. Button clicks reach listeners added with addActionListener.
 * Text, icon and alignment calls go to the label, while colours go to the children so the whole
 * row matches its cell.
 */
package client.renderer.formatter;

import client.component.GVRolloverButton;
import client.formatter.Formatter;
import client.formatter.TextComponent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class FormatterPanel<T> extends JPanel implements TextComponent {

	private static final long serialVersionUID = 1L;

	private final FormatterLabel<T> label;
	private final GVRolloverButton button;
	
	public FormatterPanel(Formatter<T> formatter) {
        BoxLayout layout = new BoxLayout(this, BoxLayout.X_AXIS);
        setLayout(layout);
		
		label = new FormatterLabel<T>(formatter);
		// A zero minimum lets BoxLayout squeeze the label below its text width, so a narrow cell
		// still has room for the button.
		label.setMinimumSize(new Dimension(0,0));
		label.setAlignmentY(Component.TOP_ALIGNMENT);
		label.setVerticalAlignment(SwingConstants.TOP);

		button = new GVRolloverButton("x");
		Dimension dimension = button.getPreferredSize();
		// Capping the button at its preferred size keeps BoxLayout from stretching it, so spare
		// width goes to the glue instead.
		button.setMaximumSize(dimension);
		button.setAlignmentY(Component.TOP_ALIGNMENT);
		
		JComponent glue = (JComponent) Box.createGlue();
        glue.setAlignmentY(TOP_ALIGNMENT);
		
		this.add(label);
		this.add(button);
		this.add(glue);

	}
	
    public void prepareRendererComponent(Object value, boolean isSelected, boolean isEditable){
    	@SuppressWarnings("unchecked")
		T tValue = (T) value;
    	label.setValue(tValue);
		button.setVisible(isEditable);
    }

    public Formatter<T> getFormatter() {
		return label.getFormatter();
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
	public String getToolTipText(MouseEvent event) {
        Point point = event.getPoint();
        // Returns the tooltip of the child under the mouse, so the label shows the formatter's
        // tooltip and the button shows its own.
        Component component = SwingUtilities.getDeepestComponentAt(this, point.x, point.y);
        if(component instanceof JComponent)
            return ((JComponent)component).getToolTipText();
        return getToolTipText();
    }

	@Override
	public void setHorizontalAlignment(int horizontalAlignment) {
		label.setHorizontalAlignment(horizontalAlignment);
	}

	@Override
	public void setIcon(Icon icon) {
		label.setIcon(icon);
	}

	public T getValue() {
		return label.getValue();
	}

	public void addActionListener(ActionListener listener) {
		button.addActionListener(listener);
	}

	public void setForeground(Color fg) {
        super.setForeground(fg);
        // The null checks matter because the JPanel constructor can set colours before the final
        // fields are assigned.
        if (label != null) {
        	label.setForeground(fg);
        }
        if (button != null) {
        	button.setForeground(fg);
        }
    }
	
	public void setBackground(Color bg) {
        super.setBackground(bg);
        if (button != null) {
        	button.setBackground(bg);
        }
    }

	public Dimension getPreferredSize() {
        Dimension preferredSize = super.getPreferredSize();
        Insets insets = this.getInsets();
        int width = insets.left + insets.right;
        width += label.getPreferredSize().width;
        width += button.getPreferredSize().width;
        // Reserves room for both children plus horizontal insets: with insets of 2 and 2, a
        // 100-pixel label and a 20-pixel button, the width is at least 124.
        preferredSize.width = Math.max(width, preferredSize.width);
        return preferredSize;
    }

	@Override
	public void setIconToolTipText(String label) {
		button.setToolTipText(label);
	}

	public FormatterLabel<T> getLabel() {
		return label;
	}

	public GVRolloverButton getButton() {
		return button;
	}
	
	public int getButtonWidthWithInsets() {
		Insets insets = getInsets();
		return insets.left + insets.right + button.getPreferredSize().width;
	}
	
}
