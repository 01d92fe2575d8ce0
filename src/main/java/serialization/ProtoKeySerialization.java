package serialization;

import com.google.protobuf.ByteString;
import java.security.GeneralSecurityException;
import keysetproto.KeyMaterialType;
import keysetproto.OutputPrefixType;

public final class ProtoKeySerialization {
    private final String typeUrl;

    private ProtoKeySerialization(String typeUrl) { this.typeUrl = typeUrl; }

    /** Only RAW keys go without an id requirement. */
    public static ProtoKeySerialization create(String typeUrl, ByteString value, KeyMaterialType t,
            OutputPrefixType p, Integer idRequirement) throws GeneralSecurityException {
        boolean raw = p == OutputPrefixType.RAW;
        if (raw && idRequirement != null) {
            throw new GeneralSecurityException("Keys with output prefix type raw should not have an id requirement.");
        }
        if (!raw && idRequirement == null) {
            throw new GeneralSecurityException(
                "Keys with output prefix type different from raw should have an id requirement.");
        }
        return new ProtoKeySerialization(typeUrl);
    }

    public String getTypeUrl() { return typeUrl; }
}
