/*
 * Creates the Genevestigator session in the background step of a progress-monitored worker. It
 * passes itself as the ProgressListener, so the constructor's step messages are reported through
 * it. It then records how long startup took as a usage metric.
 */
package client.base;

import client.usage.UsageMetricsTracker;
import client.worker.ProgressMonitorDialog;
import client.worker.ProgressMonitorWorker;

import constant.UsageMetricsKeys;

import java.net.URL;

import transfer.Credentials;

public class GVInitializationWorker extends ProgressMonitorWorker<Genevestigator>
{
	private Credentials credentials;
	private URL serviceUrl;
	private URL helpUrl;
	private UserManagement userManagement;

	public GVInitializationWorker(Credentials credentials, URL serviceUrl, URL helpUrl,
			UserManagement userManagement, ProgressMonitorDialog dialog)
	{
		super(dialog);
		this.credentials = credentials;
		this.serviceUrl = serviceUrl;
		this.helpUrl = helpUrl;
		this.userManagement = userManagement;
	}

	@Override
	protected Genevestigator doInBackground() throws Exception
	{
		Genevestigator genevestigator = new Genevestigator(credentials, serviceUrl, helpUrl,
				userManagement, this);
		// Milliseconds since the worker's start time, narrowed to int; getStartTime comes from the
		// base worker class.
		int runTime = (int) (System.currentTimeMillis() - getStartTime());
		UsageMetricsTracker.update(UsageMetricsKeys.RUNTIME_GV_STARTUP_DIALOG, runTime);
		return genevestigator;
	}
}
