/*
 * Checks PgpKeyStore against two generated keys: lookup by user ID, unlocking with per-ring
 * passwords, and failures for a wrong password, an unknown user ID and a truncated stream. Keys
 * are generated once for the class, while each test gets a new store.
 */
package com.google.samples.pgp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Set;
import org.bouncycastle.bcpg.ArmoredOutputStream;
import org.bouncycastle.openpgp.PGPException;
import org.bouncycastle.openpgp.api.OpenPGPKey;
import org.bouncycastle.openpgp.api.bc.BcOpenPGPApi;
import org.junit.BeforeClass;
import org.junit.Test;

/** Tests for {@link PgpKeyStore}. */
public class PgpKeyStoreTest {
  private static final String ALICE = "Alice <alice@example.com>";
  private static final String BOB = "Bob <bob@example.com>";
  /**
   * An instance field, so JUnit gives every test an empty store.
   */
  private final PgpKeyStore keyStore = new PgpKeyStore();
  private static OpenPGPKey alice;
  private static OpenPGPKey bob;

  @BeforeClass
  public static void generateKeys() throws PGPException {
    // Each key's passphrase is its own user ID string, which the tests pass back as the password.
    alice = new BcOpenPGPApi().generateKey(4).ed25519x25519Key(ALICE).build(ALICE.toCharArray());
    bob = new BcOpenPGPApi().generateKey(4).ed25519x25519Key(BOB).build(BOB.toCharArray());
  }

  private static InputStream stream(String armored) {
    return new ByteArrayInputStream(armored.getBytes());
  }

  private static long subkeyId(OpenPGPKey key) {
    // Key ID of the key's first encryption key; the tests expect it at index 2 of that user ID's
    // lookup list, which follows ring order.
    return key.getEncryptionKeys().get(0).getKeyIdentifier().getKeyId();
  }

  @Test
  public void publicKeysAreFoundByTheirRingsUserIds() throws Exception {
    String armored = bob.toCertificate().toAsciiArmoredString();
    assertEquals(Set.of(BOB), keyStore.addPublicKeys(stream(armored)).get(subkeyId(bob)));
    assertEquals(subkeyId(bob), keyStore.getPublicKeys(BOB).get(2).getKeyID());
  }

  @Test
  public void secretKeysAreUnlockedWithTheirRingsPasswords() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Both rings go into one armored stream, so addSecretKeys sees two rings and pairs them with
    // the two passwords in order.
    try (ArmoredOutputStream armor = new ArmoredOutputStream(out)) {
      alice.getPGPKeyRing().encode(armor);
      bob.getPGPKeyRing().encode(armor);
    }
    keyStore.addSecretKeys(stream(out.toString()), ALICE.toCharArray(), BOB.toCharArray());
    assertEquals(subkeyId(bob), keyStore.getSecretKeys(BOB).get(2).getKeyID());
    assertEquals(subkeyId(alice), keyStore.getPrivateKey(subkeyId(alice)).get().getKeyID());
  }

  @Test
  public void errors() throws Exception {
    // Bob's ring with Alice's password fails on its first key, so nothing of Bob's is stored, as
    // the next two checks confirm.
    assertThrows(
        KeyManagementException.class,
        () -> keyStore.addSecretKeys(stream(bob.toAsciiArmoredString()), ALICE.toCharArray()));
    assertTrue(keyStore.getPrivateKey(subkeyId(bob)).isEmpty());
    assertTrue(
        assertThrows(KeySearchException.class, () -> keyStore.getSecretKeys(BOB))
            .getMessage()
            .contains(BOB));
    // Cutting the armor short makes parsing fail, which addPublicKeys reports as
    // KeyManagementException.
    String truncated = bob.toCertificate().toAsciiArmoredString().substring(0, 300);
    assertThrows(KeyManagementException.class, () -> keyStore.addPublicKeys(stream(truncated)));
  }
}
