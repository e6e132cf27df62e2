package client.tool.overview;

import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A menu panel marked by a stripe in its foreground (highlight) colour along its left edge.
 */
public class HighlightMenuPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private static final int HIGHLIGHT_WIDTH = 8;

    public HighlightMenuPanel(LayoutManager layout) {
        super(layout);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.setColor(getForeground());
        g.fillRect(0, 0, HIGHLIGHT_WIDTH, getHeight());
    }
}
