package client.component;

import client.constant.ColorConstants;
import client.tooltip.GVToolTip;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.geom.Rectangle2D;

import javax.swing.JTextField;
import javax.swing.JToolTip;

/**
 * An enhanced JTextField with an optional hint text, which is shown while the field is empty.
 */
public class GVTextField extends JTextField {

    /**
     * version id for serialisation
     */
    private static final long serialVersionUID = 1L;

    /**
     * some optional hint text
     */
    private String hint;

    /**
     * @see #GVTextField(String)
     */
    public GVTextField() {
	this(null);
    }

    /**
     * Constructs a new <code>TextField</code> initialised with the specified text.
     */
    public GVTextField(String text) {
	super(text);
    }

    /**
     * @return the hint
     */
    public String getHint() {
	return hint;
    }

    /**
     * @param hint the hint to set
     */
    public void setHint(String hint) {
	this.hint = hint;
    }

    /* (non-Javadoc)
     * @see javax.swing.JComponent#createToolTip()
     */
    @Override
    public JToolTip createToolTip() {
	GVToolTip res = new GVToolTip();
	res.setComponent(this);
	return res;
    }

    /* (non-Javadoc)
     * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
     */
    @Override
    protected void paintComponent(Graphics g) {
	super.paintComponent(g);
	// The hint is painted over the empty field after normal painting, with or without focus, and
	// disappears once any text is entered.
	if (hint != null && "".equals(getText())) {
	    g.setColor(ColorConstants.COLOR_GRAY);
	    Rectangle2D stringRectangle = g.getFontMetrics().getStringBounds(hint, g);
	    // Requires a non-null border, since its insets place the hint.
	    Insets borderInsets = getBorder().getBorderInsets(this);
	    // drawString takes the baseline, so the hint starts at the left inset with its baseline
	    // one string height below the top inset. A top inset of 3 and a height of 16 give y = 19.
	    g.drawString(hint, borderInsets.left, borderInsets.top + (int) stringRectangle.getHeight());
	}
    }

    @Override
    public Dimension getMinimumSize() {
    	// Minimum and maximum both equal the preferred size, so layouts that honor them neither
    	// stretch nor shrink the field.
    	return super.getPreferredSize();
    }

    @Override
    public Dimension getMaximumSize() {
    	return super.getPreferredSize();
    }
}
