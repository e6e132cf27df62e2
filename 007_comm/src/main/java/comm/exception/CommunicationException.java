/*
 * Checked exception that keeps both a message and the underlying cause.
 */
package comm.exception;

public class CommunicationException extends Exception {

    private static final long serialVersionUID = 1L;

    public CommunicationException(String message, Throwable cause) {
        super(message, cause);
    }
}
