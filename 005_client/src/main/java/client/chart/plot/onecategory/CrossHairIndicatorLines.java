/*
 * Builds the polygon for two axis lines crossing at the value origin. update converts the ends of
 * each range and the origin into pixel points through the supplied mapping function and stores the
 * resulting polygon, which getDrawingPolygon returns until the next update.
 */
package client.chart.plot.onecategory;

import client.model.range.PlotRange;

import java.awt.Point;
import java.awt.Polygon;
import java.util.function.Function;

import util.lang.Pair;

/**
 * Indicator lines with a cross hair like /+\
 * It is drawn lines intersecting in zero value. Lines are drawn only if both zeroes (zero of x and zero of y) are visible on PlotRange
 */
public class CrossHairIndicatorLines implements IndicatorLines {
    protected Polygon drawingPolygon = new Polygon();
    private static final float FLOAT_ZERO = 0f;
    
    @Override
    public void update(PlotRange xRange, PlotRange yRange, Function<Pair<Float, Float>, Point> valueToCoord) {
        Float xMin = xRange.getMin();
        Float xMax = xRange.getMax();
        Float yMin = yRange.getMin();
        Float yMax = yRange.getMax();
        // Lines are produced only when zero lies strictly inside both ranges; a range such as x in
        // [0, 10], whose bound is exactly 0, yields an empty polygon.
        if (!(xMin < FLOAT_ZERO && xMax > FLOAT_ZERO && yMin < FLOAT_ZERO && yMax > FLOAT_ZERO)) {
            drawingPolygon = new Polygon();
            return;
        }
        Point xStartPoint = valueToCoord.apply(new Pair<Float,Float>(xMin, FLOAT_ZERO));
        Point xEndPoint = valueToCoord.apply(new Pair<Float,Float>(xMax, FLOAT_ZERO));
        Point yStartPoint = valueToCoord.apply(new Pair<Float,Float>(FLOAT_ZERO, yMin));
        Point yEndPoint = valueToCoord.apply(new Pair<Float,Float>(FLOAT_ZERO, yMax));
        Point zeroCoordinate = valueToCoord.apply(new Pair<Float,Float>(FLOAT_ZERO, FLOAT_ZERO));
        // The eight vertices alternate between an axis end and the origin (x min, origin, y min,
        // origin, x max, origin, y max, origin), so stroking the polygon traces each half-axis out
        // and back, drawing a cross that meets at zero.
        int[] xCoord = {xStartPoint.x, zeroCoordinate.x, yStartPoint.x, zeroCoordinate.x, xEndPoint.x, zeroCoordinate.x, yEndPoint.x, zeroCoordinate.x};
        int[] yCoord = {xStartPoint.y, zeroCoordinate.y, yStartPoint.y, zeroCoordinate.y, xEndPoint.y, zeroCoordinate.y, yEndPoint.y, zeroCoordinate.y};
        drawingPolygon = new Polygon(xCoord, yCoord, 8);
    }
    
    @Override
    public Polygon getDrawingPolygon() {
        return drawingPolygon;
    }
}
