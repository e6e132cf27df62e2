package util.cache;

/**
 * An error while reading or writing a cache (usually an IO error of a file cache).
 */
public class CacheException extends RuntimeException {

   private static final long serialVersionUID = 1L;

   public CacheException(final String message) {
      super(message);
   }

   public CacheException(final String message, final Throwable cause) {
      super(message, cause);
   }
}
