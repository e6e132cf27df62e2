/*
 * A labeled combo box for picking one float from a fixed list, with each entry shown through a
 * formatter supplied by the caller. The list comes either from an array or from a min, max and
 * increment. setValues can replace it later.
 */
package client.component;

import client.formatter.Formatter;
import client.renderer.formatter.DefaultFormatterListCellRenderer;
import client.toolbar.ToolBarPanel;

import javax.swing.JLabel;

public class FloatSelectionPanel extends ToolBarPanel {
	private static final long serialVersionUID = 1L;

	private GVComboBox<Float> comboBox;

	public FloatSelectionPanel(String text, float[] values, Formatter<Float> formatter) {
		JLabel label = new JLabel(text);
		add(label);
		comboBox = new GVComboBox<Float>();
		label.setLabelFor(comboBox);
		setValues(values);
		add(comboBox);
		comboBox.setRenderer(new DefaultFormatterListCellRenderer<Float>(formatter));
	}

	public FloatSelectionPanel(String text, float min, float max, float increment, Formatter<Float> formatter) {
		this(text, createValues(min, max, increment), formatter);
	}

	@Override
	public void setEnabled(boolean b) {
		// Only the combo box is enabled or disabled; the panel itself keeps its own enabled state.
		comboBox.setEnabled(b);
	}

	public float getValue() {
		return (Float) comboBox.getSelectedItem();
	}

	public void setValue(float value) {
		comboBox.setSelectedItem(value);
		// The value has to equal an entry in the list, and with assertions on, a float that is not
		// in the list fails here.
		assert (comboBox.getSelectedItem().equals(value));
	}

	public void setValues(float[] values) {
		comboBox.removeAllItems();
		for (float value : values)
			comboBox.addItem(value);
	}

	private static float[] createValues(final float min, final float max, final float increment) {
		// The count includes both ends: min 0, max 1 and increment 0.25 give 1 + 4 = 5 values,
		// from 0 to 1.
		int size = 1 + (int) ((max - min) / increment);
		float[] values = new float[size];
		for (int i = 0; i < size; ++i) {
			values[i] = min + i * increment;
		}
		return values;
	}
}
