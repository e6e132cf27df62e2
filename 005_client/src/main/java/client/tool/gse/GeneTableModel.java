/*
 * Table model for gene table rows with three fixed columns: the membership pair, and the row's
 * genel twice for the gene and description columns. The two genel columns are told apart by their
 * renderers in the table. It extends a chunked model. Columns other than membership are marked as
 * needing chunk data, and loading a chunk asks the data service for aliases of that chunk's genes.
 */
package client.tool.gse;

import client.chart.decorator.ChunkedElementTableModel;
import client.dsl.DataService;

import domain.mapping.Genel;
import domain.organism.Organism;

import java.util.ArrayList;
import java.util.List;

import util.lang.Pair;

public class GeneTableModel extends ChunkedElementTableModel<GeneTableRow> {
	private static final String[] COLUMN_NAME = { "Membership", "Gene",
			"Description" };
	/**
	 * Column classes, indexed in the same order as COLUMN_NAME and the column constants.
	 */
	private static final Class<?>[] COLUMN_CLASS = new Class<?>[] { Pair.class,
			Genel.class, Genel.class };

	public static final int MEMBERSHIP_COLUMN = 0;
	public static final int GENE_COLUMN = 1;
	public static final int DESCRIPTION_COLUMN = 2;

	private DataService dataService;

	public GeneTableModel(DataService dataService, List<GeneTableRow> elements) {
		super(elements);
		this.dataService = dataService;
	}

	@Override
	public int getColumnCount() {
		return COLUMN_NAME.length;
	}

	@Override
	public String getColumnName(int column) {
		return COLUMN_NAME[column];
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return COLUMN_CLASS[columnIndex];
	}

	@Override
	protected Object getCellValueAt(int rowIndex, int columnIndex) {
		GeneTableRow geneTableRow = getElementByRow(rowIndex);

		switch (columnIndex) {
		case MEMBERSHIP_COLUMN:
			return geneTableRow.getMembership();
		case GENE_COLUMN:
			return geneTableRow.getGenel();
		case DESCRIPTION_COLUMN:
			return geneTableRow.getGenel();
		default:
			throw new IllegalArgumentException("columnIndex out of range");
		}
	}

	@Override
	protected boolean isChunkColumn(int columnIndex) {
		// Only membership can be shown without loading a chunk first.
		return columnIndex != MEMBERSHIP_COLUMN;
	}

	@Override
	protected void loadChunk(List<GeneTableRow> chunk) {
		// Loads nothing unless the data service reports a valid user.
		if (dataService.isValidUser()) {
			List<Genel> genels = new ArrayList<Genel>();

			for (GeneTableRow row : chunk)
				genels.add(row.getGenel());

			// An empty chunk is skipped. Otherwise the first gene's organism is used for the whole
			// chunk, and the returned value is not kept.
			if (genels.size() > 0) {
				Organism organism = genels.get(0).getOrganism();
				dataService.getAliasesByGenel(organism, null, genels);
			}
		}
	}
}
