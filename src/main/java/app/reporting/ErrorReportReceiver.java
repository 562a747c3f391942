package app.reporting;

import java.io.IOException;

/** Receives error reports. */
public interface ErrorReportReceiver {
  /** Report an error with its cause. */
  void reportError(String message, Exception cause);

  /** Report a failure message. */
  void reportFailure(String message);

  /**
   * Reports a failed input or output operation.
   */
  void reportIoError(IOException ex);

  /**
   * Name of this reporter.
   */
  String getName();
}
