/*
 * A test worker that sleeps in 500 ms steps and publishes a progress message after each step. It
 * returns 42 after four steps, or throws after three steps when throwException is set.
 */
package client.worker;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

/**
 * Implements a simple test worker that simply waits some time and returns
 * the constant {@link #RETURN_VALUE}.
 */
public class TestWorker extends MonitoredWorker<Integer> {

	/* constants */

	public static final int MILLIS_TO_SLEEP = 500;
	public static final Integer RETURN_VALUE = 42;

	/* instance variables */

	private final boolean throwException;
	/**
	 * Published before it is incremented, so the messages read "Computing #0", "Computing #1" and
	 * so on.
	 */
	private int numSleeps = 0;

	/* constructors */

	public TestWorker(JComponent component, boolean cancellable, PostProcessor<Integer> postProcessor,
			boolean throwException) {
		super(component, cancellable, WorkerType.LOCAL_COMPUTATION, postProcessor);
		this.throwException = throwException;
	}

	/* methods */

	@Override
	protected Integer doInBackground() throws Exception {
		if (throwException) {
			sleep(); sleep(); sleep();
			throw new Exception("TestWorkerException");
		}
		sleep(); sleep(); sleep(); sleep();
		return RETURN_VALUE;
	}

	private void sleep() throws InterruptedException {
		Thread.sleep(MILLIS_TO_SLEEP);
		this.publish("Computing #" + Integer.toString(numSleeps++));
	}

	/* methods */

	@Override
	public void handleException(Exception e) {
		// Overrides the default error handling with a dialog that has no parent and does not show
		// the exception itself.
		JOptionPane.showMessageDialog(null, "Exception occured", "Exception", JOptionPane.ERROR_MESSAGE);
	}
}
