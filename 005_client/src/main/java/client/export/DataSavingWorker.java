/*
 * Writes an export matrix that is already built to a file in the background, using the given
 * format with no further processing.
 */
package client.export;

import client.export.file.format.MatrixExportFormat;
import client.worker.FileSavingWorker;

import java.io.File;

import javax.swing.JComponent;

/**
 * Worker class for exporting the data of an export matrix.
 * 
 */
public class DataSavingWorker extends FileSavingWorker<Void> {

    private final ExportMatrix exportMatrix;

    private final MatrixExportFormat exportFormat;

    public DataSavingWorker(JComponent component, ExportMatrix exportMatrix,
                            MatrixExportFormat exportFormat, File exportFile) {
        super(component, true, exportFile, null);
        this.exportMatrix = exportMatrix;
        this.exportFormat = exportFormat;
    }

    @Override
    public Void doInBackground() throws Exception {
        // The matrix and format are fixed at construction, and the target file comes from the
        // worker.
        exportFormat.write(exportMatrix, getFile());
        return null;
    }

}
