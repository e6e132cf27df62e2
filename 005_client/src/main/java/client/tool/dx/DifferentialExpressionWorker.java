/*
 * Computes differential expression as a monitored remote-computation job. From the comparison's
 * experiment it builds a statistical design over the treatment and control chips, using a
 * chip-to-biosample mapping when one is returned. It asks the data service for test results
 * limited by the given FDR cutoff. The returned list, or null when no valid design exists, is what
 * the post-processor passed to the superclass constructor handles.
 */
package client.tool.dx;

import client.base.Genevestigator;
import client.dsl.DataService;
import client.util.AggregateTransferUtils;
import client.util.dx.ComparisonType;
import client.util.dx.DXUtils;
import client.util.dx.Design;
import client.worker.MonitoredWorker;
import client.worker.PostProcessor;
import client.worker.WorkerType;

import domain.experiment.Chip;
import domain.experiment.Experiment;
import domain.mapping.GenelType;
import domain.organism.Platform;

import java.util.List;
import java.util.Map;

import util.math.MultiPairedTestResult;

public class DifferentialExpressionWorker extends MonitoredWorker<List<MultiPairedTestResult>> {
	
	private final Genevestigator genevestigator;
	private final Experiment experiment;
	private final GenelType genelType;
	private final UserDefinedComparison comparison;
	private final float maxFDR;
	
	public DifferentialExpressionWorker(Genevestigator genevestigator, UserDefinedComparison comparison, GenelType genelType,
			float maxFDR, PostProcessor<List<MultiPairedTestResult>> postProcessor) {
		super(genevestigator.getMainPanel(), true, WorkerType.REMOTE_COMPUTATION, postProcessor);
		this.genevestigator = genevestigator;
		// Read at construction, so comparison and its experiment item must be non-null when the
		// worker is created.
		this.experiment = comparison.getExperimentItem().getExperiment();
		this.genelType = genelType;
		this.comparison = comparison;
		this.maxFDR = maxFDR;
	}
	
	@Override
	public List<MultiPairedTestResult> doInBackground() throws Exception {
		DataService dataService = genevestigator.getDataService();
		Platform platform = experiment.getPlatform();
		// May be null, and is passed on unchanged to createDesign.
		Map<Integer, Integer> biosampleIdByChipId = AggregateTransferUtils.getBiosampleIdByChipIdOrNull(dataService, experiment);
		ComparisonType comparisonType = comparison.getComparisonType();
		List<Chip> treatmentChips = comparison.getTreatmentChips();
		List<Chip> controlChips = comparison.getControlChips();
		Design design = DXUtils.createDesign(dataService, platform, comparisonType, treatmentChips, controlChips, biosampleIdByChipId);
		// Whether low-count refinement applies depends only on the comparison type and platform.
		boolean lowCountRefinement = DXUtils.useLowCountRefinement(comparisonType, platform);
		List<MultiPairedTestResult> testResults;
		// Only a non-null, valid design is sent to the service; otherwise null is returned, which
		// the tool reports as a faulty comparison design.
		if(design!=null && design.isValid()) {
			testResults = dataService.getDifferentialExpression(platform, genelType,
				design.getGroups(), design.getMatrix(), design.getTestColumn(), lowCountRefinement, design.getNumTreatments(),
				maxFDR, Float.NEGATIVE_INFINITY, Float.POSITIVE_INFINITY);
		} else {
			testResults = null;
		}
		return testResults;
	}

}
