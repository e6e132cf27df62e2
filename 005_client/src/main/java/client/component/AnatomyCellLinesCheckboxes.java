/*
 * Builds an anatomy checkbox and a cell-lines checkbox that share one item listener, so toggling
 * either box tells the given tool its settings changed. The cell-lines box is always created but
 * is hidden when the caller asks not to show it, so both getters always return a box for the
 * caller to place.
 */
package client.component;

import client.tool.Tool;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

public class AnatomyCellLinesCheckboxes {

	private final JCheckBox anatomyCheckBox;
	private final JCheckBox celllinesCheckBox;

	public AnatomyCellLinesCheckboxes(Tool tool, boolean showCelllinesCheckBox) {
		anatomyCheckBox = new JCheckBox("show anatomy");
		anatomyCheckBox.setToolTipText("compare with non-neoplastic tissue");

		celllinesCheckBox = new JCheckBox("show cell lines");
		celllinesCheckBox.setVisible(showCelllinesCheckBox);
		celllinesCheckBox.setToolTipText("compare with cell lines");

		// Add event listener to update when user changes selection
		ItemListener itemListener = new ItemListener() {
			@Override public void itemStateChanged(ItemEvent e) { tool.toolSettingsChanged(true); }
		};
		anatomyCheckBox.addItemListener(itemListener);
		celllinesCheckBox.addItemListener(itemListener);
	}

	public JCheckBox getAnatomyCheckBox() {
		return anatomyCheckBox;
	}

	public JCheckBox getCelllinesCheckBox() {
		return celllinesCheckBox;
	}
}
