/*
 * A labeled entry field that edits a Float through a DecimalFormat pattern. One NumberFormatter
 * serves for display, editing and the default, so the value keeps one format throughout, with an
 * optional lower bound.
 */
package client.component;

import java.text.DecimalFormat;

import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

public class FloatEntryPanel extends LabeledEntryPanel {
	private static final long serialVersionUID = 1L;

	public static final String DEFAULT_PATTERN = "##.#";

	private NumberFormatter formatter;

	public FloatEntryPanel(String label) {
		this(label, DEFAULT_PATTERN);
	}

	public FloatEntryPanel(String label, String pattern) {
		setText(label);
		// The field is three quarters of the pattern length wide: the default pattern of 4
		// characters gives 3 columns.
		setColumns((int) (pattern.length() * 0.75));

		formatter = new NumberFormatter(new DecimalFormat(pattern));
		formatter.setValueClass(Float.class);
		DefaultFormatterFactory formatterFactory = new DefaultFormatterFactory(formatter, formatter, formatter);

		setFormatterFactory(formatterFactory);
	}

	public void setFloat(float value) {
		setValue(value);
	}

	public float getFloat() {
		// Read through Number, because the stored value may not be a Float.
		return ((Number) getValue()).floatValue();
	}

	public void setMinimum(float minimum) {
		formatter.setMinimum(minimum);
	}
}
