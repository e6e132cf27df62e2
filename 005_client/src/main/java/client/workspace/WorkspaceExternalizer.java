package client.workspace;

import client.base.Genevestigator;
import client.exception.DefaultFileExceptionHandler;
import client.worker.MonitoredWorker;
import client.worker.PostProcessor;
import client.workspace.worker.WorkspaceLoadingWorker;
import client.workspace.worker.WorkspaceSavingWorker;

import java.io.File;
import java.io.Serializable;

/**
 * Exception handling and application of PostProcessors for workspace (de-)serialization.
 */
public class WorkspaceExternalizer implements Serializable {

	private static final long	serialVersionUID						= 1L;

	/**
	 * The %s receives the file. The text uses <br> line breaks, so it is meant for a component
	 * that renders HTML.
	 */
	private static final String	WORKSPACE_INPUT_EXCEPTION_MESSAGE	= "Could not read from file %s.<br><br> NOTE: Workspace files from previous versions cannot be loaded. If you need to recover important information from old workspaces, please contact support@helpdesk.example.";

	/**
	 * Save current workspace, notifying the given post processor after completion.
	 * 
	 * @param file
	 *            the file to which to save current workspace.
	 */
	public static void save(final Genevestigator usa, final File file, final PostProcessor<Void> targetPostProcessor) {

		// No exception handler is passed here, unlike load. The trailing flag is forwarded to the
		// saving worker as it is.
		MonitoredWorker<Void> worker = new WorkspaceSavingWorker(usa, targetPostProcessor, file, true);
		worker.execute();
	}

	/**
	 * Load workspace from file, notifying the given post processor after completion.
	 * 
	 * @param file
	 *            the file from which to load a workspace.
	 */
	public static void load(final Genevestigator usa, final File file, final PostProcessor<Void> targetPostProcessor) {

		String GET_ERROR_ON_FILE_PATTERN = "An error occurred while writing to file:<br/>%s<br/>Reason: %s<br/>You can retry this action after closing the dialog.";
		// The first message is used for input failures on the workspace file. The second pattern
		// takes two values, the file and then the reason.
		DefaultFileExceptionHandler exceptionHandler = new DefaultFileExceptionHandler(WORKSPACE_INPUT_EXCEPTION_MESSAGE, GET_ERROR_ON_FILE_PATTERN);

		MonitoredWorker<Void> worker = new WorkspaceLoadingWorker(usa, targetPostProcessor, file, exceptionHandler);
		worker.execute();
	}
}
