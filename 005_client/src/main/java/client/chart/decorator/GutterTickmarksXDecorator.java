/*
 * Extends the tick-mark x-decorator by drawing a "<" marker at the left and right ends, after the
 * inherited ticks are painted. The text line is placed 13 pixels from the edge the ticks are
 * aligned to. The marker uses the tick model's font for measurement.
 */
package client.chart.decorator;

import client.chart.VerticalAlignment;
import client.chart.decorator.tickmarks.GutterTickmarksModel;
import client.chart.decorator.tickmarks.TickmarksXDecorator;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;

/********************************************************************************
 * Gutterplot tickmarks decorator. It draws the tickmarks and a "<" marker
 * at both ends.
 *
 *******************************************************************************/
public class GutterTickmarksXDecorator extends TickmarksXDecorator
{
	private static final long serialVersionUID = 1L;

	/********************************************************************************
	 * Constructor.
	 * @param verticalAlignment the tick marks gets aligned up or down.
	 *******************************************************************************/
	public GutterTickmarksXDecorator( VerticalAlignment verticalAlignment )
	{
		this( verticalAlignment, new GutterTickmarksModel() );
	}

	public GutterTickmarksXDecorator( VerticalAlignment verticalAlignment, GutterTickmarksModel tickmarksModel )
	{
		super( verticalAlignment, tickmarksModel );
	}


	/********************************************************************************
	 * {@inheritDoc}
	 *******************************************************************************/
	@Override
	protected void paintComponent( Graphics g )
	{
		super.paintComponent( g );

		Graphics2D g2 = (Graphics2D) g;
		Font font = tickmarksModel.getFont();

		// The layout measures ascent and visible advance, which are needed to place the marker
		// glyphs.
		FontRenderContext frc = g2.getFontRenderContext();
		TextLayout tl = new TextLayout( "<", font, frc );

		// draw special symbol
		int direction = 1;
		int y = 0;
		// For TOP, measuring starts at the bottom row of the preferred height and runs upward. Any
		// other alignment keeps y at 0 and moves downward.
		if( verticalAlignment == VerticalAlignment.TOP )
		{
			y = getPreferredSize().height - 1;
			direction = -1;
		}

		// For example, with a preferred height of 30 and TOP alignment, the baseline is 29-13 =
		// 16.
		int yText = y + direction * 13;
		if( verticalAlignment == VerticalAlignment.BOTTOM )
		{
			// For BOTTOM, adding the ascent puts the top of the glyph, rather than the baseline,
			// about 13 pixels below the top edge.
			yText = (int) ( yText + tl.getAscent() );
		}
		g2.drawString( "<", 1, yText );

		// draw second < at the right
		int xText = (int) ( getWidth() - tl.getVisibleAdvance() - 1 );
		// The right marker is placed so that its visible advance ends 1 pixel before the right
		// edge.
		g2.drawString( "<", xText, yText );
	}
}
