package exception;

/**
 * Exceptions thrown by this exception are indicative of inattentive code implementation. Additionally, users are not
 * expected to ever see this exception.
 */
public class InattentiveDeveloperException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  /**
   * Unchecked, so throwing it needs no throws clause and callers are not forced to catch it.
   */
  public InattentiveDeveloperException() {
    super();
  }

  public InattentiveDeveloperException(String message, Throwable cause) {
    super(message, cause);
  }

  public InattentiveDeveloperException(String message) {
    super(message);
  }

  public InattentiveDeveloperException(Throwable cause) {
    super(cause);
  }
}
