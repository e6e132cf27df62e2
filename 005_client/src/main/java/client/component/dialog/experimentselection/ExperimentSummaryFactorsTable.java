package client.component.dialog.experimentselection;

import client.chart.decorator.SelectedElementTable;
import client.formatter.OrganismFormatter;
import client.formatter.PlatformFormatter;
import client.renderer.formatter.DefaultFormatterTableCellRenderer;

import domain.organism.Organism;
import domain.organism.Platform;

import java.util.ArrayList;
import java.util.List;

import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

import transfer.ExperimentSummary;

/**
 * Table to display experiment summary factor attribute fields.
 * 
 * <p>In addition to the base class experiment summary table:
 * 
 * <ul><li>set platform and organism renderers</li>
 * <li>adjust column widths</li>
 * <li>show or hide the factor columns</li>
 * <li>remove platform short caption and ID link and notes columns</li></ul>
 * 
 */
public class ExperimentSummaryFactorsTable extends SelectedElementTable<ExperimentSummary>
{
	//
	// Constructors
	//

	/**
	 * @param tableModel  experiment summary fields table model
	 * @param showExperimentalOntology true to show the factor columns
	 */
	public ExperimentSummaryFactorsTable(ExperimentSummaryFactorsTableModel tableModel,
		boolean showExperimentalOntology)
	{
		super(tableModel, true);

		setRowToolTipFormatter(new ExperimentSummaryFormatter<ExperimentSummaryFactorsTableModel>(
			tableModel));

		getTableHeader().setReorderingAllowed(false);

		// Sort table by experiment ID column by default
		List<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();
		// SortKey takes a model column index; column 1 is the experiment ID.
		sortKeys.add(new RowSorter.SortKey(1, SortOrder.ASCENDING));
		getRowSorter().setSortKeys(sortKeys);

		// Set platform and organism renderers
		setDefaultRenderer(Platform.class,
			new DefaultFormatterTableCellRenderer(new PlatformFormatter()));

		setDefaultRenderer(Organism.class,
			new DefaultFormatterTableCellRenderer(new OrganismFormatter()));

		// Columns are fetched by view index before any move or removal, so here view and model
		// indices still coincide.
		TableColumn nbrColumn = getColumnModel().getColumn(1);
		nbrColumn.setMinWidth(100);
		nbrColumn.setPreferredWidth(100);

		TableColumn captionColumn = getColumnModel().getColumn(4);
		captionColumn.setMinWidth(150);
		captionColumn.setPreferredWidth(150);

		TableColumn numChipsColumn = getColumnModel().getColumn(5);
		numChipsColumn.setMinWidth(60);
		numChipsColumn.setPreferredWidth(60);

		TableColumn experimentersColumn = getColumnModel().getColumn(13);
		experimentersColumn.setMinWidth(100);
		experimentersColumn.setPreferredWidth(150);

		TableColumn applicationAreaColumn = getColumnModel().getColumn(14);

		TableColumn studyTypeColumn = getColumnModel().getColumn(15);
		studyTypeColumn.setMinWidth(80);
		studyTypeColumn.setPreferredWidth(80);

		TableColumn studyDesignColumn = getColumnModel().getColumn(16);

		// Get columns to be hidden
		TableColumn platformShortCaptionColumn =
			getColumnModel().getColumn(8);

		TableColumn primaryIdLinksColumn =
			getColumnModel().getColumn(9);

		TableColumn secondaryIdLinksColumn =
			getColumnModel().getColumn(10);
		
		TableColumn primaryIdNotesColumn =
			getColumnModel().getColumn(11);

		TableColumn secondaryIdNotesColumn =
			getColumnModel().getColumn(12);

		// Hide or show factor columns

		if (showExperimentalOntology == false)
		{
			// Hide factor columns
			removeColumn(applicationAreaColumn);
			removeColumn(studyTypeColumn);
			removeColumn(studyDesignColumn);
		}
		else
		{
			// Each move shifts the columns in between one place to the right. After the three
			// moves, the factor columns sit at view positions 4, 5 and 6, in model order 14, 15,
			// 16.
			moveColumn(14, 4);
			moveColumn(15, 5);
			moveColumn(16, 6);
		}

		// Removal uses the TableColumn objects captured earlier, so it is unaffected by the moves
		// above shifting view indices.
		removeColumn(secondaryIdNotesColumn);
		removeColumn(primaryIdNotesColumn);
		removeColumn(secondaryIdLinksColumn);
		removeColumn(primaryIdLinksColumn);
		removeColumn(platformShortCaptionColumn);
	}


	// 
	// Methods
	//

	/**
	 * Applies the given list of filters to the table model.
	 * 
	 * Clears the selected elements afterwards.
	 * 
	 * @param filters list of row filters
	 */
	public void applyFilter(List<RowFilter<ExperimentSummaryFactorsTableModel, Integer>> filters)
	{
		((TableRowSorter<ExperimentSummaryFactorsTableModel>) getRowSorter())
			.setRowFilter(RowFilter.andFilter(filters));

		// The filters are combined with AND: a row stays visible only if every filter accepts it,
		// and an empty list shows all rows. Selection is cleared on every filter change, then the
		// select-all state is recomputed.
		clearSelectedElements();

		updateSelectAllState();
	}
}
