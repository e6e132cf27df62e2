package client.worker;

/**
 * The interface {@link PostProcessor} can be implemented by an object to process the results of an
 * event.  It can be seen as an extension of a {@link Runnable} since it also receives a generic
 * parameter that is published to the instance of the object implementing this interface.
 */
public interface PostProcessor<T> {
	/**
	 * Called from MonitoredWorker.done() on the event dispatch thread, only after success.
	 */
	public void run(T result);
}
