/*
 * Writes a signal matrix for the chosen chips and genels to a delimited file. doInBackground reads
 * everything from the fields set up by ChipGenelSavingWorker. The platform and chips come from the
 * chip selection; the data type, naming schemes and number style come from the option groups; the
 * measures come from getMeasures for the genel type; and the delimiter comes from the export
 * format. It then opens a MatrixFileOutputStream and hands all of it to
 * GEOMatrixUtils.writeSignalMatrix, and the stream is closed when writing ends or throws.
 */
package client.export.geo.worker;

import client.base.Genevestigator;
import client.dsl.DataService;
import client.export.ChipGenelSavingWorker;
import client.export.DataExportOptions;
import client.export.OptionGroupUtils;
import client.export.data.DataFormatOption;
import client.export.data.format.DecimalFormats;
import client.export.data.format.FloatDecimalFormat;
import client.export.data.format.FloatFormat;
import client.export.file.format.DelimitedExportFormat;
import client.export.geo.GEOMatrixUtils;
import client.export.outputstream.MatrixFileOutputStream;
import client.export.outputstream.MatrixOutputStream;
import client.model.selection.ChipSelection;
import client.model.selection.GenelSelection;

import constant.DataType;

import domain.experiment.Chip;
import domain.mapping.GenelType;
import domain.mapping.Measure;
import domain.mapping.NamingScheme;
import domain.organism.Platform;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SignalDataSavingWorker extends ChipGenelSavingWorker {

	public SignalDataSavingWorker(Genevestigator genevestigator,
			ChipSelection chipSelection, GenelSelection genelSelection,
			GenelType genelClass, DataExportOptions options,
			DelimitedExportFormat exportFormat, File exportFile) {
		super(genevestigator, chipSelection, genelSelection, genelClass,
				options, exportFormat, exportFile);
	}

	@Override
	public Void doInBackground() throws Exception {
		DataService dataService = genevestigator.getDataService();
		Platform platform = chipSelection.getPlatform();
		// The chip collection returned for argument true is copied into a new list before it is
		// passed to the writer.
		List<Chip> chips = new ArrayList<Chip>(chipSelection.getChips(true));
		DataType dataType = OptionGroupUtils.getSelectedDataType(options);
		List<Measure> measures = getMeasures(genelType, platform, options);
		List<NamingScheme> namingSchemes = OptionGroupUtils
				.getSelectedNamingSchemes(options);
		char delimiter = exportFormat.getDelimiter();
		DataFormatOption dataFormatOption = OptionGroupUtils
				.getSelectedDataFormatOption(options);
		FloatFormat floatFormat;
		// The number style is chosen as in the GSE export: scientific notation uses the shared
		// decimal pattern, anything else uses Float.toString. Unlike that export, the delimiter
		// here comes from the chosen format instead of a fixed tab.
		if (dataFormatOption == DataFormatOption.SCIENTIFIC_NOTATION) {
			floatFormat = new FloatDecimalFormat(
					DecimalFormats.FLOAT_SCIENTIFIC_FORMAT);
		} else {
			floatFormat = (f -> Float.toString(f));
		}

		try (MatrixOutputStream outputStream = new MatrixFileOutputStream(
				getFile(), delimiter, false, floatFormat)) {
			GEOMatrixUtils.writeSignalMatrix(dataService, platform, dataType,
					chips, measures, genelType, namingSchemes, outputStream);
		}
		return null;
	}

}
