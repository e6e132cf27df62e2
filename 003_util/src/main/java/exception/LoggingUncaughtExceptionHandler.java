/*
 * Logs at error level any throwable that escapes a thread; register installs this instance as the
 * JVM-wide default handler for threads lacking their own.
 */
package exception;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An exception handler that logs the exception.
 */
public class LoggingUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
  private static final Logger logger = LoggerFactory.getLogger(LoggingUncaughtExceptionHandler.class);

  @Override
  public void uncaughtException(Thread t, Throwable e) {
    logger.error("Uncaught Exception", e);
  }

  public void register() {
    Thread.setDefaultUncaughtExceptionHandler(this);
  }
}
