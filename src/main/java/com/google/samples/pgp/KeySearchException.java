package com.google.samples.pgp;

/** Exception class for cases when matching keys are not found in the keystore. */
public class KeySearchException extends RuntimeException {
  /**
   * Unchecked, unlike PgpException, so callers need not declare or catch it.
   */
  public KeySearchException(String message) {
    super(message);
  }
}
