/*
 * Table model behind GenelSelectionTable, with one row per GenelSelectionTableRow. It has a
 * checkbox column, handled by the superclass through COLUMN_SELECTED, and five text or collection
 * columns taken from the row. The header of the genel column shows the current genel type's
 * caption.
 */
package client.component.dialog.genelselection;

import client.chart.decorator.SelectedElementTableModel;
import client.util.AliasGenelUtils;

import domain.mapping.GenelType;

import java.util.Collection;
import java.util.List;

public class GenelSelectionTableModel extends SelectedElementTableModel<GenelSelectionTableRow> {

	/**
	 * Each COLUMN_ index points into both COLUMN_NAMES and COLUMN_CLASSES, so all three must keep
	 * the same order and length.
	 */
	public static final int COLUMN_SELECTED = 0;
	public static final int COLUMN_ALIAS = 1;
	public static final int COLUMN_GENEL = 2;
	public static final int COLUMN_NAMINGSCHEME = 3;
	public static final int COLUMN_DESCRIPTION = 4;
	public static final int COLUMN_PLATFORM = 5;

	/**
	 * The "GenelType" entry is never shown, because getColumnName returns the genel type caption
	 * for that column instead.
	 */
	private static final String[] COLUMN_NAMES = {
			COLUMN_SELECTED_NAME,
			"Aliases",
			"GenelType",
			"Naming schemes",
			"Descriptions",
			"Platforms"
	};
	private static final Class<?>[] COLUMN_CLASSES = {
			COLUMN_SELECTED_CLASS,
			String.class,
			String.class,
			Collection.class,
			String.class,
			Collection.class
	};

	private GenelType genelType;

	public GenelSelectionTableModel(GenelType genelType, List<GenelSelectionTableRow> rows) {
		super(rows, COLUMN_SELECTED);
		this.genelType = genelType;
	}

	@Override
	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	@Override
	public String getColumnName(int column) {
		if (column == COLUMN_GENEL) {
			return genelType.getCaption();
		}
		return COLUMN_NAMES[column];
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// An index outside 0 to 5 throws ArrayIndexOutOfBoundsException.
		return COLUMN_CLASSES[columnIndex];
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		GenelSelectionTableRow row = getElementByRow(rowIndex);
		switch (columnIndex) {
			case COLUMN_SELECTED:
				return isSelected(rowIndex);
			case COLUMN_ALIAS:
				return AliasGenelUtils.getAliasCaptions(row.getAliases(), ", ");
			case COLUMN_GENEL:
				// Add an asterisk in front of the caption if this genel is not connected with any platform
				String text = row.getPlatforms().isEmpty() ? "* " : "";
				return text + row.getGenel().getCaption();
			case COLUMN_NAMINGSCHEME:
				return row.getNamingSchemes();
			case COLUMN_DESCRIPTION:
				return AliasGenelUtils.getAliasDescriptions(row.getAliases(), ", ");
			case COLUMN_PLATFORM:
				return row.getPlatforms();
			default:
				return null;
		}
	}

}
