package client.worker.delegate;

import client.base.Genevestigator;
import client.dsl.DataService;
import client.worker.MonitoredWorker;
import client.worker.WorkerType;

import domain.organism.Platform;

/**
 * Encapsulates the loading of a platform data in a separate thread.
 */
public class PlatformDataLoadingDelegate extends WorkerDelegate<Void> {

    /**
     * Only the platform is kept; the owning worker is not needed after the base constructor has
     * stored it.
     */
    private final Genevestigator genevestigator;
    private final Platform platform;

    /**
     * Constructor. Parameter of interest is the platform for which the data should be loaded in a separate thread.
     * 
     * @param owner
     * @param genevestigator
     * @param platform the platform for which the data should be loaded in a separate thread
     */
    public PlatformDataLoadingDelegate(MonitoredWorker<?> owner, Genevestigator genevestigator, Platform platform) {
        super(owner, WorkerType.DATABASE_ACCESS);
        this.genevestigator = genevestigator;
        this.platform = platform;
    }

    /**
     * Performs the loading of the platform data. Uses the {@link DataService} of {@link Genevestigator} to access the
     * data.
     */
    @Override
    public Void doInBackground() throws Exception {
        DataService dataService = genevestigator.getDataService();
        // Runs on the background thread and blocks until the data service returns. Any exception
        // leaves doInBackground unchanged and goes to its caller.
        dataService.loadDataForPlatform(platform);
        // The result type is Void, so null is the only possible return value.
        return null;
    }
}
