/*
 * Draws a horizontal strip of colored boxes, one per palette index stepped from minIndex to
 * maxIndex, with per-box labels from the LabelProvider above the boxes, a title above those, and
 * optional left, middle and right captions below. Colors come from the Palette and text from the
 * provider; this class only lays them out. The size methods ask for about PREFERRED_BOX_WIDTH
 * pixels per box, which setFixedWidth can replace, while paintComponent stretches the boxes to
 * whatever width the layout actually gives.
 */
package client.chart.legend;

import client.component.GVPanel;
import client.constant.FontConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;

/**
 * {@link ColorPaletteLegend} draws an assembled and labeled
 * color palette using provided data to determine the colors,
 * labels, and layout. Note that this does NOT actually
 * calculate color values or fix indices to colors. It only
 * displays them in a pleasing format.
 * 
 */
public class ColorPaletteLegend extends GVPanel implements Legend {
	
	private static final long serialVersionUID = 1L;
	
	private static final int INDENTATION_X     = 5;
	private static final int BOX_TOP_RIGHT_X   = 0;
	private static final int BOX_TOP_RIGHT_Y   = 30;
	private static final int PREFERRED_BOX_WIDTH = 8;
	private static final int BOX_HEIGHT        = 16;
	private static final int BOX_LABEL_GAP     = 5;
	
	private static final Font FONT = FontConstants.DIALOG10;
	
	private final String title;
	private final String left;
	private final String middle;
	private final String right;
	
	private final Palette palette;
	private final short minIndex;
	private final short maxIndex;
	private final short indexIncrement;
	private final LabelProvider labelProvider;
	
	// If set (non-zero), this width overrides the minimum, preferred and maximum widths.
	private int fixedWidth;
	
	/**
	 * indexIncrement must be positive: paintComponent steps by it until it passes maxIndex, and
	 * getNumBoxes divides by it.
	 */
	public ColorPaletteLegend(String title,
								String left,
								String middle,
								String right,
								Palette palette,
								short minIndex,
								short maxIndex,
								short indexIncrement,
								LabelProvider labelProvider) {
		super(Color.WHITE);
		this.title = title;
		this.left = left;
		this.middle = middle;
		this.right = right;
		this.palette = palette;
		this.minIndex = minIndex;
		this.maxIndex = maxIndex;
		this.indexIncrement = indexIncrement;
		this.labelProvider = labelProvider;
	}
	
	/**
	 * Zero clears the override. Only the size methods read this value, and this setter neither
	 * revalidates nor repaints.
	 */
	public void setFixedWidth(int fixedWidth) {
		this.fixedWidth = fixedWidth;
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		Graphics2D g2d = (Graphics2D)g;
		g2d.setFont(FONT);
		FontRenderContext frc = g2d.getFontRenderContext();
		
		int width = getWidth();
		int numBoxes = getNumBoxes();
		// Integer division; the leftover pixels are split between both sides on the next line.
		// With width 105 and 10 boxes, boxWidth is 10 and x starts at 2.
		int boxWidth = (width / numBoxes);
		int halfSize = boxWidth >> 1;
		int x = (getWidth() - (boxWidth * numBoxes)) / 2;
		int y = BOX_TOP_RIGHT_Y;
		
		// Draw boxes with appropriate colors and labels.
		short index = minIndex;
		// After the loop, x is the right edge of the last box drawn, and the right caption is
		// right-aligned to it.
		while(index <= maxIndex) {
			g2d.setColor(palette.getColor(index));
			g2d.fillRect(x, y, boxWidth, BOX_HEIGHT);
			String label = labelProvider.getLabel(index);
			// Indices whose label is null still get a box but no text, so only some boxes need be
			// labelled.
			if(label != null) {
				g2d.setColor(Color.BLACK);
				TextLayout tl = new TextLayout(label, FONT, frc);
				// center text relative to each box (by using halfSize)
				g2d.drawString(label, x + halfSize - tl.getVisibleAdvance() / 2, y - 2);
			}
			index += indexIncrement;
			x += boxWidth;
		}
		
		// Draw the topmost center-justified text: the title.
		g2d.setColor(Color.BLACK);
		TextLayout tl = new TextLayout(title, FONT, frc);
		// keep centered in component
		int xCenter = (width / 2) - Math.round(tl.getVisibleAdvance() / 2);
		// Places the title one text height plus BOX_LABEL_GAP above the box top, clearing the box
		// labels drawn 2 pixels above the boxes.
		g2d.drawString(title, xCenter, y - BOX_LABEL_GAP - tl.getAscent() - tl.getDescent());

		// Draw the lower titles.
		if(left != null) {
			tl = new TextLayout(left, FONT, frc);
			g2d.drawString(left,  (width - numBoxes * boxWidth) / 2, y + BOX_HEIGHT + BOX_LABEL_GAP + tl.getAscent());
		}
		if(middle != null) {
			tl = new TextLayout(middle, FONT, frc);
			xCenter = (width / 2) - Math.round(tl.getVisibleAdvance() / 2);
			g2d.drawString(middle,  xCenter, y + BOX_HEIGHT + BOX_LABEL_GAP + tl.getAscent());
		}
		if(right != null) {
			tl = new TextLayout(right, FONT, frc);
			g2d.drawString(right, x - tl.getVisibleAdvance(), y + BOX_HEIGHT + BOX_LABEL_GAP + tl.getAscent());
		}
	}
	
	private int getNumBoxes() {
		// Box count used both for the painted box width and for the preferred width.
		return (maxIndex - minIndex + 1) / indexIncrement + 1;
	}
	
	private boolean hasLabelsBelowLegend() {
		return left != null || middle != null || right != null;
	}

	private boolean isFixedWidthSet() {
		return fixedWidth != 0;
	}
	
	/**
	 * Only the width is replaced; the height of the given dimension is kept.
	 */
	private void adjustWidth(Dimension dimension) {
		if(isFixedWidthSet()) {
			dimension.width = fixedWidth;
		}
	}

	@Override
	public Dimension getMinimumSize() {
		Dimension minimumSize = super.getMinimumSize();
		adjustWidth(minimumSize);
		return minimumSize;
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension preferredSize = new Dimension();
		// Preferred width grows with the box count; the height covers the label area above the
		// boxes plus one row of boxes.
		preferredSize.width = BOX_TOP_RIGHT_X + getNumBoxes() * PREFERRED_BOX_WIDTH + INDENTATION_X;
		preferredSize.height = BOX_TOP_RIGHT_Y + BOX_HEIGHT;

		if(hasLabelsBelowLegend()) {
			// The title's height is used as the height of the caption row. getGraphics returns a
			// context only once the component is displayable.
			Graphics g = getGraphics();
			FontMetrics fontMetrics = g.getFontMetrics();
			Rectangle2D stringBounds = fontMetrics.getStringBounds(title, g);
			preferredSize.height += BOX_LABEL_GAP + stringBounds.getHeight();
		}
		
		adjustWidth(preferredSize);
		
		return preferredSize;
	}

	@Override
	public Dimension getMaximumSize() {
		Dimension maximumSize = super.getMaximumSize();
		adjustWidth(maximumSize);
		return maximumSize;
	}
}
