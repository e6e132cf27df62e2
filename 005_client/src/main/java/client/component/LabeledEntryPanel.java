/*
 * Panel pairing a label with a formatted text field. The subclass or caller sets the formatter
 * factory, which decides how the typed text becomes the value.
 */
package client.component;

import java.beans.PropertyChangeListener;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * A label followed by a formatted entry field. Subclasses install the formatter for their value type.
 */
public class LabeledEntryPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JLabel label;
	private final JFormattedTextField textField;

	public LabeledEntryPanel() {
		super(new MigLayout("insets 0, gap 4"));
		label = new JLabel();
		textField = new JFormattedTextField();
		// Linking the label to the field lets the label's mnemonic move the focus to the field.
		label.setLabelFor(textField);
		add(label);
		add(textField);
	}

	public void setText(String text) {
		label.setText(text);
	}

	public String getText() {
		return label.getText();
	}

	public void setColumns(int columns) {
		textField.setColumns(columns);
	}

	public void setFormatterFactory(JFormattedTextField.AbstractFormatterFactory formatterFactory) {
		textField.setFormatterFactory(formatterFactory);
	}

	public void setValue(Object value) {
		textField.setValue(value);
	}

	public Object getValue() {
		return textField.getValue();
	}

	/** Listens to committed changes of the entered value. */
	public void addValuePropertyChangeListener(PropertyChangeListener listener) {
		// The "value" property changes only when an edit is committed, for example on Enter or
		// focus loss, not on each keystroke.
		textField.addPropertyChangeListener("value", listener);
	}

	@Override
	public void setEnabled(boolean enabled) {
		// JPanel does not pass the enabled state on to its children, so both are set here.
		super.setEnabled(enabled);
		label.setEnabled(enabled);
		textField.setEnabled(enabled);
	}
}
