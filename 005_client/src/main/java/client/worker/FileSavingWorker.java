package client.worker;

import client.exception.DefaultFileExceptionHandler;
import client.exception.FileExceptionHandler;

import java.io.File;
import java.util.concurrent.CancellationException;

import javax.swing.JComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An abstract class for file saving workers.
 * A file saving worker handles the event when a long running
 * saving of a file is canceled by a user or when an exception occurs
 * during saving.
 * The implementation of this class takes care of these events and calls
 * the methods {@link #handleException(Exception)} or {@link #handleCancellation(CancellationException)},
 * respectively.
 */
public abstract class FileSavingWorker<T> extends MonitoredWorker<T> {

    private static Logger logger = LoggerFactory.getLogger(FileSavingWorker.class);

    private final JComponent component;
    private final File file;
    private final FileExceptionHandler handler;

    public FileSavingWorker(JComponent component, boolean cancellable, File file, PostProcessor<T> postProcessor) {
        super(component, cancellable, WorkerType.FILE_OUTPUT, postProcessor);
        this.component = component;
        this.file = file;
        // Every instance uses the default file exception handler; it cannot be supplied by a
        // caller.
        this.handler = new DefaultFileExceptionHandler();
    }

    protected File getFile() {
        return file;
    }

    /**
     * Handles a cancellation of this worker.
     * This method runs the default cancellation handling and deletes the underlying file of the worker.
     */
    @Override
    protected void handleCancellation(CancellationException e) {
        super.handleCancellation(e);
        // The default cancellation handling runs first, then the partly written file is removed.
        deleteFileIfExists();
    }

    /**
     * Handles an exception of this worker.
     * This method reports the error and deletes the underlying file of the worker.
     */
    @Override
    protected void handleException(Exception e) {
        // show error message to user
        handler.handleFileOutputException(e, component, file);
        // The error is reported with the file before the partly written file is removed.
        deleteFileIfExists();
    }

    private void deleteFileIfExists() {
        try {
            if (file.exists()) {
                // The result of delete() is ignored. A failed delete returns false and is not
                // logged; only thrown exceptions reach the log.
                file.delete();
            }
        }
        catch (Exception e1) {
            logger.error("Error while removing incomplete file", e1);
        }
    }
}
