/*
 * Checked exception wrapping a cause. With no message of its own, it takes the cause's toString,
 * or null.
 */
package comm.exception;

public class RemoteInvocationException extends Exception {

    private static final long serialVersionUID = 1L;

    public RemoteInvocationException(Throwable cause) {
        super(cause);
    }
}
