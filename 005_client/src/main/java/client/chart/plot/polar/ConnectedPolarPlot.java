/*
 * Draws a polar plot and, before the points are painted, joins with a straight line each pair of
 * points that both lie within the maximum radius and whose distance-matrix entry is at or below
 * the threshold. paintBeforePoints pairs every category key only with the keys after it, so each
 * unordered pair is tested once. paintConnection reads the distance and draws between the pixel
 * positions that the base class stored in coordinatesByCategory.
 */
package client.chart.plot.polar;

import client.chart.plot.onecategory.DataToolTipRenderer;
import client.chart.plot.onecategory.DataValueRenderer;
import client.chart.plot.onecategory.ValuePairExtractor;
import client.constant.ColorConstants;
import client.data.accessor.MatrixDataAccessor;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import util.lang.Pair;

/**
 * Connects all pairs of points whose distance is within a threshold.
 */
public class ConnectedPolarPlot <X, T> extends PolarPlot<X, T> {
	
	private static final long serialVersionUID = 1L;
	private float connectedThreshold;
	protected MatrixDataAccessor<X, X, Float> distanceMatrixDataAccessor;
	
	public ConnectedPolarPlot(ValuePairExtractor<X, T> polarCoordinateExtractor, DataValueRenderer<X, T> dataValueRenderer, float maxRadius, DataToolTipRenderer<X, T> dataToolTipRenderer, float connectedThreshold, MatrixDataAccessor<X, X, Float> matrixDataAccessor) {
		setValuePairExtractor(polarCoordinateExtractor);
		setDataValueRenderer(dataValueRenderer);
		setDataToolTipRenderer(dataToolTipRenderer);
		setMaxRadius(maxRadius);
		this.connectedThreshold = connectedThreshold;
		this.distanceMatrixDataAccessor = matrixDataAccessor;
	}
	
	public float getConnectedThreshold() {
		return connectedThreshold;
	}
	
	/**
	 * Revalidating and repainting here makes the lines redraw with the new cutoff straight away.
	 */
	public void setConnectedThreshold(float connectedThreshold) {
		this.connectedThreshold = connectedThreshold;
		revalidate();
		repaint();
	}
	
	@Override
	protected void paintBeforePoints(Graphics2D g) {
		g.setColor(ColorConstants.SELECTION_COLOR);
		int index = 0;
		// Copying the keys into a list fixes an indexed order, so subList(index + 1, ...) pairs
		// each key only with later keys; with keys a, b, c the pairs tested are (a,b), (a,c) and
		// (b,c).
		List<X> xs = new ArrayList<X>(dataByXCategory.keySet());
		for (X x1: xs) {
			//connections between points
			T t1 = dataByXCategory.get(x1);
			Pair<Float, Float> polarCoordinate1 = valuePairExtractor.get(x1, t1);
			if (isWithinMaxRadius(polarCoordinate1)) {
				for (X x2: xs.subList(index + 1, xs.size())) {
					T t2 = dataByXCategory.get(x2);
					Pair<Float, Float> polarCoordinate2 = valuePairExtractor.get(x2, t2);
					if (isWithinMaxRadius(polarCoordinate2)) {
						paintConnection(g, x1, polarCoordinate1, x2, polarCoordinate2);
					}
				}
			}
			index++;
		}
	}

	private void paintConnection(Graphics g, X x1, Pair<Float, Float> polarCoordinate1, X x2, Pair<Float, Float> polarCoordinate2) {
		// A pair whose distance equals the threshold is connected, and the matrix is read only in
		// the (x1, x2) order in which the outer loop meets the pair.
		if (distanceMatrixDataAccessor.get(x1, x2) <= connectedThreshold) {
			Point position1 = coordinatesByCategory.get(x1);
			Point position2 = coordinatesByCategory.get(x2);
			g.drawLine(position1.x, position1.y, position2.x, position2.y);
		}
	}
	
}
