package client.component.list;

import client.component.GVList;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Width strategy for list that will enclose all items with preferred size at
 * initial stage. If bigger than some limit, it will limit to initial max size.
 */
public class MaxInitialWidthStrategy<T> implements WidthStrategy {
	private final GVList<T> list;
	private final ListDataListener modelListener;
	private int width;
	private int maxWidth;

	public MaxInitialWidthStrategy(GVList<T> list) {
		this.list = list;
		this.modelListener = new ModelListener();

		list.addPropertyChangeListener("model", new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent event) {
				// Remove listener from old model
				ListModel<?> oldModel = (ListModel<?>)event.getOldValue();
				oldModel.removeListDataListener(modelListener);

				// Add listener to new model
				ListModel<?> newModel = (ListModel<?>)event.getNewValue();
				newModel.addListDataListener(modelListener);

				// Only a model swap applies the computed width to the list; data events just
				// recompute it.
				computeWidths();
				list.setFixedWidth(width);
			}
		});

		// Widths stay 0 until the first model swap or data event.
		list.getModel().addListDataListener(modelListener);
	}

	@Override
	public int getMinWidth() {
		return 0;
	}

	@Override
	public int getMaxWidth() {
		return maxWidth;
	}

	private class ModelListener implements ListDataListener {
		@Override
		public void intervalAdded(ListDataEvent e) {
			computeWidths();
		}

		@Override
		public void intervalRemoved(ListDataEvent e) {
			computeWidths();
		}

		@Override
		public void contentsChanged(ListDataEvent e) {
			computeWidths();
		}
	}

	private void computeWidths() {
		list.setFixedWidth(-1);
		maxWidth = list.superGetPreferredSize().width;
		// The initial width is capped at 480, while maxWidth keeps the full preferred width. For
		// example, a preferred width of 600 gives width 480 and maxWidth 600.
		int defaultInitialMaxWidth = 480;
		width = Math.min(maxWidth, defaultInitialMaxWidth);
	}
}
