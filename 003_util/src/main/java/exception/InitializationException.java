package exception;

/**
 * An object or a service could not be initialized.
 */
public class InitializationException extends Exception {

  private static final long serialVersionUID = 1L;

  public InitializationException(String message) {
    super(message);
  }

  public InitializationException(String message, Throwable cause) {
    super(message, cause);
  }
}
