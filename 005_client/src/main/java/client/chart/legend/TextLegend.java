/*
 * A non-opaque JLabel marked as a Legend, so its container's background shows through. The shorter
 * constructors chain to the four-argument one, which defaults to empty text, the DIALOG10 font and
 * centering in both directions.
 */
package client.chart.legend;

import client.constant.FontConstants;

import java.awt.Font;

import javax.swing.JLabel;

public class TextLegend extends JLabel implements Legend {
	
	private static final long serialVersionUID = 1L;
	
	public static final Font DEFAULT_FONT = FontConstants.DIALOG10;
	
	public static final int DEFAULT_ALIGNMENT = CENTER;
	
	public TextLegend() {
		this("");
	}
	
	public TextLegend(String text) {
		this(text, DEFAULT_FONT);
	}
	
	public TextLegend(String text, Font font) {
		this(text, font, DEFAULT_ALIGNMENT, CENTER);
	}
	
	public TextLegend(String text, Font font, int horiontalAlignment, int verticalAlignment) {
		super(text);
		setOpaque(false);
		setFont(font);
        setHorizontalAlignment(horiontalAlignment);
        setVerticalAlignment(verticalAlignment);
	}
}
