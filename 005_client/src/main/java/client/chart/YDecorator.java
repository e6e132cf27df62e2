/*
 * Base white panel for y decorators. Its header and footer are separate components, which Chart
 * places above and below it in other grid cells.
 */
package client.chart;

import client.component.GVPanel;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JComponent;

public abstract class YDecorator extends GVPanel implements TripartiteYComponent {
    private static final long serialVersionUID= 1L;

    protected int rowHeight= 16;
    /**
     * -1 means no override. For example, preferredHeight 200 with a computed size of 50 by 120
     * gives 50 by 200.
     */
    protected int preferredHeight= -1;

    public YDecorator() {
        super( Color.WHITE );
    }

    public int getRowHeight() {
        return rowHeight;
    }

    public void setRowHeight( int rowHeight ) {
        this.rowHeight= rowHeight;
        revalidate();
        repaint();
    }

    @Override
    public JComponent getMainComponent() {
        return this;
    }
    
    /**
     * The header and footer sit in their own cells of the Chart, so hiding the decorator alone
     * would leave them showing; null parts are skipped.
     */
    @Override
    public void setVisible( boolean aFlag ) {
        super.setVisible( aFlag );
        
        JComponent headerComponent= getHeaderComponent();
        if (headerComponent != null) {
            headerComponent.setVisible( aFlag );
        }

        JComponent footerComponent= getFooterComponent();
        if (footerComponent != null) {
            footerComponent.setVisible( aFlag );
        }
    }
    
    public void setPreferredHeight( int height ) {
        this.preferredHeight= height;
    }
    
    public int getPreferredHeight() {
        return preferredHeight;
    }
    
    @Override
    public Dimension getPreferredSize() {
        if (preferredHeight != -1) {
            return new Dimension( super.getPreferredSize().width, preferredHeight );
        }
        else {
            return super.getPreferredSize();
        }
    }
}
