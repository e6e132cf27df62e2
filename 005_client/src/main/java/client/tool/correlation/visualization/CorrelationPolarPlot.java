/*
 * Polar chart of correlations around a lead measure, which is drawn at the center as a black disc.
 * On top of the inherited connected polar plot it draws a title, a labelled radial scale and a
 * vertical axis line. A radius r is labelled as centerValue + (outerCircleValue - centerValue) * r
 * / maxRadius, so with a center of 1 the label reads 1 - r, which matches extractors that place an
 * item at radius 1 - |score|. updateThreshold keeps the center value, outer value and maximum
 * radius consistent, and updateModel also calls it.
 */
package client.tool.correlation.visualization;

import client.chart.plot.onecategory.DataToolTipRenderer;
import client.chart.plot.onecategory.DataValueRenderer;
import client.chart.plot.onecategory.ValuePairExtractor;
import client.chart.plot.polar.ConnectedPolarPlot;
import client.constant.FontConstants;
import client.data.accessor.MatrixDataAccessor;
import client.formatter.FloatObjectFormatter;
import client.model.measureitem.MeasureItem;

import constant.Sign;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.util.List;

import transfer.measure.FloatMeasureData;

import util.lang.Pair;

public class CorrelationPolarPlot extends ConnectedPolarPlot<MeasureItem, Pair<FloatMeasureData, Integer>> {

	private static final long serialVersionUID = 1L;
	private static final String TITLE = "Pearson's correlation coefficient";
	/**
	 * Pixel radius of the center disc, also used as the hover radius for the disc's tool tip.
	 */
	private static final int TARGET_MEASURE_RADIUS = 12;
	
	private MeasureItem targetMeasureItem;
	private float centerValue;
	private float outerCircleValue;
	
	public CorrelationPolarPlot(
			ValuePairExtractor<MeasureItem, Pair<FloatMeasureData, Integer>> polarCoordinateExtractor,
			DataValueRenderer<MeasureItem, Pair<FloatMeasureData, Integer>> dataValueRenderer,
			float maxRadius,
			DataToolTipRenderer<MeasureItem, Pair<FloatMeasureData, Integer>> dataToolTipRenderer,
			float centerValue, float outerCircleValue,
			MatrixDataAccessor<MeasureItem, MeasureItem, Float> matrixDataAccessor) {
		super(polarCoordinateExtractor, dataValueRenderer, maxRadius, dataToolTipRenderer, 0.5F, matrixDataAccessor);
		this.centerValue = centerValue;
		this.outerCircleValue = outerCircleValue;
	}

	@Override
	protected void paintPlotComponents(Graphics2D g) {
		super.paintPlotComponents(g);
		
		g.setFont(FontConstants.DIALOG12);
		FontMetrics fontMetrics = g.getFontMetrics();
		int stringWidth = fontMetrics.stringWidth(TITLE);
		g.setColor(Color.BLACK);
		// Centers the title horizontally and puts its baseline 10 pixels above the outer circle.
		g.drawString(TITLE, middle.x - stringWidth / 2, middle.y - circleRadius - 10);
	}
	
	@Override
	protected void paintBeforePoints(Graphics2D g) {
		super.paintBeforePoints(g);
		
		float radiusStep = 0.05F;
	    // Halves the 0.05 tick step until three steps fit within the maximum radius; for example,
	    // a radius of 0.1 gives a step of 0.025. The second test stops the halving once the step
	    // would underflow to zero, as happens with a zero radius.
	    while (radiusStep * 3.0F > this.getMaxRadius() && radiusStep / 2.0F > 0.0F) {
	    	radiusStep /= 2.0F;
	    }
	    
	    paintScale(g, radiusStep);
	    
	    
		// Vertical axis along which the scale ticks are drawn, running from just above the outer
		// circle down to the center.
		g.drawLine(middle.x, middle.y - circleRadius - 6, middle.x, middle.y);
		
		paintTargetMeasure(g);
	}
	
	private void paintScale(Graphics g, float radiusStep) {
		// Steps below 0.01 need a third decimal so that neighbouring labels stay distinct.
		FloatObjectFormatter formatter = radiusStep >= 0.01F ? new FloatObjectFormatter("0.00") : new FloatObjectFormatter("0.000");
		Graphics2D g2 = (Graphics2D) g;
	    g2.setColor(Color.BLACK);
	    for (float radiusValue = radiusStep; radiusValue <= getMaxRadius(); radiusValue += radiusStep) {
	    	int tickLength = 2;
	    	int radiusValueScaled = (int) (radiusValue / this.getMaxRadius() * circleRadius);
	    	// Maps the plot radius back to a correlation value. For example, center 1, outer 0.5,
	    	// maximum radius 0.5 and radius 0.25 give 0.75.
	    	float radiusValueReal = centerValue + (outerCircleValue - centerValue) * (radiusValue / this.getMaxRadius());
	    	g2.drawLine(middle.x, middle.y - radiusValueScaled, middle.x + tickLength, middle.y - radiusValueScaled);
	    	
	    	String tickText = formatter.format(radiusValueReal);
	    	Font font = FontConstants.DIALOG10;
	    	int textOffset = computeTextOffset(g2, font, tickText);
	    	g2.setFont(font);
	    	g2.drawString(tickText, middle.x + tickLength + 4, middle.y - radiusValueScaled + textOffset);
	    }
	}
	
	private int computeTextOffset(Graphics2D g2, Font font, String tickText) {
		FontRenderContext context = g2.getFontRenderContext();
		TextLayout textLayout = new TextLayout(tickText, font, context);
		int textOffset = (int) Math.floor(textLayout.getAscent() / 2F);
		// Adding half the ascent minus 4 pixels to the tick's y moves the baseline so the label
		// sits about level with the tick.
		return textOffset - 4;
	}
	
	private void paintTargetMeasure(Graphics2D g) {
		g.setColor(Color.BLACK);
		fillCircle(g, middle.x, middle.y, TARGET_MEASURE_RADIUS);
		paintCircle(g, middle.x, middle.y, TARGET_MEASURE_RADIUS);
	}
	
	public void updateModel(List<MeasureItem> measureItems, List<Pair<FloatMeasureData, Integer>> data,
			ValuePairExtractor<MeasureItem, Pair<FloatMeasureData, Integer>> polarCoordinateExtractor, MeasureItem targetMeasureItem,
			Sign correlationFilter, float outerCircleValue,
			MatrixDataAccessor<MeasureItem, MeasureItem, Float> matrixDataAccessor) {
		setValuePairExtractor(polarCoordinateExtractor);
		updateThreshold(correlationFilter, outerCircleValue);
		this.targetMeasureItem = targetMeasureItem;
		// Assigns the inherited distance-matrix field directly, so every field is set before the
		// two-argument updateModel runs.
		this.distanceMatrixDataAccessor = matrixDataAccessor; 
		updateModel(measureItems, data);
	}
	
	public void updateThreshold(Sign correlationFilter, float outerCircleValue) {
		// Any filter other than POSITIVE centers the scale at -1. For example, NEGATIVE with an
		// outer value of -0.6 gives a maximum radius of 0.4.
		this.centerValue = correlationFilter == Sign.POSITIVE ? 1.0F : -1.0F; 
		this.setMaxRadius(Math.abs(centerValue - outerCircleValue));
		this.outerCircleValue = outerCircleValue;
	}
	
	@Override
	public String getToolTipText(MouseEvent event) {
		Point mousePosition = event.getPoint();
		double distance = Math.sqrt((middle.x - mousePosition.x) * (middle.x - mousePosition.x) +
				(middle.y - mousePosition.y) * (middle.y - mousePosition.y));
		// Hovering inside the center disc shows the lead item's tool tip with null data, since the
		// lead has no data pair; anywhere else the inherited lookup applies.
		if (distance <= TARGET_MEASURE_RADIUS) {
			return getDataToolTipRenderer().getToolTipText(targetMeasureItem, null);
		} else {
			return super.getToolTipText(event);
		}
	}
	
}
