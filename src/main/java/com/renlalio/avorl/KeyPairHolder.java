/*
 * Pairs a KeyPair with a timestamp. Both keys can be read as URL-safe Base64 text. Holders compare
 * equal only when the timestamp and both keys match.
 */
package com.renlalio.avorl;

import android.util.Base64;

import com.google.android.gms.common.internal.Objects;

import java.security.KeyPair;

public final class KeyPairHolder {
  private final KeyPair keyPair;
  final long timestamp;

  KeyPairHolder(KeyPair keyPair, long timestamp) {
    this.keyPair = keyPair;
    this.timestamp = timestamp;
  }

  final String getPublicKeyString() {
    // One line of URL-safe text without trailing '='.
    return Base64.encodeToString(this.keyPair.getPublic().getEncoded(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
  }

  /**
   * Uses the same encoding flags as the public key string.
   */
  final String getPrivateKeyString() {
    return Base64.encodeToString(this.keyPair.getPrivate().getEncoded(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
  }

  /**
   * Equality needs the timestamp, the public key and the private key all to match.
   */
  public final boolean equals(Object obj) {
    if (!(obj instanceof KeyPairHolder)) {
      return false;
    }
    KeyPairHolder keyPairHolder = (KeyPairHolder) obj;
    return this.timestamp == keyPairHolder.timestamp
        && this.keyPair.getPublic().equals(keyPairHolder.keyPair.getPublic())
        && this.keyPair.getPrivate().equals(keyPairHolder.keyPair.getPrivate());
  }

  /**
   * Hashes the same three values that equals compares, so equal holders get equal hash codes.
   */
  public final int hashCode() {
    return Objects.hashCode(
        this.keyPair.getPublic(), this.keyPair.getPrivate(), Long.valueOf(this.timestamp));
  }

  public final KeyPair getKeyPair() {
    return this.keyPair;
  }
}
