/*
 * Paints alternating row stripes across a component's inner area. Odd row indexes get the
 * alternate color and even ones get the component background. paintZebraLook reads the row height,
 * row count and row bounds through ZebraLook and walks down from the top inset. Each row goes to
 * fillZebraColor, which skips rows outside the clip.
 */
package client.component.zebralook;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.UIManager;

public class ZebraLookProvider {

    private Color alternateRowColor;

    /**
     * Reads the table stripe color from UIManager once, at construction, so a look and feel
     * installed later is not picked up; the lookup can give null.
     */
    public ZebraLookProvider() {

        alternateRowColor = UIManager.getColor("Table.alternateRowColor");
    }

    public Color getAlternateRowColor() {
        return alternateRowColor;
    }

    public void setAlternateRowColor(Color alternateRowColor) {
        this.alternateRowColor = alternateRowColor;
    }

    public boolean hasZebraLook() {
        return alternateRowColor != null;
    }

    
    public <T extends JComponent & ZebraLook> void paintZebraLook(T component, Graphics g) {

        Color backgroundColor = component.getBackground();
        Rectangle clip = g.getClipBounds();

        Insets insets = component.getInsets();
        int w = component.getWidth() - insets.left - insets.right;
        int h = component.getHeight() - insets.top - insets.bottom;

        int x = insets.left;
        int y = insets.top;

        int nRows = 0;
        int startRow = 0;

        int rowHeight = component.getRowHeight();
        if (rowHeight > 0) {
            // Fixed heights: with h 100 and a row height of 16 there are 6 full rows ending at y
            // 96, and the 4 px left over are filled below as row 6.
            nRows = h / rowHeight;
        } else { // variable row heights (JList) - workout the bounds
            // while painting flat areas
            int nItems = component.getRowCount();

            rowHeight = 17; // default if not items
            for (int i = 0; i < nItems; i++) {
                rowHeight = component.getRowBounds(i).height;
                this.fillZebraColor(g, backgroundColor, clip, w, x, y, rowHeight, i);
                y += rowHeight;
            }
            // Fills the space under the items with rows of the last item's height. Three 20 px
            // items in h 100 end at y 60, so nRows is 3 + 40/20 = 5, and startRow 3 keeps the
            // stripe parity going.
            nRows = nItems + (insets.top + h - y) / rowHeight;
            startRow = nItems;
        }

        for (int i = startRow; i < nRows; i++) {
            this.fillZebraColor(g, backgroundColor, clip, w, x, y, rowHeight, i);
            y += rowHeight;
        }

        // ### fix gaps at last cells
        int remainder = insets.top + h - y;
        if (remainder > 0) {
            this.fillZebraColor(g, backgroundColor, clip, w, x, y, remainder, nRows);
        }

    }

    protected void fillZebraColor(Graphics g, Color backgroundColor, Rectangle clip, int w, int x, int y, int rowHeight, int i) {
        if (clip.intersects(x, y, w, rowHeight)) {
            if ((i % 2) != 0) {
                g.setColor(alternateRowColor);
            } else {
                g.setColor(backgroundColor);
            }
            g.fillRect(x, y, w, rowHeight);
        }
    }

}
