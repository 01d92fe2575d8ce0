/*
 * Immutable key size, tag size and output variant for AES-CMAC, stored by the constructor without
 * range checks.
 */
package macparams;

public final class AesCmacParameters {
    public final int keySizeBytes;
    public final int tagSizeBytes;
    public final AesCmacVariant variant;

    public AesCmacParameters(int keySizeBytes, int tagSizeBytes, AesCmacVariant variant) {
        this.keySizeBytes = keySizeBytes;
        this.tagSizeBytes = tagSizeBytes;
        this.variant = variant;
    }
}
