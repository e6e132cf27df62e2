/*
 * Builds the volcano plot's threshold band: a rectangle spanning the full y range between two
 * vertical lines, placed minLogRatio either side of the x range's midpoint. Each update replaces
 * the polygon that getDrawingPolygon returns.
 */
package client.tool.dx;

import client.model.range.PlotRange;

import java.awt.Point;
import java.awt.Polygon;
import java.util.function.Function;

import util.lang.Pair;

public class XLogRatioIndicatorLines extends LogRatioIndicatorLines {

	@Override
	public void update(PlotRange xRange, PlotRange yRange, Function<Pair<Float, Float>, Point> valueToCoord) {

		Float xMin = xRange.getMin();
		Float xMax = xRange.getMax();
		Float yMin = yRange.getMin();
		Float yMax = yRange.getMax();
        // For a symmetric range such as [-4, 4] the midpoint is 0, so a threshold of 1 puts the
        // lines at x = -1 and x = 1.
        Float xMiddle = 0.5f * (xMax + xMin);

        Point upperStartPoint = valueToCoord.apply(new Pair<Float, Float>(xMiddle + minLogRatio, yMin));
        Point upperEndPoint = valueToCoord.apply(new Pair<Float, Float>(xMiddle + minLogRatio, yMax));
        Point lowerStartPoint = valueToCoord.apply(new Pair<Float, Float>(xMiddle - minLogRatio, yMin));
        Point lowerEndPoint = valueToCoord.apply(new Pair<Float, Float>(xMiddle - minLogRatio, yMax));

	    // Points are ordered bottom-left, top-left, top-right, bottom-right, so the outline does
	    // not cross itself.
	    int[] xCoord = new int[4];
	    int[] yCoord = new int[4];

	    xCoord[0] = lowerStartPoint.x;
	    xCoord[1] = lowerEndPoint.x;
	    xCoord[2] = upperEndPoint.x;
	    xCoord[3] = upperStartPoint.x;

	    yCoord[0] = lowerStartPoint.y;
	    yCoord[1] = lowerEndPoint.y;
	    yCoord[2] = upperEndPoint.y;
	    yCoord[3] = upperStartPoint.y;

	    drawingPolygon = new Polygon(xCoord, yCoord, 4);
	}

}
