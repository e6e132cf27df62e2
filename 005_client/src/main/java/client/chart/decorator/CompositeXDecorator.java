package client.chart.decorator;

import client.chart.VerticalAlignment;
import client.chart.XDecorator;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BoxLayout;

/**
 * Stacks XDecorators vertically, with 10 px fillers between them placed according to the vertical
 * alignment.
 */
public class CompositeXDecorator extends XDecorator {
        
    private static final long serialVersionUID = 1L;

    private final List<XDecorator> xDecorators;
    
    private final VerticalAlignment verticalAlignment;
            
    public CompositeXDecorator() {
        this(VerticalAlignment.TOP);
    }
    
    /**
     * 
     * @param verticalAlignment alignment of the certain {@link XDecorator Decorators} to each other
     * (e.g. {@link VerticalAlignment#TOP TOP} means that on top of each decorator a 10 pixel high {@link PrintableFiller} is to be added,
     * which results in the decorators appearing as a list. 
     */
    public CompositeXDecorator(VerticalAlignment verticalAlignment) {
        this.verticalAlignment = verticalAlignment; 
                
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        
        xDecorators = new ArrayList<XDecorator>();
    }
    
    
    public void add(XDecorator xDecorator) {
        // -1 means no width has been set. Otherwise a new child takes the current width, because
        // setPreferredWidth only reaches children already added.
        if (preferredWidth != -1) {
            xDecorator.setPreferredWidth(preferredWidth);
        }
        
        if (verticalAlignment == VerticalAlignment.TOP) {
            // Runs before the child is added, so the first child gets no filler above it.
            addSpacing(xDecorator.isPrintable());
        }
        
        xDecorators.add(xDecorator);
        super.add(xDecorator);
        
        if (verticalAlignment == VerticalAlignment.BOTTOM) {
            // Runs after the child is added, so every child, the first included, gets a filler
            // below it. Other alignments add no fillers.
            addSpacing(xDecorator.isPrintable());
        }
    }
    
           
    
    public List<XDecorator> getxDecorators() {
        return Collections.unmodifiableList(xDecorators);
    }

    
    public void setPreferredWidth(int width) {
        super.setPreferredWidth(width);
        for (XDecorator xDecorator : xDecorators){
            xDecorator.setPreferredWidth(width);
        }
    }
    
      
    private void addSpacing(boolean printable) {
        if (!xDecorators.isEmpty()) {
            // The filler is printed only when the decorator it spaces is printable.
            super.add(new PrintableFiller(new Dimension(0, 10), printable));
        }
    }
}
