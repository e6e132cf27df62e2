package exception;

/**
 * A ClassCastException that is not recoverable by the developer.
 */
public class CCEException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  public CCEException() {
    super();
  }

  /**
   * Pass the original ClassCastException as cause to keep its stack trace.
   */
  public CCEException(String message, Throwable cause) {
    super(message, cause);
  }

  public CCEException(String message) {
    super(message);
  }

  public CCEException(Throwable cause) {
    super(cause);
  }
}
