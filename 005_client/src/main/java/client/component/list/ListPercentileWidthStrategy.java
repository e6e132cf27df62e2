/*
 * Sizes a list from the measured widths of its cells. Each cell is rendered to read its preferred
 * width; a chosen percentile of those widths, raised to a floor, becomes the fixed width, and the
 * widest cell becomes the maximum. A listener on the list model recomputes both on any data
 * change. A listener on the list's model property moves that listener to a replacement model and
 * applies the new fixed width.
 */
package client.component.list;

import client.component.GVList;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.concurrent.ThreadLocalRandom;

import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import util.lang.IntPair;

public class ListPercentileWidthStrategy<T> implements WidthStrategy {
	/**
	 * Fraction in [0, 1) that picks a rank among the cell widths; 0.5 picks the median.
	 */
	private final float percentile;
	private final int minInitialWidth;
	private final GVList<T> list;
	private final ListDataListener modelListener;
	/**
	 * Applied to the list through setFixedWidth only when the model is replaced; data changes just
	 * recompute it.
	 */
	private int width;
	private int maxWidth;

	public ListPercentileWidthStrategy(float percentile, GVList<T> list) {
		this(percentile, 0, list);
	}

	public ListPercentileWidthStrategy(float percentile, int minInitialWidth, GVList<T> list) {
		this.percentile = percentile;
		this.minInitialWidth = minInitialWidth;
		this.list = list;
		this.modelListener = new ModelListener();

		list.addPropertyChangeListener("model", new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent event) {
				// Remove listener from old model
				ListModel<T> oldModel = (ListModel<T>)event.getOldValue();
				// Detaching here stops the old model's changes from recomputing this list's
				// widths.
				oldModel.removeListDataListener(modelListener);

				// Add listener to new model
				ListModel<T> newModel = (ListModel<T>)event.getNewValue();
				newModel.addListDataListener(modelListener);

				computeWidths();
				list.setFixedWidth(width);
			}
		});

		// Hooks the model present at construction; later models are hooked by the property
		// listener above.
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

	private void computeWidths() {
		IntPair percentileMaxWidths = computePercentileMaxWidths(list, percentile);
		// With a floor of 100, cell widths 40, 60 and 80 and percentile 0.5, width is 100 and
		// maxWidth is 80.
		width = Math.max(percentileMaxWidths.getFirst(), minInitialWidth);
		maxWidth = percentileMaxWidths.getSecond();
	}

	private static <T> IntPair computePercentileMaxWidths(GVList<T> list, float percentile) {
		ListModel<T> model = list.getModel();
		int size = model.getSize();
		ListCellRenderer<? super T> renderer = list.getCellRenderer();
		int maxWidth = 0;

		int[] cellWidth = new int[size];
		for (int index = 0; index < size; index++) {
			T value = model.getElementAt(index);
			// Measured unselected and unfocused.
			Component c = renderer.getListCellRendererComponent(list, value, index, false, false);
			Dimension cellSize = c.getPreferredSize();
			int width = cellSize.width;
			cellWidth[index] = width;
			maxWidth = Math.max(width, maxWidth);
		}

		int percentileWidth = precentile(cellWidth, percentile);
		return new IntPair(percentileWidth, maxWidth);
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

	private static int precentile(int[] values, float percentile) {
		assert 0 <= percentile && percentile < 1;
		int size = values.length;
		if (size == 0) {
			return 0;
		} else if (size == 1) {
			return values[0];
		}
		// Truncated rank: 10 cells at 0.9 give position 9, the widest; 5 cells at 0.5 give
		// position 2, the median.
		int position = (int)(percentile * size);
		return percentile(values, 0, size, position);
	}

	/**
	 * Quickselect with a random pivot: returns the value that would be at
	 * the given position if the range [start, end) were sorted.
	 */
	private static int percentile(int[] values, int start, int end, int position) {
		assert values.length > 0;
		assert 0 <= position && position < values.length;

		ThreadLocalRandom random = ThreadLocalRandom.current();
        // Random pivot, parked at start while the rest is partitioned.
        int pivotIndex = random.nextInt(end - start) + start; 
		int pivot = values[pivotIndex];
		values[pivotIndex] = values[start];
		values[start] = pivot;

		// While scanning, [start, pivotsStart) holds smaller values, [pivotsStart, index) pivot
		// copies and [lastElement, end) larger ones. index stays put after a swap, so the value
		// swapped in is examined next.
		int pivotsStart = start, lastElement = end, index = start + 1;
		while (index != lastElement) {
			if (values[index] > pivot) {
				// Swap values[index] and values[lastElement - 1]
				int temp = values[index];
				values[index] = values[lastElement - 1];
				values[lastElement - 1] = temp;
				lastElement--;
			} else if (values[index] == pivot) {
				index++;
			} else {
				// The smaller value takes the first pivot slot and a pivot copy takes its place,
				// shifting the equal block one step right.
				values[pivotsStart] = values[index];
				values[index] = pivot;
				pivotsStart++;
				index++;
			}
		}

		// The loop ends with index == lastElement, so the equal block is [pivotsStart, index). A
		// position after it searches the larger part, one before it searches the smaller part, and
		// otherwise the answer is the pivot.
		if (index - 1 < position) {
			return percentile(values, index, end, position);
		} 
		if (pivotsStart > position) {
			return percentile(values, start, pivotsStart, position);
		}
		return pivot;
	}
}
