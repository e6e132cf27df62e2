/*
 * Checked exception holding a message together with the exception that caused it.
 */
package comm.exception;

public class RemoteException extends Exception {

    private static final long serialVersionUID = 1L;

    public RemoteException(String message, Throwable cause) {
        super(message, cause);
    }
}
