package client.tool.gse;

import domain.genelset.GenelSetTO;

import transfer.genelset.GSETestResult;

/**
 * Row of the gene set table: a gene set of the background collection and its test result (null if none).
 */
public class GenelSetTableRow {
	private GSETestResult testResult;
	private GenelSetTO geneSet;

	public GenelSetTableRow(GSETestResult testResult, GenelSetTO geneSet) {
		this.testResult = testResult;
		this.geneSet = geneSet;
	}

	public GSETestResult getTestResult() {
		return testResult;
	}

	public GenelSetTO getGeneSet() {
		return geneSet;
	}
}
