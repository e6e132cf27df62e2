/*
 * Runs a condition export in the background. It gets measures from the inherited getMeasures and
 * builds the matrix for the stored profile with ConditionExportMatrixFactory. It then wraps the
 * matrix in a TransposingExportMatrix and writes it with the delimited format to the worker's
 * file.
 */
package client.export;

import client.base.Genevestigator;
import client.export.file.format.DelimitedExportFormat;
import client.model.selection.ChipSelection;
import client.model.selection.GenelSelection;

import domain.category.Profile;
import domain.mapping.GenelType;
import domain.mapping.Measure;
import domain.organism.Platform;

import java.io.File;
import java.util.List;

/**
 * Background worker for exporting the data of an experiment or template (e.g. sample, perturbation).
 */
public class ConditionSavingWorker extends ChipGenelSavingWorker {

    private Profile profile;

    public ConditionSavingWorker(Genevestigator genevestigator, Profile profile,
                                 ChipSelection chipSelection, GenelSelection genelSelection, GenelType genelType,
                                 DataExportOptions options,
                                 DelimitedExportFormat exportFormat, File exportFile) {
        super(genevestigator, chipSelection, genelSelection, genelType, options, exportFormat,
                exportFile);
        this.profile = profile;
    }

    @Override
    public Void doInBackground() throws Exception {
        Platform platform = chipSelection.getPlatform();
        List<Measure> measures = getMeasures(genelType, platform, options);
        ConditionExportMatrixFactory tiledExportMatrixFactory =
                new ConditionExportMatrixFactory(genevestigator);
        ExportMatrix exportMatrix =
                tiledExportMatrixFactory.create(profile, measures, genelType,
                        chipSelection, options);
        // The matrix is always wrapped; the transposed option only sets the format flag below, not
        // whether this wrapper is used.
        TransposingExportMatrix transposingAccessExportMatrix =
                new TransposingExportMatrix(exportMatrix);

        boolean writeTransposed = OptionGroupUtils.isTransposed(options);
        // The flag must be set before write, because write receives only the matrix and the file.
        exportFormat.setWriteTransposed(writeTransposed);
        exportFormat.write(transposingAccessExportMatrix, getFile());
        return null;
    }

}
