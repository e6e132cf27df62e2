/*
 * Shows the expression band vertically as a y-axis decorator, delegating state and painting to a
 * single ExpressionLevel. Callers supply the quartiles and scale through setPlatformInfo, and the
 * range through updateModel, before the decorator is painted.
 */
package client.chart.decorator;

import client.chart.YDecorator;
import client.model.range.PlotRange;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

import transfer.PlatformStatistics;

public class ExpressionLevelYDecorator extends YDecorator
{
	private static final long serialVersionUID = 1L;
	private ExpressionLevel expressionLevel;


	public ExpressionLevelYDecorator( boolean textAbove )
	{
		// Passing false for horizontal gives the vertical, bottom-up band.
		this.expressionLevel = new ExpressionLevel( textAbove, false );
	}

	public void setPlatformInfo( PlatformStatistics quantiles, boolean isLogRatio )
	{
		this.expressionLevel.setPlatformInfo( quantiles, isLogRatio );
	}

	public void updateModel( PlotRange range )
	{
		this.expressionLevel.setRange( range );

		// Revalidation lets layout pick up the preferred size again, and repaint redraws the band
		// for the new range.
		revalidate();
		repaint();
	}

	@Override
	public JComponent getHeaderComponent()
	{
		return null;
	}

	@Override
	public JComponent getFooterComponent()
	{
		return null;
	}

	@Override
	protected void paintComponent( Graphics g )
	{
		super.paintComponent( g );

		expressionLevel.paintComponent( g, getWidth(), getHeight() );
	}

	@Override
	public Dimension getPreferredSize()
	{
		return this.expressionLevel.getPreferredSize( getWidth(), getHeight() );
	}
}
