package client.worker;

import client.base.Genevestigator;
import client.worker.delegate.PlatformDataLoadingDelegate;

import domain.organism.Platform;

import java.util.ArrayList;
import java.util.List;

/**
 * A monitored worker similar to {@link PlatformDataLoadingWorker}.
 * Instead of loading data for one platform, it loads the data for all platforms given.
 *
 * @see PlatformDataLoadingWorker
 */
public class PlatformsDataLoadingWorker extends MonitoredWorker<Void> {

	private final List<PlatformDataLoadingDelegate> delegates;

	public PlatformsDataLoadingWorker(
		       Genevestigator genevestigator, PostProcessor<Void> postProcessor, List<Platform> platforms) {
		super(genevestigator.getMainPanel(), true, WorkerType.DATABASE_ACCESS, postProcessor);
                delegates = new ArrayList<>();
                // One delegate per platform, kept in list order. An empty list makes the worker do
                // nothing and return null.
                platforms.forEach(platform -> delegates.add(new PlatformDataLoadingDelegate(this, genevestigator, platform)));
	}

	@Override
	public Void doInBackground() throws Exception {
	    // Platforms load one after another. An exception stops the remaining platforms and goes to
	    // handleException; earlier platforms have already been loaded.
	    for (PlatformDataLoadingDelegate delegate : delegates) {
	        delegate.doInBackground();
	    }
		return null;
	}

}
