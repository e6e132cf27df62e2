/*
 * List of color and label pairs that also acts as a Selector over those pairs. When it is built
 * enabled, each finished selection change makes the ListenerManager send every registered
 * SelectorListener a SelectorEvent holding the currently selected values. When it is built
 * disabled, no list selection listener is added, so no such events are sent. setSelected matches
 * entries by color alone, so the labels in its argument play no part.
 */
package client.component;

import client.chart.selector.Selector;
import client.chart.selector.SelectorEvent;
import client.chart.selector.SelectorListener;
import client.component.list.SimpleListModel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import util.ArrayUtils;
import util.lang.Pair;

public class ColorLegend extends GVList<Pair<Color, String>> implements Selector<List<Pair<Color, String>>> {

	private static final long serialVersionUID = 1L;

	private final ColorLegendCellRenderer cellRenderer;
	private final ListenerManager<SelectorListener<List<Pair<Color, String>>>,
			SelectorEvent<List<Pair<Color, String>>>> listenerManager;

	public ColorLegend() {
		this(false);
	}

	public ColorLegend(boolean enabled) {
		setFocusable(false);
		cellRenderer = new ColorLegendCellRenderer();

		setAlternateRowColor(null);
		setCellRenderer(cellRenderer);

		listenerManager = new ListenerManager<SelectorListener<List<Pair<Color, String>>>,
				SelectorEvent<List<Pair<Color, String>>>>(this, enabled, SelectorListener::selectorChanged);

		if (enabled) {
			addListSelectionListener(new ListSelectionListener() {
				@Override
				public void valueChanged(ListSelectionEvent e) {
					// Only the final event of a drag or a multi-step change is forwarded.
					if (!e.getValueIsAdjusting())
						fireSelectorChanged();
				}
			});
		}
	}

	public void setContent(List<Pair<Color, String>> content) {
		// Replacing the model also clears the current selection.
		setModel(new SimpleListModel<Pair<Color, String>>(content));
	}

	public void setWidth(int width) {
		cellRenderer.setWidth(width);
		// The renderer width changes the wrapped height of each cell, so layout is redone before
		// repainting.
		revalidate();
		repaint();
	}

	@Override
	public void addSelectorListener(SelectorListener<List<Pair<Color, String>>> listener) {
		listenerManager.addListener(listener);
	}

	private void fireSelectorChanged() {
		listenerManager.fireEvent(source -> new SelectorEvent<>(source, getSelectedValuesList()));
	}

	// Selector interface

	@Override
	public List<Pair<Color, String>> getSelected() {
		return getSelectedValuesList();
	}

	@Override
	public void setSelected(List<Pair<Color, String>> elements) {
		setSelected(elements, false);
	}

	@Override
	public boolean setSelected(List<Pair<Color, String>> elements, boolean shouldScroll) {
		// Determine all indices to select
		Set<Color> selectedColors = new HashSet<Color>(elements.size());
		for (Pair<Color, String> element : elements)
			selectedColors.add(element.getFirst());

		List<Integer> indices = new ArrayList<Integer>(selectedColors.size());

		// Determine indices
		ListModel<Pair<Color, String>> model = getModel();
		int size = model.getSize();
		for (int index = 0; index < size; index++) {
			Pair<Color, String> element = model.getElementAt(index);
			if (selectedColors.contains(element.getFirst())) {
				indices.add(index);
				selectedColors.remove(element.getFirst());
			}
		}

		// The result is true exactly when at least one requested color had no entry in the model.
		// For example, asking for red and blue in a list that holds only red selects index 0 and
		// returns true.
		boolean changed = selectedColors.size() > 0;
		// When nothing matches, the current selection is left as it is rather than cleared.
		if (indices.size() > 0) {
			setSelectedIndices(ArrayUtils.toIntArray(indices));

			if (shouldScroll) {
				// Scroll to the range from the first to the last selected index
				scrollRectToVisible(getCellBounds(indices.get(0), indices.get(indices.size() - 1)));
			}
		}

		return changed;
	}

	@Override
	public boolean isEventFiringEnabled() {
		return listenerManager.isEventFiringEnabled();
	}

	@Override
	public void setEventFiringEnabled(boolean enabled) {
		listenerManager.setEventFiringEnabled(enabled);
	}
}
