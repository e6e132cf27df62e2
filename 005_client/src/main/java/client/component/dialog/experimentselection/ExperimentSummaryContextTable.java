package client.component.dialog.experimentselection;

import client.chart.decorator.SelectedElementTable;
import client.formatter.OrganismFormatter;
import client.formatter.PlatformFormatter;
import client.renderer.formatter.DefaultFormatterTableCellRenderer;

import domain.organism.Organism;
import domain.organism.Platform;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.TableColumn;

import transfer.ExperimentSummary;

/**
 * Table to display the context of experiment summary search results.
 * 
 * <p>Provides tooltips for experiment summary rows.
 */
public class ExperimentSummaryContextTable extends SelectedElementTable<ExperimentSummary>
{
	//
	// Class data members
	//

	// Default serial version ID
	private static final long serialVersionUID = 1L;


	//
	// Constructors
	//

	/**
	 * Constructor that creates an empty table with the given table model.
	 * 
	 * @param tableModel experiment summary fields table model
	 * @param displayNameByField map field names to display names
	 * @param baselinks map model to view notes URLs
	 */
	public ExperimentSummaryContextTable(ExperimentSummaryContextTableModel tableModel,
		Map<String, String> displayNameByField, Map<String, String> baselinks)
	{
		super(tableModel, true);

		setRowToolTipFormatter(
			new ExperimentSummaryContextFormatter(tableModel, displayNameByField, baselinks));

		getTableHeader().setReorderingAllowed(false);

		// Sort table by NBR column by default
		List<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();
		// RowSorter sort keys take model column indices; column 1 is the NBR column.
		sortKeys.add(new RowSorter.SortKey(1, SortOrder.ASCENDING));
		getRowSorter().setSortKeys(sortKeys);

		setDefaultRenderer(Platform.class,
			new DefaultFormatterTableCellRenderer(new PlatformFormatter()));

		setDefaultRenderer(Organism.class,
			new DefaultFormatterTableCellRenderer(new OrganismFormatter()));

		// Adjust column sizes
		TableColumn nbrColumn = getColumnModel().getColumn(1);
		nbrColumn.setMinWidth(80);
		nbrColumn.setPreferredWidth(100);

		// Looked up by view index 17 before any column is removed or moved, while view and model
		// indices still coincide.
		TableColumn matchingFieldsColumn =
			getColumnModel().getColumn(ExperimentSummaryContextTableModel.COLUMN_MATCHING_FIELDS);
		matchingFieldsColumn.setMinWidth(100);
		matchingFieldsColumn.setPreferredWidth(140);

		TableColumn captionColumn =
			getColumnModel().getColumn(4);
		captionColumn.setMinWidth(150);
		captionColumn.setPreferredWidth(410);

		TableColumn numChipsColumn =
			getColumnModel().getColumn(5);
		numChipsColumn.setMinWidth(65);
		numChipsColumn.setPreferredWidth(65);

		TableColumn organismColumn =
			getColumnModel().getColumn(6);
		organismColumn.setPreferredWidth(80);

		TableColumn platformColumn =
			getColumnModel().getColumn(7);
		platformColumn.setPreferredWidth(80);

		// Hide view columns 8 to 16, from the last one down so the indices stay valid
		removeColumn(getColumnModel().getColumn(16));
		removeColumn(getColumnModel().getColumn(15));
		removeColumn(getColumnModel().getColumn(14));
		removeColumn(getColumnModel().getColumn(13));
		removeColumn(getColumnModel().getColumn(12));
		removeColumn(getColumnModel().getColumn(11));
		removeColumn(getColumnModel().getColumn(10));
		removeColumn(getColumnModel().getColumn(9));
		// After these nine removals the view holds model columns 0 to 7 plus 17, so matching
		// fields sits at view index 8. The move to position 2 that follows relies on this.
		removeColumn(getColumnModel().getColumn(8));

		// Show matching fields in third position
		moveColumn(8, 2);
	}
}
