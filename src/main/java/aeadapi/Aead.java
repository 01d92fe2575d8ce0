/*
 * Contract for decrypting a ciphertext bound to associated data, failing with a checked security
 * exception.
 */
package aeadapi;

import java.security.GeneralSecurityException;

public interface Aead {
    byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException;
}
