package com.google.samples.pgp;

/** Hash algorithm types. */
public enum HashAlgorithm {
  /**
   * Reordering these constants changes their ordinal values and compareTo results.
   */
  MD5,
  RIPEMD_160,
  SHA_256,
  SHA_512,
  TIGER_192
}
