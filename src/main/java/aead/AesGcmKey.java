/*
 * Holds a key's output prefix and id requirement and exposes both through getters. The id is a
 * boxed Integer returned exactly as given, so it can be null.
 */
package aead;

import bytes.ByteSequence;
import secret.SecretBytes;

public final class AesGcmKey {
    private final ByteSequence outputPrefix;
    private final Integer idRequirement;

    public AesGcmKey(AesGcmParameters parameters, SecretBytes keyBytes, ByteSequence outputPrefix, Integer idRequirement) {
        this.outputPrefix = outputPrefix;
        this.idRequirement = idRequirement;
    }

    public ByteSequence getOutputPrefix() { return outputPrefix; }

    public Integer getIdRequirementOrNull() { return idRequirement; }
}
