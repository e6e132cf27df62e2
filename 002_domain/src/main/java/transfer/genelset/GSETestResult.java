package transfer.genelset;

import util.math.TestResult;

/**
 * Enrichment test result of a gene set (ID of the gene set, p-value, minimal FDR),
 * with the number of test genels found in the gene set.
 */
public class GSETestResult extends TestResult {
	private static final long serialVersionUID = 1L;

	private final int overlap;

	public GSETestResult(int genelSetId, double pValue, double minFDR, int overlap) {
		super(genelSetId, pValue, minFDR);
		this.overlap = overlap;
	}

	/**
	 * @return the number of test genels that are members of the gene set
	 */
	public int getOverlap() {
		return overlap;
	}
}
