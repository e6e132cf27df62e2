/*
 * Builds a scrollable table that lists only the elements with more than one candidate value. Each
 * row's value cell is picked from that element's candidates through a combo-box editor, and the
 * choices are then merged back with the unambiguous elements. The same valuesByElement map feeds
 * the table model, the cell editor and getValueByElement.
 */
package client.signature.dialog.resolving;

import client.base.Genevestigator;
import client.component.search.SearchableTable;
import client.formatter.FoldChangeFormatter;
import client.formatter.Formatter;
import client.formatter.Log2SignalFormatter;
import client.formatter.RatioFormatter;
import client.formatter.SignalFormatter;
import client.model.selection.Signature;
import client.renderer.formatter.ComboBoxTableCellRenderer;
import client.renderer.formatter.DefaultFormatterTableCellRenderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

public class ConflictResolvingPanel<T> extends JPanel {
	
	private EditableValueTableModel<T> tableModel;
	/**
	 * Full input map, including elements with a single value; each set must be non-empty, since
	 * its first element is read with iterator().next().
	 */
	private Map<T, Set<Float>> valuesByElement;
	
	public ConflictResolvingPanel(Genevestigator genevestigator, String elementHeader, Class<?> elementClass, Formatter<T> elementFormatter, Signature.ValueScale valueScale, Signature.ValueType valueType, Map<T, Set<Float>> valuesByElement) {
		this.valuesByElement = valuesByElement;
		
		tableModel = createTableModel(elementHeader, elementClass, valuesByElement);
		
		SearchableTable<ElementValueRow<T>> table = createTable(tableModel, elementFormatter, valueScale, valueType, valuesByElement);
		
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.getVerticalScrollBar().setUnitIncrement(14);
		scrollPane.getHorizontalScrollBar().setUnitIncrement(14);
		
		setLayout(new MigLayout("insets 0 0 0 0, fill, hidemode 3, wrap 1", "[l]", "[t]"));
		add(scrollPane, "push, grow");
	}

	/**
	 * Seeds every element with the first value of its set, then overwrites the conflicting ones
	 * with the value chosen in their row; the LinkedHashMap keeps the input map's key order. For
	 * example, {A={1.0}, B={2.0, 3.0}} with 3.0 picked for B yields {A=1.0, B=3.0}.
	 */
	public Map<T, Float> getValueByElement() {
		Map<T, Float> valueByElement = new LinkedHashMap<>();
		
		for (T element : valuesByElement.keySet()) {
			valueByElement.put(element, valuesByElement.get(element).iterator().next());
		}
		
		for (ElementValueRow<T> row : tableModel.getElements()) {
			valueByElement.put(row.getElement(), row.getValue());
		}
		
		return valueByElement;
	}
	
	private EditableValueTableModel<T> createTableModel(String elementHeader, Class<?> elementClass, Map<T, Set<Float>> valuesByElement) {
		List<ElementValueRow<T>> conflictingElements = new ArrayList<>();

		for (T element : valuesByElement.keySet()) {
			Set<Float> values = valuesByElement.get(element);

			// Elements with a single value need no choice and are left out of the table;
			// getValueByElement fills them in.
			if (values.size() > 1) {
				// Add element with first value
				conflictingElements.add(new ElementValueRow<>(element, values.iterator().next()));
			}
		}

		EditableValueTableModel<T> tableModel = new EditableValueTableModel<>(conflictingElements, elementHeader, elementClass);
		
		return tableModel;
	}
	
	private SearchableTable<ElementValueRow<T>> createTable(EditableValueTableModel<T> tableModel, Formatter<T> elementFormatter, Signature.ValueScale valueScale, Signature.ValueType valueType, Map<T, Set<Float>> valuesByElement) {
		SearchableTable<ElementValueRow<T>> table = new SearchableTable<>(tableModel, false);
		table.setRowHeight(20);
		TableColumnModel columnModel = table.getColumnModel();

		TableColumn elementColumn = columnModel.getColumn(0);
		elementColumn.setCellRenderer(new DefaultFormatterTableCellRenderer<>(elementFormatter));

		TableColumn valueColumn = columnModel.getColumn(1);
		Formatter<Float> valueFormatter = getFormatter(valueScale, valueType);
		// The value column renders and edits with the same formatter, chosen from the signature's
		// scale and type; 4 is SwingConstants.RIGHT, so values are right-aligned in the editor.
		ComboBoxTableCellRenderer<Float> cellRenderer = new ComboBoxTableCellRenderer<>(valueFormatter, 4);
		ValueTableCellEditor<T> cellEditor = new ValueTableCellEditor<>(valueFormatter, 4, valuesByElement);
		valueColumn.setCellRenderer(cellRenderer);
		valueColumn.setCellEditor(cellEditor);
		
		return table;
	}

	/**
	 * LOG2 scale gives Log2SignalFormatter for ABSOLUTE values and RatioFormatter otherwise; any
	 * other scale gives SignalFormatter or FoldChangeFormatter the same way.
	 */
	private Formatter<Float> getFormatter(Signature.ValueScale valueScale, Signature.ValueType valueType) {
		// Get correct formatter for scale & type
		if (valueScale == Signature.ValueScale.LOG2) {
			return (valueType == Signature.ValueType.ABSOLUTE) ? new Log2SignalFormatter() : new RatioFormatter();
		} else {
			// Use linear scale
			return (valueType == Signature.ValueType.ABSOLUTE) ? new SignalFormatter() : new FoldChangeFormatter();
		}
	}
	
}
