/*
 * Supplies the text and tool tip shown for a gene set table row. The text is the gene set name.
 * The tool tip lists the set's gene count, then its test figures when the row has a test result,
 * then a description fetched from the data service.
 */
package client.tool.gse;

import client.dsl.DataService;
import client.formatter.DefaultFormatter;
import client.formatter.PValueDoubleFormatter;
import client.tooltip.ToolTipTextBuilder;

import domain.genelset.GenelSetTO;

import transfer.genelset.GSETestResult;

public class GenelSetTableRowFormatter extends DefaultFormatter<GenelSetTableRow> {
	private DataService dataService;
	/**
	 * One formatter instance serves both the p-value and the minimum FDR, so the two figures are
	 * written the same way.
	 */
	private PValueDoubleFormatter pValueFormatter = new PValueDoubleFormatter();

	public GenelSetTableRowFormatter(DataService dataService) {
		this.dataService = dataService;
	}

	@Override
	public String getText(GenelSetTableRow row) {
		return row.getGeneSet().getName();
	}

	@Override
	public String getToolTipText(GenelSetTableRow row) {
		GenelSetTO geneSet = row.getGeneSet();
		ToolTipTextBuilder builder = new ToolTipTextBuilder();

		builder.setTitle(geneSet.getName());
		builder.add("# Genes", Integer.toString(geneSet.getNumGenels()));
		GSETestResult testResult = row.getTestResult();
		// A row has no test result when its gene set was not tested; the overlap, p-value and FDR
		// lines are then left out rather than read from null.
		if (testResult != null) {
			builder.add("Overlap", Integer.toString(testResult.getOverlap()));
			builder.add("p-value", pValueFormatter.getText(testResult.getpValue()));
			builder.add("min. FDR", pValueFormatter.getText(testResult.getMinFDR()));
		}
		// Sets built from a user's gene selection get no description line; only the other gene
		// sets are looked up through the data service.
		if (!(geneSet instanceof UserDefinedGenelSetTO)) {
			builder.add("Description", dataService.getGenelSetDescription(geneSet), true, ": ");
		}

		return builder.toString();
	}
}
