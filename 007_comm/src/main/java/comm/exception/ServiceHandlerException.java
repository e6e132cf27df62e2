/*
 * Checked exception whose three constructors take a message, a cause, or both, each passed
 * straight to Exception.
 */
package comm.exception;

public class ServiceHandlerException extends Exception {

    private static final long serialVersionUID = 1L;

    public ServiceHandlerException(String message, Throwable cause) {
        super(message, cause);
    }

    public ServiceHandlerException(String message) {
        super(message);
    }

    public ServiceHandlerException(Throwable cause) {
        super(cause);
    }
}
