/*
 * Interface that computes an AES-CMAC tag of a requested byte length over a message.
 */
package mac;

import java.security.GeneralSecurityException;

public interface MacFunction {
    byte[] computeAesCmac(byte[] message, int tagSizeInBytes) throws GeneralSecurityException;
}
