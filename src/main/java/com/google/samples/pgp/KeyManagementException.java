package com.google.samples.pgp;

/** Exception class for issues related to keystore management. */
public class KeyManagementException extends PgpException {

  /**
   * Keeps the underlying exception as the cause for callers to inspect.
   */
  public KeyManagementException(String message, Exception innerException) {
    super(message, innerException);
  }
}
