/*
 * Keeps OpenPGP public, secret and unlocked private keys in memory for lookup by user ID or key
 * ID. The add methods parse every ring in a stream and file each key of a ring, subkeys included,
 * under the user IDs of that ring's primary key. addSecretKeys also decrypts each secret key into
 * privateKeys. The getters only read these maps, in insertion order, so keys must be added before
 * lookups succeed.
 */
package com.google.samples.pgp;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import org.bouncycastle.openpgp.PGPException;
import org.bouncycastle.openpgp.PGPKeyRing;
import org.bouncycastle.openpgp.PGPPrivateKey;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPPublicKeyRing;
import org.bouncycastle.openpgp.PGPSecretKey;
import org.bouncycastle.openpgp.PGPSecretKeyRing;
import org.bouncycastle.openpgp.PGPUtil;
import org.bouncycastle.openpgp.bc.BcPGPPublicKeyRingCollection;
import org.bouncycastle.openpgp.bc.BcPGPSecretKeyRingCollection;
import org.bouncycastle.openpgp.operator.bc.BcPBESecretKeyDecryptorBuilder;
import org.bouncycastle.openpgp.operator.bc.BcPGPDigestCalculatorProvider;

/** An in-memory keystore of OpenPGP keys, found by user ID and, for private keys, by key ID. */
public class PgpKeyStore
    implements KeyManager, KeyProvider<PGPPublicKey, PGPSecretKey, PGPPrivateKey> {

  /**
   * Maps user ID to key ID to key; adding a key ID again replaces the earlier key under that user
   * ID.
   */
  private final Map<String, Map<Long, PGPPublicKey>> publicKeys = new LinkedHashMap<>();
  private final Map<String, Map<Long, PGPSecretKey>> secretKeys = new LinkedHashMap<>();
  /**
   * Keyed by key ID alone, so a private key is found even when its ring's primary key has no user
   * IDs.
   */
  private final Map<Long, PGPPrivateKey> privateKeys = new LinkedHashMap<>();

  @Override
  public Map<Long, Set<String>> addPublicKeys(InputStream keys) throws KeyManagementException {
    Map<Long, Set<String>> added = new LinkedHashMap<>();
    try {
      // getDecoderStream accepts armored or binary input; a malformed or cut-off stream fails with
      // IOException or PGPException.
      for (PGPPublicKeyRing ring :
          new BcPGPPublicKeyRingCollection(PGPUtil.getDecoderStream(keys))) {
        for (PGPPublicKey key : ring) {
          added.put(key.getKeyID(), add(publicKeys, ring, key.getKeyID(), key));
        }
      }
    } catch (IOException | PGPException e) {
      throw new KeyManagementException("Public keys could not be added", e);
    }
    return added;
  }

  @Override
  public Map<Long, Set<String>> addSecretKeys(InputStream keys, char[]... passwords)
      throws KeyManagementException {
    Map<Long, Set<String>> added = new LinkedHashMap<>();
    int index = 0;
    try {
      for (PGPSecretKeyRing ring :
          new BcPGPSecretKeyRingCollection(PGPUtil.getDecoderStream(keys))) {
        // Passwords are matched to rings by position: ring one uses passwords[0], ring two
        // passwords[1], and every key in a ring shares its password.
        char[] password = passwords[index++];
        for (PGPSecretKey key : ring) {
          // A wrong password makes extraction throw PGPException, and keys stored before that
          // failure remain in the store.
          privateKeys.put(
              key.getKeyID(),
              key.extractPrivateKey(
                  new BcPBESecretKeyDecryptorBuilder(new BcPGPDigestCalculatorProvider())
                      .build(password)));
          added.put(key.getKeyID(), add(secretKeys, ring, key.getKeyID(), key));
        }
      }
    } catch (IOException | PGPException e) {
      throw new KeyManagementException("Secret keys could not be added", e);
    }
    return added;
  }

  @Override
  public List<PGPPublicKey> getPublicKeys(String... userIds) {
    return find(publicKeys, userIds);
  }

  @Override
  public List<PGPSecretKey> getSecretKeys(String... userIds) {
    return find(secretKeys, userIds);
  }

  @Override
  public Optional<PGPPrivateKey> getPrivateKey(Long keyId) {
    return Optional.ofNullable(privateKeys.get(keyId));
  }

  private static <K> Set<String> add(
      Map<String, Map<Long, K>> keys, PGPKeyRing ring, long keyId, K key) {
    Set<String> userIds = new LinkedHashSet<>();
    // User IDs come from the primary key only, so a subkey is filed under its ring's IDs; a
    // primary with none leaves the key unindexed and returns an empty set.
    ring.getPublicKey().getUserIDs().forEachRemaining(userIds::add);
    for (String userId : userIds) {
      keys.computeIfAbsent(userId, id -> new LinkedHashMap<>()).put(keyId, key);
    }
    return userIds;
  }

  private static <K> List<K> find(Map<String, Map<Long, K>> keys, String... userIds) {
    List<K> found = new ArrayList<>();
    // An unknown user ID makes the whole search throw; results are appended in argument order, so
    // a key under two requested IDs appears twice, and no IDs give an empty list.
    for (String userId : userIds) {
      found.addAll(
          Optional.ofNullable(keys.get(userId))
              .orElseThrow(() -> new KeySearchException("No keys found for user ID: " + userId))
              .values());
    }
    return found;
  }
}
