/*
 * Base white panel for x decorators, with a column width and an optional fixed preferred width
 * that overrides only the horizontal size.
 */
package client.chart;

import client.component.GVPanel;

import java.awt.Color;
import java.awt.Dimension;

public abstract class XDecorator extends GVPanel {
    private static final long serialVersionUID= 1L;
    
    public int columnWidth= 16;
    /**
     * -1 means no override, and getPreferredSize then returns the computed size unchanged.
     */
    protected int preferredWidth= -1;
    
    public XDecorator() {
        super( Color.WHITE );
    }

    public int getColumnWidth() {
        return columnWidth;
    }
    
    public void setColumnWidth( int columnWidth ) {
        this.columnWidth= columnWidth;
        // Revalidating and repainting lets a changed column width be laid out and drawn again.
        revalidate();
        repaint();
    }

    public void setPreferredWidth( int width ) {
        this.preferredWidth= width;
    }
    
    public int getPreferredWidth() {
        return preferredWidth;
    }
    
    @Override
    public Dimension getPreferredSize() {
        if (preferredWidth != -1) {
            return new Dimension( preferredWidth, super.getPreferredSize().height );
        }
        else {
            return super.getPreferredSize();
        }
    }
}
