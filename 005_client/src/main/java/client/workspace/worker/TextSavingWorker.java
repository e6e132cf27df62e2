/*
 * Writes a list of strings to a file as UTF-8 text on a background worker, one entry per line, and
 * logs the start, success or failure using a topic label given by the caller.
 */
package client.workspace.worker;

import client.base.Genevestigator;
import client.worker.FileSavingWorker;
import client.worker.PostProcessor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TextSavingWorker extends FileSavingWorker<Void> {

	private static Logger logger = LoggerFactory.getLogger(TextSavingWorker.class);

	/* data to be saved */
	private final List<String> messages;

	/* type of data to be saved */
	private final String topic;

	public TextSavingWorker(Genevestigator genevestigator, PostProcessor<Void> postProcessor, File file,
			List<String> messages, String topic) {

		super(genevestigator.getMainPanel(), true, file, postProcessor);
		this.messages = messages;
		this.topic = topic;
	}

	@Override
	protected Void doInBackground() throws Exception {

		logger.info("Saving " + topic + " to file: " + getFile().getAbsolutePath());

		saveErrorFile();

		return null;
	}

	@Override
	public void postProcess() {

		logger.info("Saving " + topic + " to file successful.");

	}

	@Override
	public void handleException(Exception e) {
		logger.info("Saving " + topic + " to file failed.");
		super.handleException(e);
	}

	private void saveErrorFile() throws FileNotFoundException, UnsupportedEncodingException {
		// Creating the writer creates or truncates the file; an exception here propagates out of
		// doInBackground.
		PrintWriter writer = new PrintWriter(getFile(), "UTF-8");
		for (String message : messages) {
			writer.println(message);
		}

		// PrintWriter does not throw on write errors, and close flushes the written lines to the
		// file.
		writer.close();
	}
}
