/*
 * Wraps a JSlider whose integer positions 0 to 100 map linearly onto a FloatRange. A title label
 * above the slider shows the current value with three decimals and is refreshed on each change.
 * setRange rebuilds the tick labels every 20 positions and picks two, three or four decimals from
 * the value span of one tick. scale and descale convert between float values and slider positions.
 */
package client.component;

import client.chart.XDecorator;
import client.formatter.FloatObjectFormatter;
import client.model.range.FloatRange;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FloatSlider extends XDecorator {
	private static final long serialVersionUID = 1L;
	/**
	 * Number of slider positions across the whole range; the JSlider keeps its default 0 to 100
	 * bounds, which match it.
	 */
	private static final int SCALING = 100;
	private FloatRange range;
	private final JSlider slider = new JSlider();
	private final JLabel titleLabel;
	private final String titleText;

	private static final FloatObjectFormatter fourDigitFormatter = new FloatObjectFormatter("#0.0000");
	private static final FloatObjectFormatter threeDigitFormatter = new FloatObjectFormatter("#0.000");
	private static final FloatObjectFormatter twoDigitFormatter = new FloatObjectFormatter("#0.00");
	private FloatObjectFormatter formatter;

	public FloatSlider(final FloatRange range, final String title) {
		slider.setPaintLabels(true);
		slider.setPaintTicks(true);

		titleText = title;
		titleLabel = new JLabel(titleText);
		setLayout(new BorderLayout());
		add(titleLabel, BorderLayout.NORTH);
		add(slider, BorderLayout.CENTER);
		setRange(range);

		ChangeListener listener = new ChangeListener() {
			public void stateChanged(final ChangeEvent e) {
				updateTitleText();
			}
		};
		slider.addChangeListener(listener);
	}

	private void updateTitleText() {
		titleLabel.setText(titleText + " " + threeDigitFormatter.format(getValue()));
	}

	public void setRange(final FloatRange range) {
		this.range = range;

		final Hashtable<Integer, JLabel> labels = new Hashtable<Integer, JLabel>();
		final int step = 20;
		// Value span of one major tick: range 0 to 1 gives 20 * 1 / 100 = 0.2 and two decimals,
		// while range 0 to 0.01 gives 0.002 and three decimals.
		float minStepLength = step * (range.getMax() - range.getMin()) / 100;
		// The checks run from finest to coarsest, so the last one that passes sets the formatter.
		if (minStepLength >= 0.0001f)
			formatter = fourDigitFormatter;
		if (minStepLength >= 0.0011f)
			formatter = threeDigitFormatter;
		if (minStepLength >= 0.0101f)
			formatter = twoDigitFormatter;
		for (int key = slider.getMinimum(); key <= slider.getMaximum(); key += step) {
			final JLabel value = new JLabel(formatter.format(descale(key)));
			labels.put(key, value);
		}

		slider.setMajorTickSpacing(step);
		slider.setLabelTable(labels);
		// The title is refreshed because the same slider position now stands for a different
		// value.
		updateTitleText();
	}

	public FloatRange getRange() {
		return range;
	}

	public void setInverted(boolean inverted) {
		slider.setInverted(inverted);
	}

	public float getValue() {
		return descale(slider.getValue());
	}

	public void setValue(final float value) {
		slider.setValue(scale(value));
	}

	private float descale(final int value) {
		// Position 50 in range 2 to 4 gives 2 + 2 / 100 * 50 = 3.
		return range.getMin() + (range.getMax() - range.getMin()) / ((float) SCALING) * value;
	}

	private int scale(final float value) {
		// Inverse of descale, rounded to the nearest position: value 3 in range 2 to 4 gives
		// round(50 * 1) = 50.
		return Math.round(getScalingFactor() * (value - range.getMin()));
	}

	public float getScalingFactor() {
		return SCALING / (range.getMax() - range.getMin());
	}

	/**
	 * Listeners are added to the inner slider, so they are notified of each value change together
	 * with the title update.
	 */
	public void addChangeListener(final ChangeListener l) {
		slider.addChangeListener(l);
	}

	@Override
	public void print(Graphics g) {
		// Prints only the title label, which shows the current value, not the slider.
		titleLabel.print(g);
	}
}
