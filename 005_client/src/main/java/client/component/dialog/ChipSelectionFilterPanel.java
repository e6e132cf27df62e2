/*
 * Shows one check box per ChipSelectionFilter value and converts between their checked state and
 * an EnumSet of filters. The constructor builds every box into checkBoxByFilter, places five of
 * them in a two-column grid and pre-checks the tissue set. Callers read and write the selection
 * with getFilters and setFilters, switch boxes on or off with setFiltersEnabled, and hear about
 * clicks through addActionListener. Every method goes through the same map, so it must hold a box
 * for each enum value.
 */
package client.component.dialog;

import client.component.EnumCheckBox;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JPanel;

import transfer.ChipSelectionFilter;
import transfer.ChipSelectionFilters;

public class ChipSelectionFilterPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Filled once per enum value in declaration order and never changed afterwards, so get(filter)
	 * in setFilters and setFiltersEnabled always finds a box.
	 */
	private final Map<ChipSelectionFilter, EnumCheckBox<ChipSelectionFilter>> checkBoxByFilter = new LinkedHashMap<>();

	public ChipSelectionFilterPanel() {
		for(ChipSelectionFilter filter : ChipSelectionFilter.values()) {
			checkBoxByFilter.put(filter, new EnumCheckBox<>(filter));
		}

		// Column 1 takes all extra width and row 3 all extra height, so the boxes stay packed at
		// the top left when the panel grows.
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[]{0, 0, 0};
		gbl_panel.rowHeights = new int[]{0, 0, 0, 0};
		gbl_panel.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0};
		setLayout(gbl_panel);
		GridBagConstraints gbc_allDataCheckBox = new GridBagConstraints();
		gbc_allDataCheckBox.anchor = GridBagConstraints.WEST;
		gbc_allDataCheckBox.insets = new Insets(0, 0, 5, 5);
		gbc_allDataCheckBox.gridx = 0;
		gbc_allDataCheckBox.gridy = 0;
		this.add(checkBoxByFilter.get(ChipSelectionFilter.ANATOMY), gbc_allDataCheckBox);
		GridBagConstraints gbc_celllineCheckBox = new GridBagConstraints();
		gbc_celllineCheckBox.anchor = GridBagConstraints.WEST;
		gbc_celllineCheckBox.insets = new Insets(0, 0, 5, 5);
		gbc_celllineCheckBox.gridx = 0;
		gbc_celllineCheckBox.gridy = 1;
		this.add(checkBoxByFilter.get(ChipSelectionFilter.CELL_LINE), gbc_celllineCheckBox);
		GridBagConstraints gbc_neoplasmCheckBox = new GridBagConstraints();
		gbc_neoplasmCheckBox.anchor = GridBagConstraints.WEST;
		gbc_neoplasmCheckBox.insets = new Insets(0, 0, 5, 5);
		gbc_neoplasmCheckBox.gridx = 0;
		gbc_neoplasmCheckBox.gridy = 2;
		this.add(checkBoxByFilter.get(ChipSelectionFilter.NEOPLASM), gbc_neoplasmCheckBox);

		// The last box in column 0 has no bottom inset because nothing sits below it.
		GridBagConstraints gbc_unspecifiedCheckBox = new GridBagConstraints();
		gbc_unspecifiedCheckBox.anchor = GridBagConstraints.WEST;
		gbc_unspecifiedCheckBox.insets = new Insets(0, 0, 0, 5);
		gbc_unspecifiedCheckBox.gridx = 0;
		gbc_unspecifiedCheckBox.gridy = 3;
		this.add(checkBoxByFilter.get(ChipSelectionFilter.UNSPECIFIED), gbc_unspecifiedCheckBox);

		// The only box in the second column, beside the first row.
		GridBagConstraints gbc_wildtypeOnlyCheckBox = new GridBagConstraints();
		gbc_wildtypeOnlyCheckBox.insets = new Insets(0, 0, 5, 0);
		gbc_wildtypeOnlyCheckBox.anchor = GridBagConstraints.WEST;
		gbc_wildtypeOnlyCheckBox.gridx = 1;
		gbc_wildtypeOnlyCheckBox.gridy = 0;
		this.add(checkBoxByFilter.get(ChipSelectionFilter.WILDTYPE), gbc_wildtypeOnlyCheckBox);

		// Starts with exactly the filters in ChipSelectionFilters.TISSUES checked; setFilters
		// clears every other box.
		setFilters(ChipSelectionFilters.TISSUES);

		// Makes each tissue filter's box visible; boxes for other filters are not touched here.
		for(EnumCheckBox<ChipSelectionFilter> enumCheckBox : checkBoxByFilter.values()) {
			if(enumCheckBox.getValue().isTissue()) {
				enumCheckBox.setVisible(true);
			}
		}
	}

	/**
	 * Builds a new set from the checked boxes; it is empty when nothing is checked, and a disabled
	 * box still counts if it is checked.
	 */
	public EnumSet<ChipSelectionFilter> getFilters() {
		EnumSet<ChipSelectionFilter> filters = EnumSet.noneOf(ChipSelectionFilter.class);
		for(EnumCheckBox<ChipSelectionFilter> checkBox : checkBoxByFilter.values()) {
			if(checkBox.isSelected()) {
				filters.add(checkBox.getValue());
			}
		}
		return filters;
	}

	/**
	 * Sets every box, not only the ones named: a filter missing from the set gets its box
	 * unchecked.
	 */
	public void setFilters(EnumSet<ChipSelectionFilter> filters) {
		for(ChipSelectionFilter filter : ChipSelectionFilter.values()) {
			checkBoxByFilter.get(filter).setSelected(filters.contains(filter));
		}
	}

	/**
	 * Enables only the boxes named in the set; the checked state is kept, so getFilters still
	 * reports a disabled box that is checked.
	 */
	public void setFiltersEnabled(EnumSet<ChipSelectionFilter> filters) {
		for(ChipSelectionFilter filter : ChipSelectionFilter.values()) {
			checkBoxByFilter.get(filter).setEnabled(filters.contains(filter));
		}
	}

	/**
	 * The same listener goes on every box, so it fires once for a click on any of them.
	 */
	public void addActionListener(ActionListener listener) {
		for(EnumCheckBox<ChipSelectionFilter> checkBox : checkBoxByFilter.values()) {
			checkBox.addActionListener(listener);
		}
	}

}
