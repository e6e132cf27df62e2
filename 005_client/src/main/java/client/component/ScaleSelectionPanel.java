/*
 * Tool bar panel with a labelled combo box for choosing between the log2 and the linear scale.
 */
package client.component;

import client.toolbar.ToolBarPanel;

import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * Choice between the log2 and the linear scale of expression values.
 */
public class ScaleSelectionPanel extends ToolBarPanel {
	private static final long serialVersionUID = 1L;

	private static final String LOG2 = "log2";
	private static final String LINEAR = "linear";

	private final JComboBox<String> comboBox;

	public ScaleSelectionPanel() {
		JLabel label = new JLabel("Scale:");
		// Log2 is the first item, so it is selected at the start and isLogScale starts out true.
		comboBox = new JComboBox<>(new String[] { LOG2, LINEAR });
		label.setLabelFor(comboBox);
		add(label);
		add(Box.createHorizontalStrut(5));
		add(comboBox);
	}

	public boolean isLogScale() {
		return LOG2.equals(comboBox.getSelectedItem());
	}

	/**
	 * Listeners are added to the combo box itself, so they receive its action events and call
	 * isLogScale to read the choice.
	 */
	public void addActionListener(ActionListener listener) {
		comboBox.addActionListener(listener);
	}
}
