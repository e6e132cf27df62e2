/*
 * Y-axis decorator that fills itself with one ColorLegend and forwards content, width, visibility
 * and every Selector call to it, so listeners registered here receive the legend's selection
 * events. Whether those events are sent at all depends on the flag passed to the constructor.
 */
package client.component;

import client.chart.YDecorator;
import client.chart.selector.Selector;
import client.chart.selector.SelectorListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.List;

import javax.swing.JComponent;

import util.lang.Pair;

public class ColorLegendYDecorator extends YDecorator implements Selector<List<Pair<Color, String>>> {

	private static final long serialVersionUID = 1L;
	private final ColorLegend colorLegend;

	public ColorLegendYDecorator(boolean enabled) {
		setLayout(new BorderLayout());
		colorLegend = new ColorLegend(enabled);
		// Added at BorderLayout's default center position, so the legend takes all of the
		// decorator's space.
		add(colorLegend);
	}

	public void setColorLegend(List<Pair<Color, String>> content) {
		colorLegend.setContent(content);
	}

	public void setWidth(int width) {
		colorLegend.setWidth(width);
	}

	@Override
	public JComponent getHeaderComponent() {
		return null;
	}

	@Override
	public JComponent getFooterComponent() {
		return null;
	}

	@Override
	public void setVisible(boolean aFlag) {
		super.setVisible(aFlag);
		colorLegend.setVisible(aFlag);
	}

	@Override
	public void addSelectorListener(SelectorListener<List<Pair<Color, String>>> listener) {
		colorLegend.addSelectorListener(listener);
	}

	@Override
	public List<Pair<Color, String>> getSelected() {
		return colorLegend.getSelected();
	}

	@Override
	public void setSelected(List<Pair<Color, String>> element) {
		colorLegend.setSelected(element);
	}

	@Override
	public boolean setSelected(List<Pair<Color, String>> element, boolean shouldScroll) {
		// Passes on the legend's result, which is true when some requested color had no entry.
		return colorLegend.setSelected(element, shouldScroll);
	}

	@Override
	public void clearSelection() {
		colorLegend.clearSelection();
	}

	@Override
	public boolean isEventFiringEnabled() {
		return colorLegend.isEventFiringEnabled();
	}

	@Override
	public void setEventFiringEnabled(boolean enabled) {
		colorLegend.setEventFiringEnabled(enabled);
	}

}
