package client.chart.plot.onecategory;

import client.model.range.PlotRange;

import java.awt.Point;
import java.awt.Polygon;
import java.util.function.Function;

import util.lang.Pair;

/**
 * Object that holds polygon with lines intersecting in (0,0) corner.<br>
 * It is recommended to draw this object behind points.
 */
public interface IndicatorLines {
    /**
     * Rebuilds the polygon for these ranges. valueToCoord maps an (x, y) value pair to a pixel
     * point.
     */
    public void update(PlotRange xRange, PlotRange yRange, Function<Pair<Float, Float>, Point> valueToCoord);
    public Polygon getDrawingPolygon();
}
