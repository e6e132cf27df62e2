/*
 * X-axis decorator that holds a ColorLegend at its top. The legend is built with the default false
 * flag, so it forwards no selection events.
 */
package client.component;

import client.chart.XDecorator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.List;

import util.lang.Pair;

public class ColorLegendXDecorator extends XDecorator {

	private static final long serialVersionUID = 1L;
	private final ColorLegend colorLegend;

	public ColorLegendXDecorator() {
		setLayout(new BorderLayout());
		colorLegend = new ColorLegend();
		add(colorLegend, BorderLayout.NORTH);
	}

	public void setColorLegend(List<Pair<Color, String>> content) {
		colorLegend.setContent(content);
	}

	@Override
	public void setPreferredWidth(int width) {
		super.setPreferredWidth(width);
		// Keeps the legend's text wrap width in step with the decorator's preferred width.
		colorLegend.setWidth(width);
	}
}
