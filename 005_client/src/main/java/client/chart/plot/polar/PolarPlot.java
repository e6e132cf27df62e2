/*
 * Places points on a circle by (radius, angle) pairs from the value pair extractor and paints them
 * over a shaded disc with concentric rings. paintPlotComponents recomputes the centre and pixel
 * radius from the component size on every paint, then paints the background, a subclass hook, the
 * points and the selection squares, in that order. Points whose radius exceeds maxRadius still get
 * coordinates but are skipped when points and selections are painted. maxRadius maps onto the
 * circle's pixel radius, so it must be set before painting, and a value of zero divides by zero.
 */
package client.chart.plot.polar;

import client.base.LookAndFeelProvider;
import client.chart.legend.LinearColorPalette;
import client.chart.legend.Palette;
import client.chart.plot.onecategory.OneCategoryPlot;
import client.constant.ColorConstants;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RadialGradientPaint;
import java.awt.Stroke;

import util.lang.Pair;

/**
 * Plot that places its points by polar coordinates (radius, angle).
 */
public class PolarPlot <X, T> extends OneCategoryPlot<X, T> {
	
	private final static int Y_TOP_GAP = 20;
	private final static Color SELECTION_COLOR = Color.RED;
	private final static Stroke SELECTION_STROKE = new BasicStroke(2);
	private final static int CIRCLE_PADDING = 6;
	protected final static float RADIUS_STEP = 0.05f;
	
	private float maxRadius;
	protected Point middle = new Point();
	protected int circleRadius;
	
	public PolarPlot() {
		super(Color.WHITE);
	}
	
	public float getMaxRadius() {
		return maxRadius;
	}
	
	public void setMaxRadius(float maxRadius) {
		this.maxRadius = maxRadius;
	}

	@Override
	protected void computeCoordinates() {
		Dimension size = getSize();
		int xRadius = size.width / 2;
		// The vertical half-size leaves Y_TOP_GAP above and CIRCLE_PADDING below the circle; a
		// 400x300 component gives xRadius 200, yRadius (300-20-6-1)/2 = 136, so circleRadius is
		// 136, centred at (200, 156).
		int yRadius = (size.height - Y_TOP_GAP - CIRCLE_PADDING - 1) / 2;
		circleRadius = Math.min(xRadius, yRadius);		
		middle.x = xRadius;
		middle.y = Y_TOP_GAP + yRadius;
		// computeCoordinate reads middle and circleRadius, so they are set before the base class
		// computes the point coordinates.
		super.computeCoordinates();
	}
	
	@Override
	protected Point computeCoordinate(Pair<Float, Float> radiusAnglePair) {
		float radius = radiusAnglePair.getFirst();
		float angle = radiusAnglePair.getSecond();
		// Scales the radius so that maxRadius lands on circleRadius pixels; the angle goes through
		// cos and sin in radians, and because screen y grows downward, positive angles turn
		// clockwise. Radius 0.5 with maxRadius 1, circleRadius 136 and angle 0 gives x = 200 + 68.
		int xPosition = middle.x + (int) (circleRadius * radius / maxRadius * Math.cos(angle));
		int yPosition = middle.y + (int) (circleRadius * radius / maxRadius * Math.sin(angle)); 
		return new Point(xPosition, yPosition);
	}

	@Override
	protected void paintPlotComponents(Graphics2D g) {
		// Coordinates are recomputed on every paint, so a resized component paints with its
		// current size.
		computeCoordinates();
		Object previousHint = LookAndFeelProvider.enableAntialiasing(g);
		paintCircularGradient(g, middle.x, middle.y, circleRadius);
		paintBeforePoints(g);
		paintPoints(g);
		paintSelection(g);
		LookAndFeelProvider.restoreAntialiasingHint(g, previousHint);
	}

	protected void paintBeforePoints(Graphics2D g) {
		//do nothing here (may be overridden)
	}

	protected boolean isWithinMaxRadius(Pair<Float, Float> radiusAnglePair) {
		// Only the radius is tested, and a point exactly at maxRadius counts as inside.
		return radiusAnglePair.getFirst() <= maxRadius;
	}

	protected void fillCircle(Graphics2D g, int x, int y, int radius) {
		g.fillOval(x - radius, y - radius, 2 * radius, 2 * radius);
	}
	
	protected void paintCircle(Graphics2D g, int x, int y, int radius) {
		g.drawOval(x - radius, y - radius, 2 * radius, 2 * radius);
	}
	
	private void paintCircularGradient(Graphics2D g, int middleX, int middleY, int circleRadius) {
		short numColors = 20;
		Palette palette = new LinearColorPalette(ColorConstants.COLOR_GREEN_DARK, numColors);
		float[] fractions = new float[] {0.0f, 0.5f, 1.0f};
		Color[] colors = new Color[3];
		// The last two palette entries colour the centre and the halfway stop, and entry 0 the
		// outer stop. The gradient spans 0.3 times the padded radius divided by maxRadius pixels.
		// Beyond that, this constructor's default NO_CYCLE pads with the last colour.
		colors[0] = palette.getColor((short) (numColors - 1));
		colors[1] = palette.getColor((short) (numColors - 2));
		colors[2] = palette.getColor((short) 0);
		float gradientRadius = 0.3f;
		int gradientCircleRadius = circleRadius + CIRCLE_PADDING;
		RadialGradientPaint radialGradientPaint = new RadialGradientPaint(new Point(middleX, middleY), gradientCircleRadius * gradientRadius / maxRadius, fractions, colors);
		Graphics2D g2 = (Graphics2D) g;
		g2.setPaint(radialGradientPaint);
		g2.fillOval(middleX - gradientCircleRadius, middleY - gradientCircleRadius, 2 * gradientCircleRadius, 2 * gradientCircleRadius);
		// startRadius is the data radius at the padded disc's edge, rounded down to a multiple of
		// RADIUS_STEP; maxRadius 1 and circleRadius 100 give 1 + 0.06 = 1.06, then 21.2 steps,
		// floored to 21, so 1.05.
		float startRadius = (float) ((Math.floor((maxRadius + maxRadius * CIRCLE_PADDING / circleRadius) / RADIUS_STEP)) * RADIUS_STEP);
		//draw gray small circles
		RadialGradientPaint radialGradientPaintForCircles = new RadialGradientPaint(new Point(middleX, middleY), circleRadius * gradientRadius / maxRadius, new float[] {0.0f, 1.0f}, new Color[] {Color.BLACK, ColorConstants.COLOR_GRAY_LIGHT});
		g2.setPaint(radialGradientPaintForCircles);
		// Draws rings every RADIUS_STEP data units from startRadius inward while the value stays
		// above zero, mapping each to pixels with the same scale as the points, so the 0.5 ring
		// passes under points of radius 0.5.
		for (float radius_outer = startRadius; radius_outer > 0; radius_outer -= RADIUS_STEP) {
			int radius = (int) (radius_outer / maxRadius * circleRadius);
			paintCircle(g, middleX, middleY, radius);
		}
		// The rim at the padded radius outlines the filled disc drawn above.
		paintCircle(g, middleX, middleY, circleRadius + CIRCLE_PADDING);
	}
	
	private void paintPoints(Graphics2D g) {
		// Walks only categories that have computed coordinates, and paintPoint drops those beyond
		// maxRadius.
		for (X xCategory: coordinatesByCategory.keySet()) {
			Point point = coordinatesByCategory.get(xCategory);
			T data = dataByXCategory.get(xCategory);
			paintPoint(g, point, xCategory, data);
		}
	}
	
	private void paintPoint(Graphics2D g, Point point, X xCategory, T data) {
		Pair<Float, Float> radiusAnglePair = valuePairExtractor.get(xCategory, data);
		if (isWithinMaxRadius(radiusAnglePair)) {
			dataValueRenderer.paint(g, point, getSize().height, xCategory, data);
		}
	}
	
	private void paintSelection(Graphics2D g) {
		// Selection squares are left out of printed output.
		if (isPaintingForPrint()) {
			return;
		}
		Object previousHint = LookAndFeelProvider.enableAntialiasing(g);
		g.setColor(Color.BLACK);
		for (X xCategory: selected) {
			T data = dataByXCategory.get(xCategory);
			Pair<Float, Float> radiusAnglePair = valuePairExtractor.get(xCategory, data);
			if (isWithinMaxRadius(radiusAnglePair)) {			
				Point point = coordinatesByCategory.get(xCategory);
				paintSelectionSquare(g, point);
			}
		}
		LookAndFeelProvider.restoreAntialiasingHint(g, previousHint);
	}
	
	private void paintSelectionSquare(Graphics2D g, Point point) {
		g.setColor(SELECTION_COLOR);
		Stroke stroke = g.getStroke();
		g.setStroke(SELECTION_STROKE);
		// Draws an 18-pixel square whose top-left corner is 9 pixels up and left of the point, so
		// it is centred on the point; the previous stroke is restored afterwards so later drawing
		// is unaffected.
		g.drawRect(point.x - 6 - 3, point.y - 6 - 3, 6 + 6 + 6, 6 + 6 + 6);
		g.setStroke(stroke);
		
	}
	
}
