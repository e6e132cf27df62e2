/*
 * Shares one selection across a Y controller, a two-category plot and a chip count decorator. When
 * any of them fires a selection event, the other two are set to that selection; the decorator
 * receives row indexes looked up through the controller. The tool and view notifiers are then
 * called, if present, for every event whatever its source.
 */
package client.chart.plot.box;

import client.chart.controller.YController;
import client.chart.decorator.DecoratorUtils;
import client.chart.decorator.chipcount.ChipCountYDecorator;
import client.chart.plot.twocategory.TwoCategoryPlot;
import client.chart.selector.SelectorEvent;
import client.chart.selector.SelectorListener;

import domain.category.ProfileElement;

import java.util.List;
import java.util.function.Consumer;

public class SynchronizingSelectorListener<C extends ProfileElement> implements SelectorListener<List<C>> {

	private final YController<C> controller;
	private final TwoCategoryPlot<?, C, ?> plot;
	private final ChipCountYDecorator<?> decorator;
	private final Consumer<List<C>> toolNotifier;
	private final Consumer<List<C>> viewNotifier;

	public SynchronizingSelectorListener(YController<C> controller, TwoCategoryPlot<?, C, ?> plot, ChipCountYDecorator<?> decorator, Consumer<List<C>> toolNotifier, Consumer<List<C>> viewNotifier) {
		this.controller = controller;
		this.plot = plot;
		this.decorator = decorator;
		this.toolNotifier = toolNotifier;
		this.viewNotifier = viewNotifier;
	}

	@Override
	public void selectorChanged(SelectorEvent<List<C>> event) {

		List<C> selectedElements = event.getSelectedElement();

		// Each check skips the component that raised the event, because its selection is already
		// set.
		if (event.getSource() != this.controller) {
			this.controller.setSelected(selectedElements);
		}

		if (event.getSource() != this.plot) {
			this.plot.setSelected(selectedElements);
		}

		if (event.getSource() != this.decorator) {
			List<Integer> selectedRows = DecoratorUtils.getRowsForElements(this.controller.getRowByElement(), selectedElements);
			this.decorator.setSelected(selectedRows);
		}

		// Both notifiers are optional, and null means that nothing is notified.
		if (this.toolNotifier != null) {
			this.toolNotifier.accept(selectedElements);
		}

		if (this.viewNotifier != null) {
			this.viewNotifier.accept(selectedElements);
		}

	}

	/**
	 * Package-private so that SynchronizingDecoratorListener can read the displayed elements when
	 * it converts rows to elements.
	 */
	YController<C> getController() {
		return this.controller;
	}

}
