package com.google.samples.pgp;

/** Binary to text encoding/decoding types. */
public enum BinaryToTextEncoding {
  /**
   * Reordering these constants changes their ordinal values and compareTo results.
   */
  NONE,
  BASE32,
  BASE64,
  BASE64_URL
}
