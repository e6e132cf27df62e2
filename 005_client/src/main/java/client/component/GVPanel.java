package client.component;

import client.component.export.Printing;
import client.tooltip.GVToolTip;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.JToolTip;

/**
 * An enhanced JPanel, that allows for easier use.
 *
 * The GVPanel carries a printable property, which is true by default;
 * if it is set to false, the Component is not meant to be printed.
 */
public class GVPanel extends JPanel implements Printing {

    /**
     * version id for serialisation
     */
    private static final long serialVersionUID = 1L;

    /**
     * remember if the component is printable
     */
    private boolean printable = true;

    /**
     * Creates a new GVPanel
     */
    public GVPanel() {
        super();
    }

    /**
     * @param bgColor the Background Color to set
     */
    public GVPanel(Color bgColor) {
        super();
        // Set after super, so it replaces the background the look and feel installed.
        setBackground(bgColor);
    }

    /**
     * Creates a new JPanel with a layout manager.
     *
     * @param layout the layout manager for this panel.
     */
    public GVPanel(LayoutManager layout) {
        super(layout);
    }

    /**
     * Creates a new JPanel with a layout manager.
     *
     * @param layout the layout manager for this panel.
     * @param bgColor the Background Color to set
     */
    public GVPanel(LayoutManager layout, Color bgColor) {
        super(layout);
        setBackground(bgColor);
    }

    @Override
    public JToolTip createToolTip() {
        // Returns a GVToolTip linked to this panel instead of a plain JToolTip.
        GVToolTip res = new GVToolTip();
        res.setComponent(this);
        return res;
    }

    @Override
    public boolean isPrintable() {
        // True unless setPrintable(false) was called.
        return printable;
    }

    @Override
    public void setPrintable(boolean printable) {
        this.printable = printable;
    }

    /**
     * Paint a one pixel border of a given {@code Color} on the selected edges of this panel.
     * @param g the graphics object
     * @param color the color to paint the border in
     * @param top if the border should be drawn at top
     * @param left if the border should be drawn at left
     * @param bottom if the border should be drawn at bottom
     * @param right if the border should be drawn at right
     */
    protected void paintColoredBorder(Graphics g, Color color, boolean top, boolean left, boolean bottom, boolean right) {
        // Edges are drawn at width - 1 and height - 1 because pixel coordinates start at 0. For a
        // 100 x 40 panel the right edge is at x = 99 and the bottom edge at y = 39. The color
        // stays set on g afterwards.
        Dimension size = getSize();
        g.setColor(color);
        if (top) {
            g.drawLine(0, 0, size.width - 1, 0);
        }
        if (bottom) {
            g.drawLine(0, size.height - 1, size.width - 1, size.height - 1);
        }
        if (left) {
            g.drawLine(0, 0, 0, size.height - 1);
        }
        if (right) {
            g.drawLine(size.width - 1, 0, size.width - 1, size.height - 1);
        }
    }
}
