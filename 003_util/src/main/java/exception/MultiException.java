/*
 * Gathers several failures as suppressed exceptions on one checked exception, so callers can
 * collect errors and then throw once through throwIfNotEmpty.
 */
package exception;

public class MultiException extends Exception {
  private static final long serialVersionUID = 1L;

  public MultiException() {
    super();
  }

  public MultiException(String message) {
    super(message);
  }

  public MultiException(Throwable cause) {
    super(cause);
  }

  public MultiException(String message, Throwable cause) {
    super(message, cause);
  }

  public MultiException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
    super(message, cause, enableSuppression, writableStackTrace);
  }

  /**
   * Counts only suppressed exceptions, so a cause given to a constructor does not make it
   * non-empty.
   */
  public boolean isEmpty() {
    return getSuppressed().length == 0;
  }

  public static void throwIfNotEmpty(MultiException me) throws MultiException {
    if (!me.isEmpty()) {
      throw me;
    }
  }
}
