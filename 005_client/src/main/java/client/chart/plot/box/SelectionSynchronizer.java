/*
 * Connects one shared SynchronizingSelectorListener to the Y controller, the plot and the chip
 * count decorator, so a selection in any one of them is copied to the other two. The decorator
 * reports row indexes and is therefore wrapped in a SynchronizingDecoratorListener.
 */
package client.chart.plot.box;

import client.chart.controller.YController;
import client.chart.decorator.chipcount.ChipCountYDecorator;
import client.chart.plot.twocategory.TwoCategoryPlot;

import domain.category.ProfileElement;

import java.util.List;
import java.util.function.Consumer;

public class SelectionSynchronizer {

	public static <C extends ProfileElement> void synchronize(YController<C> controller, TwoCategoryPlot<?, C, ?> plot, ChipCountYDecorator<?> decorator, Consumer<List<C>> toolNotifier, Consumer<List<C>> viewNotifier) {

		SynchronizingSelectorListener<C> synchronizingListener = new SynchronizingSelectorListener<>(controller, plot, decorator, toolNotifier, viewNotifier);

		controller.addSelectorListener(synchronizingListener);
		plot.addSelectorListener(synchronizingListener);

		decorator.addSelectorListener(new SynchronizingDecoratorListener<C>(synchronizingListener));
	}

}
