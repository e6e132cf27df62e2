/*
 * Writes the experiment summaries of a selected element table to a file in CSV form from a
 * background worker. The constructor only stores the table and the data service. The export matrix
 * is built inside doInBackground, so it reflects the table as it is when the task runs, and the
 * CSV format then writes it to the worker's file.
 */
package client.component.dialog.experimentselection;

import client.chart.decorator.SelectedElementTable;
import client.dsl.DataService;
import client.export.ExportMatrix;
import client.export.file.format.CSVExportFormat;
import client.export.file.format.MatrixExportFormat;
import client.worker.FileSavingWorker;

import java.io.File;

import javax.swing.JComponent;

import transfer.ExperimentSummary;

/**
 * A swing worker that saves experiment summaries to a csv file.
 */
public class ExperimentSummarySavingWorker extends FileSavingWorker<Void> {

    private final MatrixExportFormat exportFormat = new CSVExportFormat();
    private final DataService dataService;
    private final SelectedElementTable<ExperimentSummary> experimentSummaryTable;

    public ExperimentSummarySavingWorker(JComponent component, DataService dataService, SelectedElementTable<ExperimentSummary> experimentSummaryTable, File exportFile) {
        super(component, true, exportFile, null);
        this.dataService = dataService;
        this.experimentSummaryTable = experimentSummaryTable;
    }

    @Override
    protected Void doInBackground() throws Exception {
        ExportMatrix exportMatrix = new ExperimentSummaryExport(experimentSummaryTable, dataService);
        exportFormat.write(exportMatrix, getFile());
        return null;
    }

}
