/*
 * Pairs an AES key size with an output variant, checking the size when the object is built so no
 * instance exists with an unsupported size.
 */
package aead;

import java.security.InvalidAlgorithmParameterException;

public final class AesGcmParameters {
    private final int keySizeBytes;
    private final AesGcmVariant variant;

    public AesGcmParameters(int keySizeBytes, AesGcmVariant variant) throws InvalidAlgorithmParameterException {
        // Any other size, such as 20 or 0, throws a checked exception before either field is
        // assigned.
        if (keySizeBytes != 16 && keySizeBytes != 24 && keySizeBytes != 32) {
            throw new InvalidAlgorithmParameterException(String.format(
                "Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", keySizeBytes));
        }
        this.keySizeBytes = keySizeBytes;
        this.variant = variant;
    }

    public int getKeySizeBytes() { return keySizeBytes; }

    public AesGcmVariant getVariant() { return variant; }
}
