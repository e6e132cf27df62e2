package client.component;

import client.toolbar.ToolBarPanel;

import javax.swing.JLabel;

/**
 * A ToolBar ComboBox with a selected limit.
 */
public class LimitSelectionPanel extends ToolBarPanel {
	private static final long serialVersionUID = 1L;
	
	// The available limits.
	private static final int[] LIMITS = { 10, 25, 50, 100, 200, 400 };

	// The limit combo box.
	private GVComboBox<Integer> limitComboBox;
	
	// The listener used by the combo box.
	private LimitComboBoxListener limitComboBoxListener;

	/* Constructor. */
	
	public LimitSelectionPanel() {
		JLabel label = new JLabel("Limit: ");
	    add(label);
		
		// Add combo box.
		limitComboBox = new GVComboBox<Integer>();
		// Items are added in ascending order, and the first added item (10) becomes the initial
		// selection.
		label.setLabelFor(limitComboBox);
		for (int limit : LIMITS) {
			limitComboBox.addItem(limit);
		}
		add(limitComboBox);
		
		// Add listener.
		limitComboBoxListener = new LimitComboBoxListener();
		// The listener is registered after the combo box is filled, so the initial selection is
		// not reported to limit listeners.
		limitComboBox.addItemListener(limitComboBoxListener);
	}
	
	/* Methods */
	
	public int getLimit() {
		// This unboxes the selection and relies on the combo box always having an item selected.
		return (int) limitComboBox.getSelectedItem();
	}

	public void setLimit(int limit) {
		// The int is autoboxed to Integer, so it matches the items by equals.
		limitComboBox.setSelectedItem(limit);
	}
	
	public void addLimitListener(LimitListener listener) {
		limitComboBoxListener.addLimitListener(listener);
	}
	
	/* Overridden methods. */
	
	@Override
	public void setEnabled(boolean enabled) {
		// Enable panel.
		super.setEnabled(enabled);
	
		// Enable combo box.
		limitComboBox.setEnabled(enabled);
	}
	
}
