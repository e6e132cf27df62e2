/*
 * X-axis decorator that hands platform statistics, scale and value range to an ExpressionLevel,
 * which does the painting and sizing.
 */
package client.chart.decorator;

import client.chart.XDecorator;
import client.model.range.FloatRange;

import java.awt.Dimension;
import java.awt.Graphics;

import transfer.PlatformStatistics;

public class ExpressionLevelXDecorator extends XDecorator
{
	private static final long serialVersionUID = 1L;
	private ExpressionLevel expressionLevel;


	public ExpressionLevelXDecorator( boolean textAbove )
	{
		this.expressionLevel = new ExpressionLevel( textAbove, true );
	}

	public void setPlatformInfo( PlatformStatistics quantiles, boolean isLogScale )
	{
		this.expressionLevel.setPlatformInfo( quantiles, isLogScale );
	}

	/**
	 * Revalidation is needed because the new range can change the preferred size; repainting
	 * redraws the levels for the new range.
	 */
	public void updateModel( FloatRange range )
	{
		this.expressionLevel.setRange( range );

		revalidate();
		repaint();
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
		Dimension size = this.expressionLevel.getPreferredSize( getWidth(), getHeight() );
		// A preferred width other than -1 overrides the width computed by the expression level,
		// while the computed height is kept.
		if( preferredWidth != -1 )
		{
			size.width = preferredWidth;
		}
		return size;
	}
}
