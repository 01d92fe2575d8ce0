/*
 * Holds a primitive together with its full form and an identifier byte array. The getters return
 * the stored references, so callers share the identifier array with this entry instead of
 * receiving a copy.
 */
package tink;

import keysetproto.KeyStatusType;
import keysetproto.OutputPrefixType;

public final class PrimitiveEntry {
    private final Object fullPrimitive;
    private final Object primitive;
    private final byte[] identifier;

    public PrimitiveEntry(Object fullPrimitive, Object primitive, byte[] identifier, KeyStatusType status,
            OutputPrefixType outputPrefixType, int keyId) {
        this.fullPrimitive = fullPrimitive;
        this.primitive = primitive;
        this.identifier = identifier;
    }

    public Object getFullPrimitive() { return fullPrimitive; }

    public Object getPrimitive() { return primitive; }

    public byte[] getIdentifier() { return identifier; }
}
