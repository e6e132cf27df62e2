package client.chart.plot.lasso;

import client.base.GVResources;
import client.component.ListenerManager;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Stroke;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.GeneralPath;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Transparent overlay added to the owner. It collects left-button drag points into a polygon and
 * paints them as a dashed, smoothed, closed curve. On release it notifies listeners, but only if
 * at least two points were drawn.
 */
public class Lasso extends JComponent {
    private static final long serialVersionUID = 1L;
    /**
     * A 2px stroke whose single-entry dash array gives equal 5px dashes and 5px gaps.
     */
    private static final Stroke SELECTION_STROKE = new BasicStroke(2f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 3f, new float[] { 5f }, 0f);

    private Color lassoColor = Color.LIGHT_GRAY;
    
    private Polygon lassoPolygon; // contains the drawn points while selecting. When null, no selection process is in progress.
    private ListenerManager<LassoListener, LassoEvent> listenerManager = new ListenerManager<>(this, true, LassoListener::lassoFinished);
    
    
    /**
     * Creates a new lasso drawing on the given component.
     * @param owner : component that the lasso should draw on. 
     */
    public Lasso(JComponent owner) {
        // add Lasso functionality:
        LassoMouseListener lassoMouseListener = new LassoMouseListener();
        // The listeners go on the owner, so drags over the plot reach the lasso even though this
        // component lies on top.
        owner.addMouseListener(lassoMouseListener);
        owner.addMouseMotionListener(lassoMouseListener);
        owner.setCursor(GVResources.LASSO_CURSOR);
        // add itself to the plot. This Lasso-component must lie just on the top of the plot region (otherwise it cannot paint lasso shape) 
        owner.add(this);
    }

    public void setColor(Color lassoColor) {
        this.lassoColor = lassoColor;
    }
    
    public void addListener(LassoListener listener) {
        listenerManager.addListener(listener);
    }
    
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        if (lassoPolygon != null) {
            g2.setColor(lassoColor);
            g2.setStroke(SELECTION_STROKE);
            // The polygon is non-null here, so it holds at least the start point, which
            // createBezierCurves requires.
            g2.draw(createBezierCurves(lassoPolygon));
        }
    }
    
    /**
     * Converts the given polygon (with events - listed points along drawn path) to smooth-curve-polygon
     * @param polygon
     * @return closed path of bezier curves
     */
    private static GeneralPath createBezierCurves(Polygon polygon) {
        // Needs at least one point, because an empty polygon would index -1. With one point the
        // loop does not run and the path is just a move and a close.
        int len = polygon.npoints;
        //calculate the midpoint of the line joining the last point and the
        //first:
        float prevx = polygon.xpoints[len - 1];
        float prevy = polygon.ypoints[len - 1];
        float curx = polygon.xpoints[0];
        float cury = polygon.ypoints[0];
        float midx = (curx+prevx)/2;
        float midy = (cury+prevy)/2;

        //the new path:
        GeneralPath gp = new GeneralPath(GeneralPath.WIND_NON_ZERO);

        //move to the midpoint:
        gp.moveTo(midx, midy);
        
        //now get the midpoint of two consecutive points, and use them to
        //draw a bezier curve:
        for (int i = 2; i <= len; i++) {
            float x1,y1,x2,y2;
            //find the midpoint between the current point, and the previous
            //one, and make a curve to this point from the previous
            //midpoint, using the old point as a control point:
            x1 = (midx+curx)/2;
            y1 = (midy+cury)/2;
            prevx = curx;
            prevy = cury;
            if(i < len){
                curx = polygon.xpoints[i];
                cury = polygon.ypoints[i];
            }else{
                // Past the last index the loop wraps to point 0, so the final curve heads back
                // toward the start.
                curx = polygon.xpoints[0];
                cury = polygon.ypoints[0];
            }
            midx = (curx+prevx)/2;
            midy = (cury+prevy)/2;
            //now find the midpoint of these two and draw a
            //bezier through them to our current point, using the midpoint
            //we did get as a control point:
            x2 = (prevx+midx)/2;
            y2 = (prevy+midy)/2;
            gp.curveTo(x1, y1, x2, y2, midx, midy);
        }
        // Joins the last curve end to the starting midpoint with a straight segment.
        gp.closePath();
        return gp;
    }
    
    /**
     * A new press discards any earlier polygon.
     */
    private void setStartPoint(Point point) {
        lassoPolygon = new Polygon();
        lassoPolygon.addPoint(point.x, point.y);
    }
    
    private void addPoint(Point point) {
        // Drags without a preceding left press find no polygon and are ignored.
        if (lassoPolygon == null) {
            // should never happen
            return;
        }
        lassoPolygon.addPoint(point.x, point.y);
        // Only the polygon's bounding box is repainted, not the whole overlay.
        repaint(lassoPolygon.getBounds());
    }
    
    /**
     * No null check: this is called only after hasPoints() has confirmed a polygon exists.
     */
    private void setEndPoint(Point point) {
        lassoPolygon.addPoint(point.x, point.y);
    }
    
    /**
     * A plain click yields a single point, so it fires no event.
     */
    private boolean hasPoints() {
        return lassoPolygon != null && lassoPolygon.npoints > 1;
    }
    
    private void clear() {
        // The old bounds are kept so the erased shape's area can still be repainted after the
        // field is nulled.
        Polygon lastLassoPolygon = lassoPolygon;
        lassoPolygon = null;
        if (lastLassoPolygon != null) {
            repaint(lastLassoPolygon.getBounds());
        }
    }
    
    
    
    private class LassoMouseListener extends MouseAdapter {
        @Override
        public void mousePressed(MouseEvent e) {
            if (!SwingUtilities.isLeftMouseButton(e)) {
                return;
            }
            setStartPoint(e.getPoint());
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            if (!SwingUtilities.isLeftMouseButton(e)) {
                return;
            }
            addPoint(e.getPoint());
        }
        
        @Override
        public void mouseReleased(MouseEvent e) {
            if (!SwingUtilities.isLeftMouseButton(e)) {
                return;
            }
            if (hasPoints()) {
                setEndPoint(e.getPoint());
                // The event holds this polygon instance. clear() only drops the field and does not
                // alter the polygon, so listeners may keep it.
                fireLassoFinished(e.isControlDown());
            }
            // Runs even when no event fired, so a one-point polygon is discarded too.
            clear();
        }
    }
    
    
    private void fireLassoFinished(boolean controlDown) {
        listenerManager.fireEvent(l -> new LassoEvent(l, controlDown, lassoPolygon));
    }
}
