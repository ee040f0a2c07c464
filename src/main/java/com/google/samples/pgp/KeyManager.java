package com.google.samples.pgp;

import java.io.InputStream;
import java.util.Map;
import java.util.Set;

/**
 * Interface for Key Managers. Classes implementing this interface are expected to provide methods
 * to add keys to a key provider.
 */
public interface KeyManager {

  /**
   * Adds public keys in ascii-armored format to an existing key provider.
   *
   * @param keys The public keys in ascii-armored format.
   * @return A Map having key ids as keys and User IDs associated with the keys as values that were
   *     added successfully.
   * @throws KeyManagementException In case of key management issues.
   */
  Map<Long, Set<String>> addPublicKeys(InputStream keys) throws KeyManagementException;

  /**
   * Adds secret keys in ascii-armored format to an existing key provider.
   *
   * @param keys The secret keys in ascii-armored format.
   * @param passwords Passwords for the corresponding key index encoded as char arrays.
   * @return A Map having key ids as keys and User IDs associated with the keys as values that were
   *     added successfully.
   * @throws KeyManagementException In case of key management issues.
   */
  Map<Long, Set<String>> addSecretKeys(InputStream keys, char[]... passwords)
      throws KeyManagementException;
}
