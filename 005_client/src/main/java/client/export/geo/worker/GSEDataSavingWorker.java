/*
 * Exports the data matrix of one experiment as a tab-separated file. The constructor resolves the
 * platform reference from the summary's platform id before the base class stores it.
 * doInBackground asks the data service for that platform's experiments, looks up the experiment by
 * id, takes the chips picked by the selection rule and chooses how floats are printed. It then
 * passes everything to GEOMatrixUtils.writeGSEMatrix, and the stream is closed when writing ends
 * or fails.
 */
package client.export.geo.worker;

import client.base.Genevestigator;
import client.export.data.DataFormatOption;
import client.export.data.format.DecimalFormats;
import client.export.data.format.FloatDecimalFormat;
import client.export.data.format.FloatFormat;
import client.export.geo.GEOMatrixUtils;
import client.export.outputstream.MatrixFileOutputStream;
import client.export.outputstream.MatrixOutputStream;
import client.model.selection.rule.FilteringChipSelectionRule;

import constant.DataType;

import domain.experiment.Chip;
import domain.experiment.Experiment;
import domain.mapping.GenelType;
import domain.organism.Platform;

import java.io.File;
import java.util.List;

import transfer.ExperimentSummary;

public class GSEDataSavingWorker extends DataSetSavingWorker {

	private final ExperimentSummary experimentSummary;

	private final DataType dataType;

	private final DataFormatOption dataFormatOption;

	private final GenelType genelType;

	private final boolean includeCategoryId;

	private final FilteringChipSelectionRule chipSelectionRule;

	public GSEDataSavingWorker(Genevestigator genevestigator,
			ExperimentSummary experimentSummary,
			FilteringChipSelectionRule chipSelectionRule, DataType dataType,
			DataFormatOption dataFormatOption, GenelType genelType,
			boolean includeCategoryId, File exportFile) {
		super(genevestigator, genevestigator.getDataService().getReference(
				Platform.class, experimentSummary.getPlatformId()), exportFile);
		this.chipSelectionRule = chipSelectionRule;
		this.dataType = dataType;
		this.experimentSummary = experimentSummary;
		this.dataFormatOption = dataFormatOption;
		this.genelType = genelType;
		this.includeCategoryId = includeCategoryId;
	}

	@Override
	public Void doInBackground() throws Exception {
		// The returned list is not used; the call is made before the experiment reference is
		// fetched, so whatever it does on the data service comes first.
		dataService.getExperiments(platform);
		Experiment experiment = dataService.getReference(Experiment.class,
				experimentSummary.getId());
		List<Chip> chips = chipSelectionRule
				.getSelected(dataService);

		FloatFormat floatFormat;
		// Scientific notation goes through the shared decimal pattern; any other option prints
		// with Float.toString, so 1234.5f becomes "1234.5".
		if (dataFormatOption == DataFormatOption.SCIENTIFIC_NOTATION) {
			floatFormat = new FloatDecimalFormat(
					DecimalFormats.FLOAT_SCIENTIFIC_FORMAT);
		} else {
			floatFormat = (f -> Float.toString(f));
		}

		try (MatrixOutputStream outputStream = new MatrixFileOutputStream(
				getFile(), SEPARATOR_TAB, false, floatFormat)) {
			GEOMatrixUtils.writeGSEMatrix(dataService, experiment, chips,
					dataType, genelType, includeCategoryId, outputStream);
		}
		return null;
	}

}
