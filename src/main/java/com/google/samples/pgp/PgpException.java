/*
 * Roots this package's checked PGP errors in Bouncy Castle's PGPException, with or without a
 * wrapped cause.
 */
package com.google.samples.pgp;

import org.bouncycastle.openpgp.PGPException;

/** The base class for pgp exceptions. */
public class PgpException extends PGPException {
  /**
   * Keeps the inner exception as the cause so its stack trace survives.
   */
  public PgpException(String message, Exception innerException) {
    super(message, innerException);
  }

  public PgpException(String message) {
    super(message);
  }
}
