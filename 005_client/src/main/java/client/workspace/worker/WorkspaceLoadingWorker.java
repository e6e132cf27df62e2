/*
 * Runs workspace loading as a monitored background worker. The background step and the completion
 * step are passed on to a WorkspaceLoadingDelegate, which is created with this worker and the
 * file. Failures go to the given file exception handler together with the main panel and the file.
 */
package client.workspace.worker;

import client.base.Genevestigator;
import client.exception.FileExceptionHandler;
import client.worker.MonitoredWorker;
import client.worker.PostProcessor;
import client.worker.WorkerType;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WorkspaceLoadingWorker extends MonitoredWorker<Void> {

	private static Logger logger = LoggerFactory.getLogger(WorkspaceLoadingWorker.class);

	/* Genevestigator instance to load workspace into */
	private final Genevestigator genevestigator;

	/* file the workspace is loaded from */
	private final File file;

	/* handler for file input exceptions */
	private final FileExceptionHandler handler;

	/* delegate for actual work */
	private final WorkspaceLoadingDelegate delegate;

	public WorkspaceLoadingWorker(Genevestigator genevestigator, PostProcessor<Void> postProcessor, File file,
			FileExceptionHandler handler) {

		super(genevestigator.getMainPanel(), true, WorkerType.FILE_INPUT, postProcessor);
		this.genevestigator = genevestigator;
		this.file = file;
		this.handler = handler;
		// The delegate keeps the loaded results between doInBackground and postProcess, so the
		// same instance must serve both calls.
		this.delegate = new WorkspaceLoadingDelegate(this, genevestigator, file);
	}

	@Override
	public Void doInBackground() throws Exception {

		logger.info("Loading workspace from file: " + file.getAbsolutePath());

		return delegate.doInBackground();
	}

	@Override
	protected void postProcess() {

		delegate.postProcess();

	}
	
	@Override
	public void handleException(Exception e) {
		// Unlike the saving workers, this does not call the superclass handler; error reporting is
		// left entirely to the file exception handler.
		logger.info("Workspace loading failed.");
		handler.handleFileInputException(e, genevestigator.getMainPanel(), file);
	}
}
