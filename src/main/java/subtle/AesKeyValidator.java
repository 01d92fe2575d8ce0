/*
 * Accepts only 16- or 32-byte AES keys; the error gives the bad size in bits, so 24 bytes is
 * reported as 192.
 */
package subtle;

import java.security.InvalidAlgorithmParameterException;

public final class AesKeyValidator {
    public static void validateAesKeySize(int sizeInBytes) throws InvalidAlgorithmParameterException {
        if (sizeInBytes != 16 && sizeInBytes != 32) {
            throw new InvalidAlgorithmParameterException(String.format(
                "invalid key size %d; only 128-bit and 256-bit AES keys are supported", sizeInBytes * 8));
        }
    }
}
