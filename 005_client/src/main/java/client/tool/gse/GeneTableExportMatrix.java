/*
 * Turns gene table rows into a matrix of strings for export. Row 0 is the header and each later
 * row is one gene. Columns run as follows: one 0/1 membership column per named set, one alias
 * column per naming scheme, then the gene caption and a description. For example, 2 sets and 1
 * scheme give 5 columns: columns 0–1 hold membership, column 2 holds aliases, column 3 holds the
 * gene and column 4 holds the description.
 */
package client.tool.gse;

import client.dsl.DataService;
import client.export.ExportMatrix;
import client.export.data.extractor.GenelExtractor;

import domain.NamedSet;
import domain.mapping.Genel;
import domain.mapping.NamingScheme;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

public class GeneTableExportMatrix implements ExportMatrix {
	private static final String NAME_GENE = "Gene";
	private static final String NAME_DESCRIPTION = "Description";
	private final List<String> header;
	/**
	 * Number of membership columns; every column index below it is a set index.
	 */
	private final Integer totalNumberOfSets;
	private final List<GeneTableRow> rows;
	private List<NamingScheme> namingSchemes;
	private GenelExtractor genelExtractor;

	public GeneTableExportMatrix(List<NamedSet<Genel>> namedSets,
			List<GeneTableRow> rows, List<NamingScheme> namingSchemes,
			DataService dataService) {
		// Requires at least one data row, checked only when assertions are enabled.
		assert rows.size() > 0;

		this.rows = rows;
		totalNumberOfSets = namedSets.size();
		this.namingSchemes = namingSchemes;

		header = new ArrayList<String>(totalNumberOfSets + 2);

		for (NamedSet<Genel> namedSet : namedSets) {
			header.add(namedSet.getName());
		}

		for (NamingScheme namingScheme : namingSchemes) {
			header.add(namingScheme.getCaption());
		}

		header.add(NAME_GENE);
		header.add(NAME_DESCRIPTION);

		genelExtractor = new GenelExtractor(dataService);
	}

	@Override
	public int getNumRows() {
		// Adds one for the header row, so 3 genes give 4 rows.
		return rows.size() + 1;
	}

	@Override
	public int getNumColumns() {
		return header.size();
	}

	@Override
	public String get(int iRow, int iColumn) {
		if (iRow == 0)
			return header.get(iColumn);

		// Shifts by one because row 0 is the header.
		return getStringValue(rows.get(iRow - 1), iColumn);
	}

	private String getStringValue(GeneTableRow row, int iColumn) {
		Genel genel = row.getGenel();

		if (iColumn < totalNumberOfSets) {
			// Bit i of the membership set is true when the gene belongs to the set in column i.
			BitSet set = row.getMembership().getFirst();

			return set.get(iColumn) ? "1" : "0";
		} else if (iColumn < totalNumberOfSets + namingSchemes.size()) {
			// Subtracting the set count turns the column index into a scheme index; with 2 sets,
			// column 2 maps to scheme 0.
			NamingScheme namingScheme = namingSchemes.get(iColumn
					- totalNumberOfSets);
			return genelExtractor.getAliasCaptions(genel, namingScheme);
		} else if (iColumn == header.size() - 2) {
			return genel.getCaption();
		} else if (iColumn == header.size() - 1) {
			return genelExtractor.getDescription(genel, namingSchemes);
		} else
			throw new IllegalArgumentException("columnIndex out of range");
	}

	@Override
	public Class<?> getCellClass(int iRow, int iColumn) {
		if (iRow == 0)
			return String.class;

		// Reports membership cells as Integer and every header cell and other column as String.
		if (iColumn < totalNumberOfSets)
			return Integer.class;
		else
			return String.class;
	}
}
