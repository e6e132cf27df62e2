/*
 * Table of GenelSelectionTableRow entries with a checkbox column, backed by a
 * GenelSelectionTableModel for one genel type. The constructor sets per-row tool tips from the
 * preferences and fixed column widths, and it keeps the platform column only for probeset genels.
 */
package client.component.dialog.genelselection;

import client.chart.decorator.SelectedElementTable;
import client.formatter.NamingSchemeCollectionFormatter;
import client.formatter.PlatformCollectionFormatter;
import client.preferences.Preferences;
import client.renderer.formatter.DefaultFormatterTableCellRenderer;

import constant.GenelTypes;

import domain.mapping.GenelType;

import java.util.List;

import javax.swing.table.TableColumn;

public class GenelSelectionTable extends SelectedElementTable<GenelSelectionTableRow> {

	private static final int COLUMN_WIDTH_ALIAS = 180;
	private static final int COLUMN_WIDTH_GENEL = 170;
	private static final int COLUMN_WIDTH_NAMINGSCHEME = 120;
	private static final int COLUMN_WIDTH_DESCRIPTION = 280;
	private static final int COLUMN_WIDTH_PLATFORM = 100;

	public GenelSelectionTable(GenelType genelType, List<GenelSelectionTableRow> rows, Preferences preferences) {
		super(new GenelSelectionTableModel(genelType, rows), true);

		// Tool tips
		setRowToolTipFormatter(new GenelSelectionTableRowToolTipFormatter(preferences));

		// Appearance
		setAutoResizeMode(AUTO_RESIZE_OFF);
		// With auto resize off, the preferred widths set below are kept instead of being stretched
		// to the table's width; column reordering is also turned off.
		getTableHeader().setReorderingAllowed(false);

		// Columns
		TableColumn aliasColumn = getColumnModel().getColumn(GenelSelectionTableModel.COLUMN_ALIAS);
		aliasColumn.setPreferredWidth(COLUMN_WIDTH_ALIAS);
		TableColumn genelColumn = getColumnModel().getColumn(GenelSelectionTableModel.COLUMN_GENEL);
		genelColumn.setPreferredWidth(COLUMN_WIDTH_GENEL);
		TableColumn namingSchemeColumn = getColumnModel().getColumn(GenelSelectionTableModel.COLUMN_NAMINGSCHEME);
		// The model returns naming schemes as a collection, so a formatter-based renderer turns
		// them into text.
		namingSchemeColumn.setCellRenderer(new DefaultFormatterTableCellRenderer<>(new NamingSchemeCollectionFormatter()));
		namingSchemeColumn.setPreferredWidth(COLUMN_WIDTH_NAMINGSCHEME);
		TableColumn descriptionColumn = getColumnModel().getColumn(GenelSelectionTableModel.COLUMN_DESCRIPTION);
		descriptionColumn.setPreferredWidth(COLUMN_WIDTH_DESCRIPTION);
		TableColumn platformColumn = getColumnModel().getColumn(GenelSelectionTableModel.COLUMN_PLATFORM);
		// Platform is the last column, so removing it shifts no other column's view index; the
		// model still supplies its values, but they are not shown.
		if (GenelTypes.PROBESET.equals(genelType)) {
			// Only show the platform column for Probeset genels
			platformColumn.setCellRenderer(new DefaultFormatterTableCellRenderer<>(new PlatformCollectionFormatter()));
			platformColumn.setPreferredWidth(COLUMN_WIDTH_PLATFORM);
		} else {
			// Otherwise remove it
			getColumnModel().removeColumn(platformColumn);
		}
	}

}
