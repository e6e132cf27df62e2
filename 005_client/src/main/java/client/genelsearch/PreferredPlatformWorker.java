/*
 * Fetches the preferred platform for a list of genels from the data service in a database-access
 * worker. GenelSearch runs it only when no platform was given, and its post processor then loads
 * that platform's data.
 */
package client.genelsearch;

import client.base.Genevestigator;
import client.worker.MonitoredWorker;
import client.worker.PostProcessor;
import client.worker.WorkerType;

import domain.mapping.Genel;
import domain.organism.Platform;

import java.util.List;

/**
 * Determines the preferred platform for a given list of genels.
 */
public class PreferredPlatformWorker extends MonitoredWorker<Platform> {
	private final Genevestigator genevestigator;
	/**
	 * The list is kept as passed, without a copy.
	 */
	private final List<Genel> genels;

	public PreferredPlatformWorker(Genevestigator genevestigator, PostProcessor<Platform> postProcessor,
			List<Genel> genels) {
		super(genevestigator.getMainPanel(), true, WorkerType.DATABASE_ACCESS, postProcessor);
		this.genevestigator = genevestigator;
		this.genels = genels;
	}

	@Override
	public Platform doInBackground() throws Exception {
		return genevestigator.getDataService().getPreferredPlatform(genels);
	}
}
