/*
 * Lets the user choose the scale (log2 or linear) and the type (absolute or relative) of entered
 * signature values with two combo boxes, below an HTML note giving the minimum gene count. Each
 * box starts on a Please choose entry that maps to null, so callers should check isValidScale and
 * isValidType before reading getValueScale and getValueType. Any action event from either box
 * sends one ChangeEvent to the registered listeners, in registration order.
 */
package client.tool.signature.visualization;

import client.model.selection.Signature;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ValueScaleAndTypePanel extends JPanel {

	private static final long serialVersionUID = 1L;
	
	private static final String EXPRESSION_VALUES_TEXT = "<html>Expression values of your signature (e.g. from qPCR, RNASeq or microarray). At least <b>%s genes</b> are required.</html>";
	private static final String SCALING_TEXT = "Scaling of data:";
	private static final String TYPE_TEXT = "Type of data:";
	
	/**
	 * A private mirror of Signature.ValueScale that adds a display caption and an UNDEFINED
	 * placeholder. toString returns the caption because JComboBox's default renderer shows an
	 * item's toString.
	 */
	private static enum ValueScale {
		
		UNDEFINED("Please choose...", (Signature.ValueScale)null),
		LOG2("log2", Signature.ValueScale.LOG2),
		LINEAR("linear", Signature.ValueScale.LINEAR);
		
		private final String caption;
		private final Signature.ValueScale scale;
		
		ValueScale(String caption, Signature.ValueScale scale) {
			this.caption = caption;
			this.scale = scale;
		}
		
		@Override
		public String toString() {
			return caption;
		}
		
	}

	/**
	 * The same pattern applied to Signature.ValueType: a caption per entry and a placeholder that
	 * maps to null.
	 */
	private static enum ValueType {
		
		UNDEFINED("Please choose...", (Signature.ValueType)null),
		ABSOLUTE("absolute", Signature.ValueType.ABSOLUTE),
		RELATIVE("relative(experimental versus control)", Signature.ValueType.RELATIVE);
		
		private final String caption;
		private final Signature.ValueType type;
		
		ValueType(String caption, Signature.ValueType type) {
			this.caption = caption;
			this.type = type;
		}
		
		@Override
		public String toString() {
			return caption;
		}
	}
	
	private JComboBox<ValueScale> scaleComboBox;
	private JComboBox<ValueType> typeComboBox;
	/**
	 * Created in initListeners, which the constructor calls as its last step.
	 */
	private List<ChangeListener> listeners;
	
	public ValueScaleAndTypePanel(int minimumNumberOfValues) {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// The grid has five columns and six rows, with MIN_VALUE weights on the trailing entries.
		// Only column 2 has weight 1.0, so the combo boxes take all extra width, while column 0
		// stays at 135 pixels to indent the label/combo pairs.
		gridBagLayout.columnWidths = new int[]{135, 0, 0, 0, 0};
		gridBagLayout.rowHeights = new int[]{0, 0, 0, 0, 0, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		
		// String.format fills %s with the minimum count; for example, 10 gives "At least 10
		// genes".
		JLabel lblExpressionValues = new JLabel(String.format(EXPRESSION_VALUES_TEXT,minimumNumberOfValues));
		GridBagConstraints gbc_lblExpressionValues = new GridBagConstraints();
		gbc_lblExpressionValues.fill = GridBagConstraints.BOTH;
		gbc_lblExpressionValues.insets = new Insets(0, 0, 5, 5);
		gbc_lblExpressionValues.gridx = 0;
		gbc_lblExpressionValues.gridy = 0;
		// The note spans columns 0 to 2, across the indent, label and combo columns.
		gbc_lblExpressionValues.gridwidth = 3;
		add(lblExpressionValues, gbc_lblExpressionValues);
		
		JLabel scaleLabel = new JLabel(SCALING_TEXT);
		GridBagConstraints gbc_scaleLabel = new GridBagConstraints();
		gbc_scaleLabel.anchor = GridBagConstraints.WEST;
		// Rows 1 and 2 leave column 0 empty, so the labels sit after the 135-pixel column plus a
		// 15-pixel left inset.
		gbc_scaleLabel.insets = new Insets(0, 15, 5, 0);
		gbc_scaleLabel.gridx = 1;
		gbc_scaleLabel.gridy = 1;
		add(scaleLabel, gbc_scaleLabel);
		
		scaleComboBox = new JComboBox<ValueScale>(ValueScale.values());
		GridBagConstraints gbc_scaleComboBox = new GridBagConstraints();
		gbc_scaleComboBox.anchor = GridBagConstraints.WEST;
		gbc_scaleComboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_scaleComboBox.insets = new Insets(0, 0, 5, 0);
		gbc_scaleComboBox.gridx = 2;
		gbc_scaleComboBox.gridy = 1;
		add(scaleComboBox, gbc_scaleComboBox);

		JLabel typeLabel = new JLabel(TYPE_TEXT);
		GridBagConstraints gbc_typeLabel = new GridBagConstraints();
		gbc_typeLabel.anchor = GridBagConstraints.WEST;
		gbc_typeLabel.insets = new Insets(0, 15, 5, 0);
		gbc_typeLabel.gridx = 1;
		gbc_typeLabel.gridy = 2;
		add(typeLabel, gbc_typeLabel);
		
		typeComboBox = new JComboBox<ValueType>(ValueType.values());
		GridBagConstraints gbc_typeComboBox = new GridBagConstraints();
		gbc_typeComboBox.anchor = GridBagConstraints.WEST;
		gbc_typeComboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_typeComboBox.insets = new Insets(0, 0, 5, 0);
		gbc_typeComboBox.gridx = 2;
		gbc_typeComboBox.gridy = 2;
		add(typeComboBox, gbc_typeComboBox);
		
		// The boxes are reset before the action listeners are attached, so this initial selection
		// fires no change event.
		clear();
		initListeners();
	}
	
	public void clear() {
		scaleComboBox.setSelectedItem(ValueScale.UNDEFINED);
		typeComboBox.setSelectedItem(ValueType.UNDEFINED);
	}
	
	public boolean isValidScale() {
		// Enum constants are singletons, so comparing by identity is enough; the result is true
		// for log2 and for linear.
		return scaleComboBox.getSelectedItem() != ValueScale.UNDEFINED;
	}
	
	public boolean isValidType() {
		return typeComboBox.getSelectedItem() != ValueType.UNDEFINED;
	}
	
	/**
	 * Returns null while the placeholder is selected; for example, selecting log2 returns
	 * Signature.ValueScale.LOG2.
	 */
	public Signature.ValueScale getValueScale() {
		ValueScale valueScale = (ValueScale) scaleComboBox.getSelectedItem();
		return valueScale.scale;
	}

	public Signature.ValueType getValueType() {
		ValueType valueType = (ValueType) typeComboBox.getSelectedItem();
		return valueType.type;
	}
	
	public void addChangeListener(ChangeListener changeListener) {
		// There is no duplicate check, so a listener added twice is notified twice.
		// ArrayList.remove then drops only its first occurrence.
		listeners.add(changeListener);
	}

	public void removeChangeListener(ChangeListener changeListener) {
		listeners.remove(changeListener);
	}

	private void initListeners() {
		listeners = new ArrayList<>();
		// One listener object serves both boxes, so the event does not say which box changed;
		// listeners have to read both values again.
		ActionListener actionListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				fireChanged();
			}
		};
		scaleComboBox.addActionListener(actionListener);
		typeComboBox.addActionListener(actionListener);
	}
	
	private void fireChanged() {
		// One event, with this panel as its source, is created per change and shared by all
		// listeners.
		ChangeEvent e = new ChangeEvent(this);
		for (ChangeListener listener : listeners) {
			listener.stateChanged(e);
		}
	}
}
