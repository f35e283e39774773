/*
 * Captures a throwable's localized message, class name and trimmed stack trace, then recurses on
 * its cause. The cause chain becomes a linked chain of records ending in null.
 */
package unnamed;

/**
 * Encapsulates error information
 */
public class ThrowableInfo {
  public final String message;
  public final String type;
  public final StackTraceElement[] stackTrace;
  public final ThrowableInfo cause;

  public ThrowableInfo(Throwable throwable, StackTraceTrimmer stackTraceMapper) {
    message = throwable.getLocalizedMessage();
    type = throwable.getClass().getName();
    stackTrace = stackTraceMapper.trim(throwable.getStackTrace());
    Throwable causeOfCause = throwable.getCause();

    if (causeOfCause != null) {
      cause = new ThrowableInfo(causeOfCause, stackTraceMapper);
    } else {
      cause = null;
    }
  }
}
