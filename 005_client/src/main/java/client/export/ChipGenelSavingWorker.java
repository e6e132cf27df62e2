/*
 * Base for background workers that write chip and genel data to a file. The constructor keeps the
 * main window's data (selections, genel type, options and delimited format) for subclasses. It
 * hands the main panel and the export file to FileSavingWorker. getMeasures decides which genels
 * to export, either every genel of the organism and type or the current genel selection. It then
 * maps those genels to the platform's measures through the data service.
 */
package client.export;

import client.base.Genevestigator;
import client.dsl.DataService;
import client.export.file.format.DelimitedExportFormat;
import client.model.selection.ChipSelection;
import client.model.selection.GenelSelection;
import client.util.GenelMeasureUtils;
import client.worker.FileSavingWorker;

import domain.mapping.Genel;
import domain.mapping.GenelType;
import domain.mapping.Measure;
import domain.organism.Platform;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Abstract background worker for exporting the data of one or many chips and genels (e.g.
 * sample/genels profile, sample/genels comparison).
 */
public abstract class ChipGenelSavingWorker extends FileSavingWorker<Void> {

    protected Genevestigator genevestigator;

    protected ChipSelection chipSelection;

    protected GenelSelection genelSelection;

    protected GenelType genelType;

    protected DataExportOptions options;

    protected DelimitedExportFormat exportFormat;

    public ChipGenelSavingWorker(Genevestigator genevestigator, ChipSelection chipSelection,
            GenelSelection genelSelection, GenelType genelType, DataExportOptions options,
            DelimitedExportFormat exportFormat,
            File exportFile) {
        super(genevestigator.getMainPanel(), true, exportFile, null);
        this.genevestigator = genevestigator;
        this.chipSelection = chipSelection;
        this.genelSelection = genelSelection;
        this.genelType = genelType;
        this.options = options;
        this.exportFormat = exportFormat;
    }

    /**
     * Uses the genel type and options passed in, but always takes the selected genels from the
     * genelSelection field.
     */
    protected List<Measure> getMeasures(GenelType genelType, Platform platform,
                                        DataExportOptions options) {
        DataService dataService = genevestigator.getDataService();

        // determine the genels to export
        List<Genel> genels = null;
        if (OptionGroupUtils.isAllGenels(options)) {
            // With the "all genels" option the current genel selection is ignored and every genel
            // of the platform's organism and the given type is fetched.
            genels = dataService.getGenels(platform.getOrganism(), genelType);
        } else {
            // selected genels
            genels = genelSelection.getGenels(true);
        }

        // create map between measure and genels
        Map<Genel, Measure> measureByGenels = dataService.getMeasureByGenels(platform, genels);
        // The genel list and the genel-to-measure map are combined into the measure list that the
        // export matrix factory takes as input.
        List<Measure> measures = GenelMeasureUtils.getMeasures(genels, measureByGenels);
        return measures;
    }
}
