package client.worker;

import client.event.ProgressEvent;
import client.event.ProgressListener;

import java.util.List;

import javax.swing.SwingWorker;

/**
 * This is a generic worker implementation using an abstract progress dialog to monitor the
 * progress of a computation.  The progress dialog bound to a worker is disposed
 * after the computation is finished.
 */
public abstract class ProgressMonitorWorker<T> extends SwingWorker<T, String>
		implements ProgressListener {

	protected ProgressMonitorDialog dialog;
	private final long startTime;

	/* constructors */

	public ProgressMonitorWorker(ProgressMonitorDialog dialog) {
		this.dialog = dialog;
		// The time is taken at construction, not when the worker is executed.
		this.startTime = System.currentTimeMillis();
	}


	/* methods */

	/**
	 * Returns the computed result.
	 * When this method has finished, the {@link #done()} method disposes the progress dialog.
	 */
	@Override
	protected abstract T doInBackground() throws Exception;

	/**
	 * For each added message the method sets the current message of the progress dialog.
	 *
	 * @param messages the messages to publish
	 */
	@Override
	protected void process(List<String> messages) {
		for (String message : messages) {
			// Messages are applied in order, so the last one stays visible.
			dialog.setMessage(message);
		}
	}

	@Override
	protected void done() {
		// The dialog is disposed in every outcome. get() is not called here, so failures are not
		// reported.
		dialog.dispose();
	}

	@Override
	public void progress(ProgressEvent e) {
		// publish passes the message to process() on the event dispatch thread.
		this.publish(e.getMessage());
	}

	/* getters */

	public long getStartTime() {
		return startTime;
	}
}
