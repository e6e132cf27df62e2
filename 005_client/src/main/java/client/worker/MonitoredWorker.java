package client.worker;

import client.exception.CancellationExceptionHandler;
import client.exception.DefaultExceptionHandler;
import client.worker.monitor.SwingWorkerMonitor;

import java.util.List;
import java.util.concurrent.CancellationException;

import javax.swing.JComponent;
import javax.swing.SwingWorker;

import util.ListUtils;

/**
 * A {@link SwingWorker} with a {@link SwingWorkerMonitor} to monitor the progress
 * of the {@link SwingWorker}.
 */
public abstract class MonitoredWorker<T> extends SwingWorker<T, String> {

    private final JComponent component;
    private final SwingWorkerMonitor<T> monitor;
    private final PostProcessor<T> postProcessor;

    public MonitoredWorker(JComponent component, boolean cancellable, WorkerType workerType, PostProcessor<T> postProcessor) {
        this.component = component;
        this.monitor = new SwingWorkerMonitor<>(this, component, workerType.getMessage(), cancellable);
        // The monitor listens to this worker's property changes, so it follows its state and
        // progress.
        this.addPropertyChangeListener(this.monitor);
        this.postProcessor = postProcessor;
    }

    /**
     * Returns the computed result.
     * The result calculated by this method will be processed in the {@link #done()} method.
     * The default implementation of the {@link #done()} method publishes the result to the
     * registered {@link PostProcessor}.
     */
    @Override
    protected abstract T doInBackground() throws Exception;

    @Override
    protected final void process(List<String> chunks) {
        // Several publish calls may arrive here as one batch; only the latest message is shown.
        monitor.setMessage(ListUtils.last(chunks));
    }

    /**
     * Method invoked when the job completed, canceled, or threw an exception.
     * This method fetches the result of the job and publishes it to the
     * registered {@link PostProcessor} instance if present.
     */
    @Override
    protected final void done() {
        // The monitor is closed first, whatever the outcome.
        monitor.done();
        try {
            // done() runs after completion, so get() does not block. It throws
            // CancellationException if cancelled, or ExecutionException wrapping the failure.
            T result = get();
            // Runs only on success, before the post processor. Exceptions from either also go to
            // handleException.
            this.postProcess();
            if (postProcessor != null) {
                postProcessor.run(result); // publish result
            }
        }
        catch (CancellationException e) {
            handleCancellation(e);
        }
        catch (Exception e) {
            handleException(e);
        }
    }

    protected void postProcess() {
    }

    /**
     * Method invoked when the job has been cancelled.
     *
     * @param e the CancellationException thrown by this task's computation.
     */
    protected void handleCancellation(CancellationException e) {
        CancellationExceptionHandler.handleException(e, component);
    }

    /**
     * Method invoked when an exception occurred.
     *
     * @param e the exception
     */
    protected void handleException(Exception e) {
        DefaultExceptionHandler.handleSwingWorkerException(e, component);
    }

    /**
     * Sends text to the progress monitor.
     * This method just calls {@link SwingWorker#publish(Object[])} which is a protected method.
     *
     * @param chunks the messages to send to the progress monitor
     */
    public final void doPublish(String... chunks) {
        // Lets delegates and other classes send messages through the protected publish.
        this.publish(chunks);
    }
}
