/*
 * Exposes an experiment summary table as an 18-column matrix of strings for export. The
 * constructor takes a snapshot of model row indices for the rows visible in view order, keeping
 * only the selected ones when any row is selected. Row 0 holds headers. Every other row maps to
 * one snapshot entry, and its cells come from the table text at fixed model columns. Two further
 * columns are derived from the summary's publication-type repository links. Later sorting,
 * filtering or selection changes do not affect an export that has already been built.
 */
package client.component.dialog.experimentselection;

import client.chart.decorator.SelectedElementTable;
import client.chart.decorator.SelectedElementTableModel;
import client.dsl.DataServiceInterface;
import client.export.ExportMatrix;

import constant.LinkType;

import domain.knowledge.RepositoryLink;

import java.util.ArrayList;
import java.util.List;

import transfer.ExperimentSummary;

import util.RepositoryLinkUtils;

/**
 * Class that provides a (row, column) interface to enable export of an experiment summary table.
 * 
 * <p>Exports a fixed set of columns followed by publication links and bibliographic references.
 */
public class ExperimentSummaryExport implements ExportMatrix
{
	// The column model indices to be exported by this implementation
	private static final int[] EXPORTED_COLUMNS_INDICES =
		{1, 4, 13, 2, 9, 3, 10, 11, 12, 14, 15, 16, 6, 7, 8, 5};

	/**
	 * Headers for the two columns placed after the fixed ones, addressed as iColumn minus 16.
	 */
	private static final String[] PUBLICATION_COLUMNS =
		new String[] {"Publication Link(s)", "Bibliographic Reference(s)"};

	private final SelectedElementTable<ExperimentSummary> table;

	private final SelectedElementTableModel<ExperimentSummary> tableModel;

	/**
	 * Model indices in on-screen order; position i supplies export row i + 1.
	 */
	private final List<Integer> modelRowIndices;


	public ExperimentSummaryExport(SelectedElementTable<ExperimentSummary> table,
		DataServiceInterface dataService)
	{
		this.table = table;

		tableModel = table.getSelectedElementTableModel();

		List<ExperimentSummary> experimentSummaries = new ArrayList<ExperimentSummary>();

		List<Integer> modelRowIndices = new ArrayList<Integer>();

		// With nothing selected, every visible row is exported.
		boolean hasSelectedRows = tableModel.hasSelectedRows();

		int rowCount = table.getRowCount();

		// Collect the visible rows, restricted to the selected ones if any are selected
		for (int rowIndex = 0; rowIndex < rowCount; ++rowIndex)
		{
			// Converting each view row to its model row makes the export follow the current sort
			// and filter.
			int modelRowIndex = table.convertRowIndexToModel(rowIndex);

			if (modelRowIndex != -1
				&& (hasSelectedRows == false || tableModel.isSelected(modelRowIndex)))
			{
				modelRowIndices.add(modelRowIndex);

				experimentSummaries.add(tableModel.getElementByRow(modelRowIndex));
			}
		}

		this.modelRowIndices = modelRowIndices;
	}

	@Override
	public int getNumRows()
	{
		// Header + rows
		return modelRowIndices.size() + 1;
	}

	@Override
	public int getNumColumns()
	{
		// 16 fixed columns plus the 2 publication columns give 18.
		return EXPORTED_COLUMNS_INDICES.length + 2;
	}

	@Override
	public String get(int iRow, int iColumn)
	{
		if (iRow == 0)
		{
			if (iColumn < EXPORTED_COLUMNS_INDICES.length)
			{
				return tableModel.getColumnName(EXPORTED_COLUMNS_INDICES[iColumn]);
			}
			else
			{
				return PUBLICATION_COLUMNS[iColumn - EXPORTED_COLUMNS_INDICES.length];
			}
		}
		else
		{
			// Subtracting one skips the header row, so export row 1 reads the first snapshot
			// entry.
			int modelRowIndex = modelRowIndices.get(iRow - 1);

			if (iColumn < EXPORTED_COLUMNS_INDICES.length)
			{
				int columnIndex = EXPORTED_COLUMNS_INDICES[iColumn];
				// The fixed column indices address model columns, so columns that the view hides
				// or moves are still exported in this order.
				return table.getText(modelRowIndex, columnIndex);
			}
			else
			{
				ExperimentSummary experimentSummary = tableModel.getElementByRow(modelRowIndex);

				List<RepositoryLink> repositoryLinks = experimentSummary.getRepositoryLinks();

				int publicationColumn = iColumn - EXPORTED_COLUMNS_INDICES.length;

				// Column 0 joins the links with spaces, and column 1 joins the notes with " /// ".
				if (publicationColumn == 0)
				{
					List<String> links = extractPublicationLinks(repositoryLinks);
					return String.join(" ", links);
				}
				else
				{
					List<String> summaries = extractPublicationNotes(repositoryLinks);
					return String.join(" /// ", summaries);
				}
			}
		}
	}

	@Override
	public Class<?> getCellClass(int iRow, int iColumn)
	{
		return String.class;
	}

	private List<String> extractPublicationLinks(List<RepositoryLink> repositoryLinks)
	{
		List<String> links = new ArrayList<String>();

		List<RepositoryLink> publicationLinks =
			RepositoryLinkUtils.filter(repositoryLinks, LinkType.PUBLICATION);

		for (RepositoryLink publicationLink : publicationLinks)
		{
			// Empty links are dropped, so the link column may list fewer entries than the notes
			// column.
			if (publicationLink.getLink() != null && publicationLink.getLink().length() > 0)
			{
				links.add(publicationLink.getLink());
			}
		}

		return links;
	}

	private List<String> extractPublicationNotes(List<RepositoryLink> repositoryLinks)
	{
		List<String> notesList = new ArrayList<String>();

		List<RepositoryLink> publicationLinks =
			RepositoryLinkUtils.filter(repositoryLinks, LinkType.PUBLICATION);

		for (RepositoryLink publicationLink : publicationLinks)
		{
			String notes = publicationLink.getNotes();

			// Every publication contributes one notes entry, with "---" when it has none, e.g.
			// notes "A" and none give "A /// ---".
			if (notes != null && notes.length() > 0)
			{
				notesList.add(notes);
			}
			else
			{
				notesList.add("---");
			}
		}

		return notesList;
	}
}
