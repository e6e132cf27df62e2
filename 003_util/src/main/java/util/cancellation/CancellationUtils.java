package util.cancellation;

import java.util.concurrent.CancellationException;

/**
 * Utils for enabling cancellation of non-thread-blocking procedures.
 */
public class CancellationUtils {

    private CancellationUtils() {
    }

    /**
     * Checks the current thread for interruption, and throws a {@link CancellationException} if the thread has been
     * interrupted.
     * @throws CancellationException if the current thread has been interrupted
     */
    public static void cancelIfInterrupted() {
        // Reads the interrupt flag without clearing it, so later blocking calls on this thread
        // still see the interruption.
        if (Thread.currentThread().isInterrupted()) {
            throw new CancellationException();
        }
    }

}
