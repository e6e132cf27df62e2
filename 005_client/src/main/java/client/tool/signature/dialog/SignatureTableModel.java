package client.tool.signature.dialog;

import client.model.selection.Signature;

import exception.InattentiveDeveloperException;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * Model for a signature table listing a signature's alias&value pairs.
 */
public class SignatureTableModel extends AbstractTableModel {
	/**
	 * Rows are all kept in memory as lists of nullable cells; a null cell means an empty table
	 * cell.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Inclusive lower bound, so 0 is accepted. This range is used for absolute values on both the
	 * linear and the log2 scale.
	 */
	private static final ValidationRange ABSOLUTE_RANGE = new ValidationRange(0, Float.POSITIVE_INFINITY);
	private static final ValidationRange RELATIVE_LOG2_RANGE = new ValidationRange(Float.NEGATIVE_INFINITY, Float.POSITIVE_INFINITY);
	private static final ValidationRange RELATIVE_LINEAR_RANGE = new CompositeValidationRange(Float.NEGATIVE_INFINITY, -1, 1, Float.POSITIVE_INFINITY);

	/**
	 * The defaults must match the range chosen in the constructor: relative log2 maps to the
	 * unbounded range.
	 */
	private Signature.ValueScale valueScale = Signature.ValueScale.LOG2;
	private Signature.ValueType valueType = Signature.ValueType.RELATIVE;
	private ValidationRange validationRange;
	private int size;
	/**
	 * Indicates of the entire signature is valid.
	 */
	private boolean isValidSignature;
	/**
	 * Indicates if a specific row in the signature is valid.
	 */
	private BitSet isValidRow;
	private List<StringValidationCell> labels;
	private List<FloatValidationCell> values;

	/**
	 * Instantiates this model for a signature with the given maximum size.
	 * 
	 * The size of signature is not fixed to allow "empty" rows even at the end
	 * of the list.
	 * 
	 * @param size
	 *            The maximum size of the signature.
	 */
	public SignatureTableModel(int size) {
		// Runs after the field initializers, so it sees the default scale and type.
		this.validationRange = getFloatValidationRange();
		this.size = size;
		initData();
	}

	/**
	 * Throws away all rows and marks every row valid. Listeners are not notified here; callers
	 * fire the event.
	 */
	private void initData() {
		isValidSignature = true;
		isValidRow = new BitSet(size);
		// new BitSet(size) only reserves capacity with every bit false, so all rows must be set
		// valid explicitly.
		isValidRow.set(0, size, true);
		labels = new ArrayList<StringValidationCell>();
		ensureSize(labels);
		values = new ArrayList<FloatValidationCell>();
		ensureSize(values);
	}

	/**
	 * Pads with nulls so get(row) works for every row below size. A list that is already long
	 * enough is left unchanged.
	 */
	private void ensureSize(List<?> list) {
		int r = size - list.size();
		for (int i = 0; i < r; i++) {
			list.add(null);
		}
	}

	/**
	 * Updates the value scale and value type.
	 * 
	 * The signature labels are unaffected by this operation.
	 * 
	 * The values are revalidated.
	 * 
	 * @param valueScale
	 *            The new value scale.
	 * @param valueType
	 *            The new value type.
	 */
	public void setValueScaleAndType(Signature.ValueScale valueScale, Signature.ValueType valueType) {
		this.valueScale = valueScale;
		this.valueType = valueType;
		validationRange = getFloatValidationRange();
		validateFloatCells();
		// Must follow validateFloatCells, because the signature check reads each cell's validity.
		isValidSignature = validateSignature();
		// First row -1 is TableModelEvent.HEADER_ROW, so the value column's header text is
		// refreshed together with rows 0 to size-1 of column 1.
		fireTableChanged(new TableModelEvent(this, -1, size - 1, 1, TableModelEvent.UPDATE));
	}

	/**
	 * Initializes this model with a signature map.
	 * 
	 * The valueScale and valueType remain the same.
	 * 
	 * @param valueByLabels
	 *            The signature entries to initialize the model with.
	 */
	public void setValueByLabels(Map<String, Float> valueByLabels) {
		// Clears old rows first, so no entry of a previous signature survives.
		initData();
		// entries fill the rows from the top, the empty rows move behind them
		int row = 0;
		// Row order follows the map's iteration order: a LinkedHashMap keeps insertion order, a
		// HashMap does not.
		for (String label : valueByLabels.keySet()) {
			// Inserting ahead of the padding lengthens the lists. For size 5 and 2 entries, both
			// lists hold 7 cells: rows 0-1 filled, rows 2-4 empty. Rows at or past size are never
			// shown or returned.
			labels.add(row, new StringValidationCell(label));
			values.add(row, new FloatValidationCell(valueByLabels.get(label),
					validationRange));
			row++;
		}
		isValidSignature = validateSignature();
		fireTableDataChanged();
	}

	/**
	 * Converts this model to a signature map.
	 * 
	 * @return A signature map containing this model's entries.
	 */
	public Map<String, Float> getValueByLabels() {
		// Keeps row order. Only exact-text duplicates collapse, and the later row wins; labels
		// differing only in case stay separate keys. Invalid rows are not filtered out here.
		Map<String, Float> valueByLabels = new LinkedHashMap<String, Float>();
		for (int i = 0; i < size; i++) {
			if (labels.get(i) != null && values.get(i) != null) {
				StringValidationCell aliasCell = labels.get(i);
				FloatValidationCell floatCell = values.get(i);
				valueByLabels.put(aliasCell.getString(), floatCell.getValue());
			}
		}
		return valueByLabels;
	}

	/**
	 * Returns the number of entries in the model.
	 * 
	 * Note: this returns the number of *filled* rows of the model, which is not
	 * always the same as the maximum number of rows (size).
	 * 
	 * @return The number of entries in the model.
	 */
	public int getNumberOfSignatureRows() {
		// A half-filled row counts here, although getValueByLabels skips it.
		int numRows = 0;
		for (int i = 0; i < size; i++) {
			StringValidationCell labelCell = labels.get(i);
			FloatValidationCell valueCell = values.get(i);
			if (labelCell != null || valueCell != null) {
				numRows = numRows + 1;
			}
		}
		return numRows;
	}

	// -------------------------------------------------------------------------
	// AbstractTableModel
	// -------------------------------------------------------------------------

	@Override
	public int getRowCount() {
		return size;
	}

	@Override
	public String getColumnName(int column) {
		return column == 0 ? "Gene or probe ID" : getValueColumnName();
	}

	/**
	 * Returns the appropriate column name for this model's column with index 1,
	 * based on this model's valueType and valueScale.
	 * 
	 * @return The appropriate column name for this model's column 1.
	 */
	private String getValueColumnName() {
		// With no scale or type the generic caption is used, just as the range falls back to the
		// unbounded one.
		if (valueScale != null && valueType != null) {
			switch (valueType) {
			case ABSOLUTE:
				switch (valueScale) {
				case LINEAR:
					return "linear value";
				case LOG2:
					return "log2 value";
				}
			case RELATIVE:
				switch (valueScale) {
				case LINEAR:
					return "Fold-Change";
				case LOG2:
					return "Log2-ratio";
				}
			}
			new InattentiveDeveloperException();
			return null;
		}
		return "value";
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// These classes decide which renderer and editor the JTable picks for each column.
		return columnIndex == 0 ? StringValidationCell.class
				: FloatValidationCell.class;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Empty rows are editable too, so an entry can be typed into any row.
		return true;
	}

	@Override
	public Object getValueAt(int row, int column) {
		// Returns null for an empty cell; the renderer accepts null.
		return column == 0 ? labels.get(row) : values.get(row);
	}

	@Override
	public void setValueAt(Object aValue, int row, int column) {
		if (column == 0) {
			// The label is stored as given, null included. A cell of any other type causes a
			// ClassCastException.
			labels.set(row, (StringValidationCell) aValue);
		} else {
			if (aValue != null) {
				FloatValidationCell floatValidationCell = (FloatValidationCell) aValue;
				// The current range is attached before validating, so a cell coming from the
				// editor is checked against the present scale and type.
				floatValidationCell.setValidationRange(validationRange);
				floatValidationCell.validate();
				values.set(row, floatValidationCell);
			} else {
				values.set(row, null);
			}
		}
		// The whole signature is revalidated on every edit because duplicate checks span rows.
		// Firing a full data change repaints both rows of a duplicate pair.
		isValidSignature = validateSignature();
		fireTableDataChanged();
	}

	/**
	 * Returns the appropriate range for the value column given the current
	 * valueType and valueScale.
	 * 
	 * @return The appropriate float range for the value column.
	 */
	private ValidationRange getFloatValidationRange() {
		// A missing scale or type accepts any value.
		if (valueScale == null || valueType == null) {
			return RELATIVE_LOG2_RANGE;
		}
		switch (valueType) {
		case ABSOLUTE:
			return ABSOLUTE_RANGE;
		case RELATIVE:
			switch (valueScale) {
			case LINEAR:
				return RELATIVE_LINEAR_RANGE;
			case LOG2:
				return RELATIVE_LOG2_RANGE;
			}
		}
		// Reached only for a constant that no case handles.
		throw new InattentiveDeveloperException();
	}

	/**
	 * Validates each float cell in this model's value column based on this
	 * model's validationRange.
	 */
	private void validateFloatCells() {
		for (int row = 0; row < size; row++) {
			FloatValidationCell valueCell = values.get(row);
			if (valueCell != null) {
				// Each cell keeps the range it is given, so a later validate() call uses the new
				// one.
				valueCell.setValidationRange(validationRange);
				valueCell.validate();
			}
		}
	}

	/**
	 * Validates the signature (that is, all its rows) for this model.
	 * 
	 * @return True iff the signature as a whole is valid.
	 */
	private boolean validateSignature() {
		// Also normalizes rows in place. A row with text on one side gets an empty partner cell
		// and makes the signature invalid. A cell holding no text is removed, leaving the row
		// empty.
		boolean isValid = true;
		// Bits are reset first, so rows whose duplicate has since been removed turn valid again.
		isValidRow.set(0, size, true);
		Map<String, Integer> previousRowByalias = new HashMap<String, Integer>();
		for (int row = 0; row < size; row++) {
			StringValidationCell labelCell = labels.get(row);
			FloatValidationCell valueCell = values.get(row);
			if (labelCell != null && valueCell == null) {
				if (labelCell.getString() != null) {
					// Placeholder so the missing value shows as a cell of its own; the signature
					// is flagged invalid whatever that cell reports.
					valueCell = new FloatValidationCell(null, validationRange);
					values.set(row, valueCell);
					isValid = false;
				} else {
					// A label without text counts as empty.
					labelCell = null;
					labels.set(row, null);
				}
			} else if (labelCell == null && valueCell != null) {
				if (valueCell.getString() != null) {
					labelCell = new StringValidationCell(null);
					labels.set(row, labelCell);
					isValid = false;
				} else {
					valueCell = null;
					values.set(row, null);
				}
			} else if (labelCell != null && valueCell != null) {
				if (!labelCell.isValid() || !valueCell.isValid()) {
					isValid = false;
				}
			}

			if (labelCell != null && labelCell.getString() != null) {
				// Case-insensitive: "ABC" and "abc" clash.
				String alias = labelCell.getString().toLowerCase();
				if (previousRowByalias.containsKey(alias)) {
					// The map holds the latest row per alias. With duplicates in rows 1, 3 and 5,
					// row 3 flags 1 and 3, and row 5 flags 3 and 5, so all three turn invalid.
					isValidRow.set(previousRowByalias.get(alias), false);
					isValidRow.set(row, false);
					isValid = false;
				}
				previousRowByalias.put(alias, row);
			}
		}
		return isValid;
	}

	/**
	 * Clears this model's data.
	 */
	public void clear() {
		initData();
		fireTableDataChanged();
	}
	
	/**
	 * Returns true iff all signature data is valid.
	 * 
	 * @return {@code true} if all signature data is valid.
	 */
	public boolean isValidSignature() {
		return isValidSignature;
	}

	/**
	 * Returns true iff the signature rows has valid data.
	 * 
	 * @param row
	 *            The row.
	 * @return {@code true} if the given row has valid data. 
	 */
	public boolean isValidRow(int row) {
		return isValidRow.get(row);
	}

}
