package client.chart.plot.twocategory.tooltip;

import client.chart.plot.twocategory.DataToolTipRenderer;

/**
 * Generates the tool tip text for a given (x,y) element pair which is an
 * inversion of the x and y element pair.
 * 
 * 
 * @param <X>
 * @param <Y>
 * @param <T>
 */
public class TransposingDataToolTipRenderer<X, Y, T> implements DataToolTipRenderer<X, Y, T> {
	private DataToolTipRenderer<Y, X, T> dataToolTipRenderer;

	public TransposingDataToolTipRenderer(final DataToolTipRenderer<Y, X, T> dataToolTipRenderer) {
		this.dataToolTipRenderer = dataToolTipRenderer;
	}

	@Override
	public String getToolTipText(final X category, final Y series, final T number) {
		return dataToolTipRenderer.getToolTipText(series, category, number);
	}
}
