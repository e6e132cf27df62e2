package client.tool.correlmatrix;

import client.chart.Unit;
import client.chart.legend.ColorUtils;
import client.chart.plot.twocategory.DataValueRenderer;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Paints a cell of the correlation matrix in the colour of its correlation coefficient.
 */
public class CorrelationDataValueRenderer<T> implements DataValueRenderer<T, T, Float> {

	@Override
	public void paint(Graphics2D g, Rectangle r, Unit unit, T xCategory, T yCategory, Float correlation) {
		g.setColor(ColorUtils.getColorForCorrelation(correlation));
		g.fillRect(r.x, r.y, r.width - 1, r.height - 1);
	}

}
