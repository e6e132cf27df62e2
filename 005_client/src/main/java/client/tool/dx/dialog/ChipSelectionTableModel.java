/*
 * Table model pairing a list of chips with two parallel boolean arrays that mark membership in
 * group A (treatment, column 0) and group B (control, column 1). Calling update replaces the
 * chips, clears both arrays, and picks either a three-column layout or a five-column layout whose
 * biosample and cell columns come from aggregates matched to chips by id. Checkbox edits toggle a
 * flag instead of storing the edited value, and they keep each row in at most one group. The
 * remaining public methods turn the arrays into chip lists or rebuild them from chip lists.
 */
package client.tool.dx.dialog;

import client.chart.decorator.AbstractElementTableModel;

import domain.experiment.AggregateTO;
import domain.experiment.Chip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.MapUtils;

public class ChipSelectionTableModel extends AbstractElementTableModel<Chip> {

	private static final long serialVersionUID = 1L;

	/**
	 * Column indices. Columns 3 and 4 exist only in the aggregate layout.
	 */
	public final static int COLUMN_TREATMENT = 0;
	public final static int COLUMN_CONTROL = 1;
	public final static int COLUMN_SAMPLE = 2;
	public final static int COLUMN_BIOSAMPLE = 3;
	public final static int COLUMN_CELLS = 4;

	private static final String[] DEFAULT_COLUMN_NAMES = { "A", "B", "Sample title" };

	private static final Class<?>[] DEFAULT_COLUMN_CLASSES = { Boolean.class, Boolean.class, Chip.class };

	private static final String[] NGS_AGGR_COLUMN_NAMES = { "A", "B", "Aggregate", "Biosample", "Cells" };

	private static final Class<?>[] NGS_AGGR_COLUMN_CLASSES = { Boolean.class, Boolean.class, Chip.class, String.class,
			Integer.class };

	private String[] columnNames = DEFAULT_COLUMN_NAMES;

	private Class<?>[] columnClasses = DEFAULT_COLUMN_CLASSES;

	/**
	 * Indexed by model row and sized to the chip list by update. It starts empty to match the
	 * initial empty list.
	 */
	private boolean[] selectedT = new boolean[0];

	private boolean[] selectedC = new boolean[0];

	/**
	 * Parallel to elements and filled only when update receives aggregates. An entry is null when
	 * no aggregate carries that chip's id.
	 */
	private List<AggregateTO> aggregates;

	public ChipSelectionTableModel() {
		super(Collections.emptyList());
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return columnClasses[columnIndex];
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Only the two group checkboxes can be edited. The chip, biosample and cell columns are
		// read-only.
		return column == 0 || column == 1;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		switch (columnIndex) {
		case 0:
			return selectedT[rowIndex];
		case 1:
			return selectedC[rowIndex];
		case 2:
			return elements.get(rowIndex);
		case 3:
			return aggregates.get(rowIndex).getBiosample().getCaption();
		case 4:
			return aggregates.get(rowIndex).getSize();
		default:
			throw new IllegalArgumentException("columnIndex out of range");
		}
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		switch (columnIndex) {
		case 0:
			// The value is ignored and the flag flips. Example: a row in A only (true, false) is
			// checked in B, giving (true, true), so column 0 is toggled to give (false, true). The
			// recursion stops after one step because only one flag is then true.
			selectedT[rowIndex] = !selectedT[rowIndex];
			fireTableCellUpdated(rowIndex, 0);
			if (selectedT[rowIndex] && selectedC[rowIndex]) {
				setValueAt(aValue, rowIndex, 1);
			}
			return;

		case 1:
			selectedC[rowIndex] = !selectedC[rowIndex];
			fireTableCellUpdated(rowIndex, 1);
			if (selectedT[rowIndex] && selectedC[rowIndex]) {
				setValueAt(aValue, rowIndex, 0);
			}
			return;

		default:
			throw new IllegalArgumentException("columnIndex out of range");
		}
	}

	@Override
	public void update(List<Chip> elements) {
		update(elements, null);
	}
	
	public void update(List<Chip> chips, List<AggregateTO> aggregatesForChips) {
		// Both arrays are recreated at the new size, so every earlier group selection is lost.
		selectedT = new boolean[chips.size()];
		selectedC = new boolean[chips.size()];
		if (aggregatesForChips != null) {
			// Aggregates are looked up by chip id so that their order follows the chips, not the
			// order they arrived in.
			Map<Integer, AggregateTO> aggregateByChipId = MapUtils.createMap(aggregatesForChips, aggregate -> aggregate.getChipId());
			aggregates = new ArrayList<AggregateTO>(chips.size());
			for (Chip chip : chips) {
				aggregates.add(aggregateByChipId.get(chip.getId()));
			}
			columnNames = NGS_AGGR_COLUMN_NAMES;
			columnClasses = NGS_AGGR_COLUMN_CLASSES;
		} else {
			columnNames = DEFAULT_COLUMN_NAMES;
			columnClasses = DEFAULT_COLUMN_CLASSES;
		}
        elements = chips;
        // The column count can change between 3 and 5, so listeners must rebuild columns, not just
        // reload rows.
        fireTableStructureChanged();
	}

	public boolean isChipSelected(int irow) {
		// setValueAt never leaves both flags set, so seeing both set means that rule was broken.
		if (selectedT[irow] && selectedC[irow]) {
			throw new InternalError("Invalid chip selection at row " + Integer.toString(irow));
		}
		return selectedT[irow] || selectedC[irow];
	}

	/**
	 * Returns 0 for A or 1 for B. RemoveFromGroupAction passes this value back to setValueAt to
	 * toggle that flag off.
	 */
	public int chipGroupColumnIndex(int irow) {
		if (isChipSelected(irow)) {
			return selectedT[irow] ? 0 : 1;
		} else {
			throw new IllegalArgumentException("chip at row " + Integer.toString(irow) + " is not selected");
		}
	}

	public List<Chip> getSelectedTreatmentChips() {
		return getSelectedElements(selectedT);
	}

	public List<Chip> getSelectedControlChips() {
		return getSelectedElements(selectedC);
	}

	public void setSelectedTreatmentChips(List<Chip> chips) {
		setSelectedElements(chips, selectedT);
	}

	public void setSelectedControlChips(List<Chip> chips) {
		setSelectedElements(chips, selectedC);
	}
	
	/**
	 * Collects the chip ids of aggregates whose biosample caption matches, then returns the
	 * table's chips with those ids in row order. This needs the aggregate layout, since aggregates
	 * is otherwise unset.
	 */
	public List<Chip> getChipsForBiosample(String biosampleCaption) {
		Set<Integer> chipIdsForBiosample = new HashSet<Integer>();
		for (AggregateTO aggregate : aggregates) {
			if (aggregate.getBiosample().getCaption().equals(biosampleCaption)) {
				chipIdsForBiosample.add(aggregate.getChipId());
			}
		}
		List<Chip> chips = new ArrayList<Chip>();
		for (Chip chip : elements) {
			if (chipIdsForBiosample.contains(chip.getId())) {
				chips.add(chip);
			}
		}
		return chips;
	}

	private List<Chip> getSelectedElements(boolean[] selected) {
		List<Chip> selectedElements = new ArrayList<Chip>();
		for (int i = 0; i < elements.size(); i++) {
			if (selected[i]) {
				selectedElements.add(elements.get(i));
			}
		}
		return selectedElements;
	}

	/**
	 * Sets the flag for every row, so rows whose chip is absent from the list are cleared.
	 * Membership is tested through a HashSet, so it depends on Chip equality.
	 */
	private <T> void setSelectedElements(List<Chip> chips, boolean[] selected) {
		Set<Chip> selectedChips = new HashSet<Chip>(chips);
		for (int i = 0; i < elements.size(); i++) {
			selected[i] = selectedChips.contains(elements.get(i));
		}
		fireTableDataChanged();
	}

}
