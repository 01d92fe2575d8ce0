/*
 * Immutable holder of a serialized key: its type URL, serialized value, output prefix type and
 * optional id requirement. Instances come only from create, which checks the prefix type against
 * the id requirement before building one. The key material type it receives is not stored.
 */
package serialization;

import com.google.protobuf.ByteString;
import java.security.GeneralSecurityException;
import keysetproto.KeyMaterialType;
import keysetproto.OutputPrefixType;

public final class ProtoKeySerialization {
    private final String typeUrl;
    private final ByteString value;
    private final OutputPrefixType outputPrefixType;
    private final Integer idRequirement;

    private ProtoKeySerialization(String typeUrl, ByteString value, OutputPrefixType p, Integer idRequirement) {
        this.typeUrl = typeUrl;
        this.value = value;
        this.outputPrefixType = p;
        this.idRequirement = idRequirement;
    }

    /** Only RAW keys go without an id requirement. */
    public static ProtoKeySerialization create(String typeUrl, ByteString value, KeyMaterialType t,
            OutputPrefixType p, Integer idRequirement) throws GeneralSecurityException {
        boolean raw = p == OutputPrefixType.RAW;
        // Example: a RAW prefix with id requirement 42 is rejected.
        if (raw && idRequirement != null) {
            throw new GeneralSecurityException("Keys with output prefix type raw should not have an id requirement.");
        }
        // Example: any prefix type other than RAW with a null id requirement is rejected.
        if (!raw && idRequirement == null) {
            throw new GeneralSecurityException(
                "Keys with output prefix type different from raw should have an id requirement.");
        }
        return new ProtoKeySerialization(typeUrl, value, p, idRequirement);
    }

    public String getTypeUrl() { return typeUrl; }

    public ByteString getValue() { return value; }

    public OutputPrefixType getOutputPrefixType() { return outputPrefixType; }

    /**
     * As create guarantees, this is null for RAW keys and non-null for every other prefix type.
     */
    public Integer getIdRequirementOrNull() { return idRequirement; }
}
