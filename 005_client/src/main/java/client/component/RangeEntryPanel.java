/*
 * Tool bar panel with from and to fields for a float range inside a fixed maximum range. A
 * listener manager informs range listeners of user edits. Event firing is switched off while
 * setRange writes the fields, so rangeEdited ignores changes made by the code itself, including
 * its own corrections.
 */
package client.component;

import client.event.RangeChangeEvent;
import client.event.RangeListener;
import client.model.range.FloatRange;
import client.toolbar.ToolBarPanel;

import javax.swing.Box;

/**
 * Entry of a range [from, to] within a maximum range; informs its listeners when a valid range is entered.
 */
public class RangeEntryPanel extends ToolBarPanel {

	private static final long serialVersionUID = 1L;

	private final FloatRange maxRange;
	private final FloatEntryPanel fromPanel;
	private final FloatEntryPanel toPanel;
	private final ListenerManager<RangeListener<Float>, RangeChangeEvent<Float>> listenerManager;

	public RangeEntryPanel(FloatRange maxRange) {
		this.maxRange = maxRange;
		listenerManager = new ListenerManager<>(this, true, RangeListener::rangeChanged);
		fromPanel = new FloatEntryPanel("range from:");
		toPanel = new FloatEntryPanel("to:");
		fromPanel.setColumns(3);
		toPanel.setColumns(3);
		// This runs before the value listeners are added, so the fields start at the maximum range
		// without firing an event.
		setRange(maxRange);
		fromPanel.addValuePropertyChangeListener(e -> rangeEdited());
		toPanel.addValuePropertyChangeListener(e -> rangeEdited());
		add(fromPanel);
		add(Box.createHorizontalStrut(5));
		add(toPanel);
	}

	public FloatRange getRange() {
		return new FloatRange(fromPanel.getFloat(), toPanel.getFloat());
	}

	public void setRange(FloatRange range) {
		// Firing is switched back on afterwards without checking its earlier state.
		listenerManager.setEventFiringEnabled(false);
		fromPanel.setFloat(range.getMin());
		toPanel.setFloat(range.getMax());
		listenerManager.setEventFiringEnabled(true);
	}

	public void addRangeListener(RangeListener<Float> listener) {
		listenerManager.addListener(listener);
	}

	// keeps the entered bounds inside the maximum range and in order, then informs the listeners
	private void rangeEdited() {
		// This skips the value changes caused by setRange.
		if (!listenerManager.isEventFiringEnabled()) {
			return;
		}
		float from = clamp(fromPanel.getFloat());
		float to = clamp(toPanel.getFloat());
		// Example: with a maximum range of [0, 16], entering from 20 and to 3 clamps the bounds to
		// 16 and 3 and orders them into [3, 16].
		FloatRange range = new FloatRange(Math.min(from, to), Math.max(from, to));
		// Only a corrected range is written back to the fields. Listeners get the corrected range
		// in every case.
		if (!range.equals(getRange())) {
			setRange(range);
		}
		listenerManager.fireEvent(source -> new RangeChangeEvent<>(source, range));
	}

	private float clamp(float value) {
		return Math.max(maxRange.getMin(), Math.min(maxRange.getMax(), value));
	}
}
