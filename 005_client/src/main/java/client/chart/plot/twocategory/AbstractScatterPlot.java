/*
 * Base for two-category scatter plots that holds a position extractor, a value range and a border
 * colour, and fixes the paint order: superclass background, grid, border on all four sides,
 * points, selection, then the no-content message. Subclasses supply only paintGrid and
 * paintPoints.
 */
package client.chart.plot.twocategory;

import client.data.extractor.FloatExtractor;
import client.model.range.FloatRange;
import client.model.range.PlotRange;

import java.awt.Color;
import java.awt.Graphics;

public abstract class AbstractScatterPlot <X, Y, T> extends TwoCategoryPlot<X, Y, T> {
	
	private static final long serialVersionUID = 1L;
	
	protected FloatExtractor<T> positionExtractor;
	protected FloatRange range;
	protected Color borderColor = Color.BLACK;

	public AbstractScatterPlot(boolean ySelectionEnabled) {
		super(ySelectionEnabled);
	}

	/**
	 * Sets the function that gets a value from a data object that determines the x,y-position.
	 */
	public void setPositionExtractor(FloatExtractor<T> positionExtractor) {
		this.positionExtractor = positionExtractor;
	}
	
	/**
	 * The range and border setters revalidate and repaint, so a change shows at once.
	 */
	public void setRange(PlotRange range) {
		this.range = range;
		revalidate();	
		repaint();
	}
	
	public void setBorderColor(Color borderColor) {
		this.borderColor = borderColor;
		revalidate();
		repaint();
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		paintGrid(g);
		paintColoredBorder(g, borderColor, true, true, true, true);
		paintPoints(g);
		paintSelection(g);
		noContentPanel.paintNoContent(!hasContent());
	}
	
	protected abstract void paintGrid(Graphics g);
	protected abstract void paintPoints(Graphics g);
	
}
