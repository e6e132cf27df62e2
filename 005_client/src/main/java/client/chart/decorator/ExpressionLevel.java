/*
 * Paints a low/medium/high expression band for a value range, either horizontal or rotated to run
 * bottom-up along a vertical component. setRange and setPlatformInfo must both be called before
 * paintComponent, which reads the range bounds and the lower and upper quartiles. The quartiles
 * are mapped to pixel offsets along the band. The band is then drawn as an outlined bar: the
 * medium part (between the quartiles) is light gray and the high part is dark gray. Each segment
 * label is drawn only if it fits, followed by a caption naming the scale. All drawing is laid out
 * in horizontal terms, and the private drawString swaps coordinates for vertical mode.
 */
package client.chart.decorator;

import client.constant.ColorConstants;
import client.constant.FontConstants;
import client.model.range.FloatRange;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.AffineTransform;

import transfer.PlatformStatistics;

public class ExpressionLevel
{
	private static final Color MEDIUM_COLOR = ColorConstants.COLOR_GRAY_LIGHT;
	private static final Color HIGH_COLOR = ColorConstants.COLOR_GRAY;

	private static final String DISTRIBUTION_LOW = "LOW";
	private static final String DISTRIBUTION_MEDIUM_LONG = "MEDIUM (=IQR)";
	private static final String DISTRIBUTION_MEDIUM_SHORT = "MEDIUM";
	private static final String DISTRIBUTION_HIGH = "HIGH";
	private static final String DISTRIBUTION_TEXT = "Level of expression";

	private static final int EXPRESSION_HEIGHT = 12;
	private static final int EXPRESSION_TEXT_GAP = 8;

	/**
	 * A -90 degree quadrant rotation; combined with a translate to the bottom edge, it makes
	 * positive x run upward.
	 */
	private static final AffineTransform ROTATION = AffineTransform.getQuadrantRotateInstance( -1 );

	/**
	 * When true, the caption goes above the bar; otherwise the bar sits at the top and the caption
	 * below it.
	 */
	private boolean textAbove;
	private boolean horizontal;

	private PlatformStatistics quantiles;
	private boolean isLogScale;
	private FloatRange range;


	public ExpressionLevel( boolean textAbove, boolean horizontal )
	{
		this.textAbove = textAbove;
		this.horizontal = horizontal;
	}

	public void setPlatformInfo( PlatformStatistics quantiles, boolean isLogScale )
	{
		this.quantiles = quantiles;
		this.isLogScale = isLogScale;
	}

	public void setRange( FloatRange range )
	{
		this.range = range;
	}

	public void paintComponent( Graphics g, int width, int height )
	{
		Graphics2D g2d = (Graphics2D) g;

		// Every horizontal-style coordinate below is measured along this length: width when
		// horizontal, height (from the bottom) when vertical.
		int length = horizontal ? width : height;

		// Pixels per value unit; e.g. length 200 and range 0..10 give 20, so quartiles 3 and 7
		// land at 60 and 140.
		float xUnit = length / ( range.getMax() - range.getMin() );
		int lowerX = Math.round( xUnit * ( quantiles.getLowerQuartile() - range.getMin() ) );
		int upperX = Math.round( xUnit * ( quantiles.getUpperQuartile() - range.getMin() ) );

		// Clamping keeps both quartile lines inside the bar when a quartile falls outside the
		// visible range.
		lowerX = Math.max( 0, lowerX );
		lowerX = Math.min( lowerX, length - 1 );

		upperX = Math.max( 0, upperX );
		upperX = Math.min( upperX, length - 1 );

		AffineTransform transform = g2d.getTransform();
		// For vertical mode, the origin moves to the bottom-left and is rotated, so the bar code
		// below draws unchanged; the saved transform is restored afterwards.
		if( !horizontal )
		{
			g2d.translate( 0, height );
			g2d.transform( ROTATION );
		}

		// With text above, the bar starts below the 12-pixel caption line plus an 8-pixel gap (y
		// 20); otherwise it starts at 0.
		int indicatorY = 0;
		if( textAbove )
		{
			indicatorY = EXPRESSION_HEIGHT + EXPRESSION_TEXT_GAP;
		}
		// The bar is 2*12-8 = 16 pixels thick.
		int indicatorHeight = 2 * EXPRESSION_HEIGHT - EXPRESSION_TEXT_GAP;

		g.setColor( Color.BLACK );
		g.drawRect( horizontal ? 0 : 1, indicatorY, length - 1, indicatorHeight );

		if( lowerX > 0 )
		{
			g.drawLine( lowerX, indicatorY, lowerX, indicatorY + indicatorHeight );
		}

		if( upperX > 0 )
		{
			g.drawLine( upperX, indicatorY, upperX, indicatorY + indicatorHeight );
			g.setColor( MEDIUM_COLOR );
			g.fillRect( lowerX + (horizontal ? 1 : 0), indicatorY + 1, upperX - lowerX - 1, indicatorHeight - 1 );
		}

		if( upperX < length )
		{
			g.setColor( HIGH_COLOR );
			g.fillRect( upperX + (horizontal ? 1 : 0), indicatorY + 1, length - upperX - (horizontal ? 2 : 1),
					indicatorHeight - 1 );
		}


		if( !horizontal )
		{
			g2d.setTransform( transform );
		}

		Point position = new Point();
		// The label baseline sits 12 pixels into the 16-pixel bar, so segment labels are drawn
		// inside it.
		position.y = indicatorY + EXPRESSION_HEIGHT;
		g.setFont( FontConstants.DIALOG10 );
		FontMetrics fm = g.getFontMetrics();

		g.setColor( Color.BLACK );
		if( lowerX > 0 )
		{
			int stringWidth = fm.stringWidth( DISTRIBUTION_LOW );
			// Each label is centred in its segment, and is skipped when the segment is no wider
			// than the text.
			if( lowerX > stringWidth )
			{
				position.x = ( lowerX - stringWidth ) / 2;
				drawString( g2d, DISTRIBUTION_LOW, position, height );
			}
		}

		if( upperX > 0 )
		{
			int stringWidth = fm.stringWidth( DISTRIBUTION_MEDIUM_LONG );
			// If "MEDIUM (=IQR)" does not fit between the quartiles, the shorter "MEDIUM" is tried
			// before giving up.
			if( upperX - lowerX > stringWidth )
			{
				g.setColor( Color.BLACK );
				position.x = lowerX + ( upperX - lowerX - stringWidth ) / 2;
				drawString( g2d, DISTRIBUTION_MEDIUM_LONG, position, height );

			}
			else
			{
				stringWidth = fm.stringWidth( DISTRIBUTION_MEDIUM_SHORT );
				if( upperX - lowerX > stringWidth )
				{
					g.setColor( Color.BLACK );
					position.x = lowerX + ( upperX - lowerX - stringWidth ) / 2;
					drawString( g2d, DISTRIBUTION_MEDIUM_SHORT, position, height );
				}
			}
		}

		if( upperX < length )
		{
			int stringWidth = fm.stringWidth( DISTRIBUTION_HIGH );
			if( length - upperX > stringWidth )
			{
				// White is used so the text stays readable on the dark gray high segment.
				g.setColor( Color.WHITE );
				position.x = upperX + ( length - upperX - stringWidth ) / 2;
				drawString( g2d, DISTRIBUTION_HIGH, position, height );
			}
		}


		if( textAbove )
		{
			position.y = EXPRESSION_HEIGHT;
		}
		else
		{
			position.y = indicatorY + indicatorHeight + 2 * EXPRESSION_TEXT_GAP;
		}

		String scaleString = isLogScale ? "(log2 scale)" : "(linear scale)";
		String distributionText = DISTRIBUTION_TEXT + " " + scaleString;

		g.setColor( Color.BLACK );
		position.x = ( length - fm.stringWidth( distributionText ) ) / 2;
		drawString( g2d, distributionText, position, height );
	}

	public Dimension getPreferredSize( int currentWidth, int currentHeight )
	{
		// The band's thickness is fixed at 40 pixels; the length follows the current size of the
		// component.
		int expressionHeight = 40;
		int width = horizontal ? currentWidth : expressionHeight;
		int height = horizontal ? expressionHeight : currentHeight;
		return new Dimension( width, height );
	}


	/**
	 * Converts a horizontal-style position to device coordinates: in vertical mode, the offset
	 * along the band becomes height minus x, and text is drawn rotated.
	 */
	private void drawString( Graphics2D g2d, String text, Point position, int componentHeight )
	{
		int x = horizontal ? position.x : position.y;
		int y = horizontal ? position.y : componentHeight - position.x;
		drawString( g2d, text, x, y, !horizontal );
	}

	/**
	 * Rotated text is drawn by translating to the point and rotating about it, then the caller's
	 * transform is restored.
	 */
	public static final void drawString( Graphics2D g2d, String text, int x, int y, boolean rotated )
	{
		if( rotated )
		{
			AffineTransform transform = g2d.getTransform();
			g2d.translate( x, y );
			g2d.transform( ROTATION );
			g2d.drawString( text, 0, 0 );

			g2d.setTransform( transform );
		}
		else
		{
			g2d.drawString( text, x, y );
		}
	}
}
