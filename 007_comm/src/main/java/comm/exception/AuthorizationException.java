/*
 * Checked exception built from a message alone, with no cause attached.
 */
package comm.exception;

public class AuthorizationException extends Exception {

    private static final long serialVersionUID = 1L;

    public AuthorizationException(String message) {
        super(message);
    }
}
