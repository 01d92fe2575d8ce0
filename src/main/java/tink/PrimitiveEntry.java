package tink;

import keysetproto.KeyStatusType;
import keysetproto.OutputPrefixType;

public final class PrimitiveEntry {
    private final Object primitive;

    public PrimitiveEntry(Object fullPrimitive, Object primitive, byte[] identifier, KeyStatusType status,
            OutputPrefixType outputPrefixType, int keyId) {
        this.primitive = primitive;
    }

    public Object getPrimitive() { return primitive; }
}
