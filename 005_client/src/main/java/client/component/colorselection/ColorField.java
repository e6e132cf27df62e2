package client.component.colorselection;

import client.constant.ColorConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JLabel;

/**
 * The base class for all color fields used in a {@link ColorPanel} for
 * displaying, selecting, and dragging colors.
 *
 */
public class ColorField extends JLabel {

    private static final long serialVersionUID = 1L;

    // whether this color field is available for selection/isDragging
    private boolean available;

    /**
     * Creates a color field of the given dimension.
     *
     * @param itemSize
     */
    public ColorField(Dimension itemSize) {
        // Minimum, preferred and maximum are all set to the same size so BoxLayout never stretches
        // or shrinks the field. Opaque is needed for the background color to fill it.
        available = true;
        setMinimumSize(itemSize);
        setPreferredSize(itemSize);
        setMaximumSize(itemSize);
        setOpaque(true);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        Dimension dim = getSize();
        // An unavailable field is crossed out corner to corner in its foreground color, which
        // equals its palette color.
        if (!available) {
            g.setColor(getForeground());
            // This is an identity check, so only the ColorConstants.COLOR_YELLOW instance gets a
            // white cross. An equal Color built elsewhere does not.
            if (getBackground() == ColorConstants.COLOR_YELLOW) {
                g.setColor(Color.WHITE);
            }
            g.drawLine(1, 1, dim.width - 1, dim.height - 1);
            g.drawLine(dim.width - 1, 1, 1, dim.height - 1);
        }
    }

    /**
     * Returns whether this color field is currently available.
     *
     * @see #setAvailable(boolean)
     */
    public boolean isAvailable() {
        return available;
    }

    /**
     * Sets the availability of this color field depending on whether the
     * corresponding color is already in use.
     */
    public void setAvailable(boolean available) {
        // revalidate and repaint make the cross appear or disappear at once.
        this.available = available;

        // Update immediately
        revalidate();
        repaint();
    }
}
