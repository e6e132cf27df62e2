/*
 * Saves the current workspace to a file on a background worker by passing the work to a JSON
 * saving delegate. On success it clears the changed flags of both selection managers when asked
 * to. On failure it reports through the superclass handler and then asks the delegate to delete
 * its temporary file.
 */
package client.workspace.worker;

import client.base.Genevestigator;
import client.worker.FileSavingWorker;
import client.worker.PostProcessor;
import client.workspace.json.JsonWorkspaceSavingDelegate;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WorkspaceSavingWorker extends FileSavingWorker<Void> {

	private static Logger logger = LoggerFactory.getLogger(WorkspaceSavingWorker.class);

	private final Genevestigator genevestigator;

	private final JsonWorkspaceSavingDelegate delegate;

	private final boolean resetChangedFlags;

	public WorkspaceSavingWorker(Genevestigator genevestigator, PostProcessor<Void> postProcessor, File file,
			boolean resetChangedFlags) {

		super(genevestigator.getMainPanel(), true, file, postProcessor);
		this.genevestigator = genevestigator;
		this.delegate = new JsonWorkspaceSavingDelegate(this, genevestigator, file);
		this.resetChangedFlags = resetChangedFlags;
	}

	@Override
	protected Void doInBackground() throws Exception {

		logger.info("Saving workspace to file: " + getFile().getAbsolutePath());

		return delegate.doInBackground();

	}

	@Override
	public void postProcess() {

		// Only when the caller asked for it; otherwise both managers keep their changed state
		// after the save.
		if (resetChangedFlags) {
			genevestigator.getChipSelectionManager().setChanged(false);
			genevestigator.getGenelSelectionManager().setChanged(false);
		}

		logger.info("Workspace saving successful.");
	}

	@Override
	public void handleException(Exception e) {

		logger.info("Workspace saving failed.");
		super.handleException(e);

		// Errors during cleanup are logged and swallowed, so they do not replace the save failure
		// already reported above.
		try {
			delegate.deleteTmpFile();
		} catch (Exception e1) {
			logger.error("Error while removing incomplete temporary workspace file", e1);
		}

	}

}
