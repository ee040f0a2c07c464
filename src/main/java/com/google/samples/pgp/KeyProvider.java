package com.google.samples.pgp;

import java.util.List;
import java.util.Optional;

/**
 * Key Provider interface. Classes implementing the interface are expected to provide public,
 * secret and private keys from a keystore.
 *
 * @param <T> The type of public keys.
 * @param <S> The type of secret keys.
 * @param <P> the type of private keys.
 */
public interface KeyProvider<T, S, P> {

  /**
   * Gets matching public keys from the keystore.
   *
   * @param userIds User IDs associated with the public keys.
   * @return A list of matched public keys.
   */
  List<T> getPublicKeys(String... userIds);

  /**
   * Gets matching secret keys from the keystore.
   *
   * @param userIds User IDs associated with the secret keys.
   * @return A list of matched secret keys.
   */
  List<S> getSecretKeys(String... userIds);

  /**
   * Gets an optional matching private key from the keystore.
   *
   * @param keyId The key id associated with the private key.
   * @return A Optional of type private key.
   */
  Optional<P> getPrivateKey(Long keyId);
}
