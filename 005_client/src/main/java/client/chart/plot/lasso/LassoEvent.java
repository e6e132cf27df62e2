/*
 * Carries the result of a finished lasso gesture: the drawn polygon and whether the control key
 * was held when the mouse was released, with the emitting component as source.
 */
package client.chart.plot.lasso;

import java.awt.Polygon;
import java.util.EventObject;

public class LassoEvent extends EventObject {
    private static final long serialVersionUID = 1L;
    
    private final boolean controlDown;
    private final Polygon polygon;
    
    
    public LassoEvent(Object source, boolean controlDown, Polygon polygon) {
        super(source);
        this.controlDown = controlDown;
        this.polygon = polygon;
    }
    
    public boolean isControlDown() {
        return controlDown;
    }

    public Polygon getPolygon() {
        return polygon;
    }
}
