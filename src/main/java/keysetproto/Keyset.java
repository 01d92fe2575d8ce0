/*
 * Decodes a keyset protobuf from a byte array into a primary key id and an ordered list of keys,
 * each parsed eagerly by KeysetKey as it is met.
 */
package keysetproto;

import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.CodedInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Keyset {
    private int primaryKeyId;
    private final List<KeysetKey> keys = new ArrayList<>();

    public static Keyset parseFrom(byte[] data, ExtensionRegistryLite r) throws InvalidProtocolBufferException {
        Keyset k = new Keyset();
        try {
            CodedInputStream in = CodedInputStream.newInstance(data);
            for (int t; (t = in.readTag()) != 0; ) {
                // Tag 8 is field 1 as a varint. Tag 18 is field 2, length-delimited, and each
                // occurrence appends one key in input order.
                if (t == 8) k.primaryKeyId = in.readUInt32();
                else if (t == 18) k.keys.add(new KeysetKey(in.readBytes()));
                else in.skipField(t);
            }
        } catch (IOException e) {
            // Any IOException, including a truncated field or a malformed nested key, becomes the
            // shaded parse exception.
            throw new InvalidProtocolBufferException(e.getMessage());
        }
        return k;
    }

    public int getKeyCount() { return keys.size(); }

    /**
     * Returns the internal mutable list, not a copy.
     */
    public List<KeysetKey> getKeyList() { return keys; }

    /**
     * Throws IndexOutOfBoundsException when i is outside 0 to getKeyCount() minus 1.
     */
    public KeysetKey getKey(int i) { return keys.get(i); }

    public int getPrimaryKeyId() { return primaryKeyId; }
}
