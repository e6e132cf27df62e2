package client.component;

import client.constant.FontConstants;
import client.formatter.Formatter;
import client.renderer.formatter.DefaultFormatterListCellRenderer;
import client.util.SystemUtils;

import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import util.ListUtils;

/**
 * A labelled combo box with built-in layout, getter and setter methods.
 *
 * @param <T> The type of the elements displayed by the combo box.
 */
public class LabelledComboBox<T> extends JPanel {
	// The combo box.
	private JComboBox<T> comboBox;

	// The insets used within this panel.
	private static final String INSETS = SystemUtils.isMacOS() ? "5 5 5 5" : "0 0 0 0";

	/**
	 * Constructor. Uses the specified list as model of the combo box.
	 *
	 * @param text The text displayed by the label used by this panel.
	 * @param items The items for the combo box. The first item is selected initially.
	 * @param formatter The formatter for the displayed items.
	 * @param labelColumnWidth The width of the first layout column of this panel (in pixels). This is used to
	 * align this label with a second text field.
	 * @param showTextAsTooltip If true, the displayed text is set as tooltip.
	 */
	public LabelledComboBox(String text, List<T> items, Formatter<T> formatter, int labelColumnWidth,
			boolean showTextAsTooltip) {
		// Layout: Two columns:
		// - First column: right-aligned label for combo box, fixed width.
		// - Second column: Combo box, very small minimum width, grows into the additional width.
		super(new MigLayout("insets " + INSETS + ", wrap 2, gap 0, fillx", "[r," + labelColumnWidth + "!][l, grow]", "[c]"));

		// Label
		JLabel label = new JLabel(text);

		// ComboBox
		comboBox = new JComboBox<T>();
		comboBox.setRenderer(new DefaultFormatterListCellRenderer<T>(formatter, showTextAsTooltip));
		// The Vector is a copy of the list, so later changes to the caller's list do not reach the
		// combo box. Use updateModel to replace the items.
		comboBox.setModel(new DefaultComboBoxModel<T>(new Vector<T>(items)));
		// With an empty list nothing is selected, and getSelected returns null until items are
		// supplied.
		if (!items.isEmpty()) {
			comboBox.setSelectedItem(ListUtils.first(items));	
		}
		
		// Combine label and combo box.
		add(label, "gapright 5");
		// A minimum width of 10 lets the combo box shrink well below its preferred width, so the
		// label column keeps its fixed width when the panel is narrow.
		add(comboBox, "wmin 10, growx");
	}

	/* Accessor methods. */

	public T getSelected() {
		// This unchecked cast holds as long as only items of type T are put into the model or
		// selected.
		return (T) comboBox.getSelectedItem();
	}

	public void setSelected(T item) {
		comboBox.setSelectedItem(item);
	}

	/* Overridden methods. */

	@Override
	public void setEnabled(boolean enabled) {
		comboBox.setEnabled(enabled);
		// Only the inner combo box changes state. A bold font marks the disabled state and the
		// regular font the enabled one.
		comboBox.setFont(enabled ? FontConstants.DIALOG12 : FontConstants.DIALOG12_BOLD);
	}

	/* Public methods. */

	public void updateModel(List<T> items) {
		// This replaces the whole model, so the previous selection is not carried over.
		this.comboBox.setModel(new DefaultComboBoxModel<T>(new Vector<T>(items)));
	}
	
	/* Listener methods. */
	
	public void addActionListener(ActionListener listener) {
		// The listener is registered on the inner combo box, so the event source is the combo box
		// and not this panel.
		comboBox.addActionListener(listener);
	}
}
