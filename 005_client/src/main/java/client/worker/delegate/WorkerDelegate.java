package client.worker.delegate;

import client.worker.MonitoredWorker;
import client.worker.WorkerType;

/**
 * Wrapper class for a Delegate class which carries out a background calculation. It is an alternative approach of
 * subclassing from MonitoredWorker, thus preserving the calculation and UI synchronization normally performed by this
 * class.
 * 
 * @param <T> return type of the background calculation
 */
public abstract class WorkerDelegate<T> {

    /**
     * Receives every chunk passed to publish; the delegate never runs itself, the owner calls
     * doInBackground.
     */
    private final MonitoredWorker<?> owner;
    private final WorkerType workerType;

    /**
     * Constructor taking the worker type and a reference to the wrapping worker class (used for UI synchronization).
     * 
     * @param owner
     * @param workerType
     */
    public WorkerDelegate(MonitoredWorker<?> owner, WorkerType workerType) {
        this.owner = owner;
        this.workerType = workerType;
    }

    public WorkerType getType() {
        return workerType;
    }

    /**
     * Must be implemented to carry out the background calculation.
     */
    public abstract T doInBackground() throws Exception;

    /**
     * With this method the delegate publishes data to the wrapper class.
     * 
     * @param chunks
     */
    protected final void publish(String... chunks) {
        // Forwards straight to the owner, so the owner must be non-null whenever a subclass
        // publishes.
        owner.doPublish(chunks);
    }

}
