package com.google.samples.pgp;

/** Symmetric key block cipher types. */
public enum SymmetricKeyBlockCipher {
  /**
   * Reordering these constants changes their ordinal values and compareTo results.
   */
  AES_256,
  BLOWFISH,
  CAMELLIA_256,
  TRIPLE_DES,
  TWOFISH
}
