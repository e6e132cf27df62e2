/*
 * Writes the annotation matrix for a fixed set of chips on one platform to a delimited file, off
 * the UI thread. doInBackground opens a MatrixFileOutputStream with the chosen format's delimiter
 * and passes the shared data service, the platform, the chips and the options to
 * GEOMatrixUtils.writeAnnotationMatrix. The try-with-resources block closes the stream even when
 * writing throws.
 */
package client.export.geo.worker;

import client.base.Genevestigator;
import client.export.file.format.DelimitedExportFormat;
import client.export.geo.GEOExportOption;
import client.export.geo.GEOMatrixUtils;
import client.export.outputstream.MatrixFileOutputStream;
import client.export.outputstream.MatrixOutputStream;

import domain.experiment.Chip;
import domain.organism.Platform;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AnnotationDataSavingWorker extends DataSetSavingWorker {

	private final List<Chip> chips;

	private final Set<GEOExportOption> annotationOptions;

	private final DelimitedExportFormat exportFormat;

	public AnnotationDataSavingWorker(Genevestigator genevestigator,
			Platform platform, Set<Chip> chips,
			Set<GEOExportOption> annotationOptions,
			DelimitedExportFormat exportFormat, File exportFile) {
		super(genevestigator, platform, exportFile);
		this.exportFormat = exportFormat;
		// The set is copied into a new list, so later changes to the caller's set do not reach
		// this worker.
		this.chips = new ArrayList<Chip>(chips);
		this.annotationOptions = annotationOptions;
	}

	@Override
	public Void doInBackground() throws Exception {
		try (MatrixOutputStream outputStream = new MatrixFileOutputStream(
				getFile(), exportFormat.getDelimiter(), true)) {
			GEOMatrixUtils.writeAnnotationMatrix(dataService, platform, chips,
					annotationOptions, outputStream, true);
		}
		return null;
	}

}
