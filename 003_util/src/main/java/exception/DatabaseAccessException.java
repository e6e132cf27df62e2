package exception;

/**
 * An error while accessing the database (SQL or connection failure).
 */
public class DatabaseAccessException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  public DatabaseAccessException(String message) {
    super(message);
  }

  public DatabaseAccessException(String message, Throwable cause) {
    super(message, cause);
  }
}
