/*
 * Builds the expression plot's threshold band: a six-point polygon lying between the lines y = x +
 * minLogRatio and y = x - minLogRatio. The corner points mix x and y bounds, so they fall on those
 * lines only when both ranges are equal, as ExpressionPlotComponents supplies.
 */
package client.tool.dx;

import client.model.range.PlotRange;

import java.awt.Point;
import java.awt.Polygon;
import java.util.function.Function;

import util.lang.Pair;

public class XYLogRatioIndicatorLines extends LogRatioIndicatorLines {

	@Override
	public void update(PlotRange xRange, PlotRange yRange, Function<Pair<Float, Float>, Point> valueToCoord) {

		Float xMin = xRange.getMin();
		Float xMax = xRange.getMax();
		Float yMin = yRange.getMin();
		Float yMax = yRange.getMax();

        // With both ranges [0, 10] and a threshold of 1, the upper line runs from (0, 1) to (9,
        // 10) and the lower line from (1, 0) to (10, 9).
        Point upperStartPoint = valueToCoord.apply(new Pair<Float, Float>(xMin, xMin + minLogRatio));
        Point upperEndPoint = valueToCoord.apply(new Pair<Float, Float>(yMax - minLogRatio, yMax));
        Point lowerStartPoint = valueToCoord.apply(new Pair<Float, Float>(yMin + minLogRatio, yMin));
        Point lowerEndPoint = valueToCoord.apply(new Pair<Float, Float>(xMax, yMax - minLogRatio));

	    int[] xCoord = new int[6];
	    int[] yCoord = new int[6];

	    // Two vertices reuse coordinates of other points to add the top-right and bottom-left
	    // corners. In the example this gives the outline (0, 1), (9, 10), (10, 10), (10, 9), (1,
	    // 0), (0, 0).
	    xCoord[0] = upperStartPoint.x;
	    xCoord[1] = upperEndPoint.x;
	    xCoord[2] = lowerEndPoint.x;
	    xCoord[3] = lowerEndPoint.x;
	    xCoord[4] = lowerStartPoint.x;
	    xCoord[5] = upperStartPoint.x;

	    yCoord[0] = upperStartPoint.y;
	    yCoord[1] = upperEndPoint.y;
	    yCoord[2] = upperEndPoint.y;
	    yCoord[3] = lowerEndPoint.y;
	    yCoord[4] = lowerStartPoint.y;
	    yCoord[5] = lowerStartPoint.y;

	    drawingPolygon = new Polygon(xCoord, yCoord, 6);
	}

}
