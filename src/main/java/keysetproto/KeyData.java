/*
 * Decodes a key-data protobuf message from bytes into a type URL, a byte value and a raw enum
 * number.
 */
package keysetproto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import java.io.IOException;

public final class KeyData {
    private String typeUrl = "";
    private ByteString value = ByteString.EMPTY;
    private int materialType;

    KeyData(ByteString bytes) throws IOException {
        CodedInputStream in = bytes.newCodedInput();
        for (int t; (t = in.readTag()) != 0; ) {
            // Tags 10 and 18 are fields 1 and 2, both length-delimited, and tag 24 is field 3 as a
            // varint. Absent fields keep their defaults and unknown fields are skipped.
            switch (t) {
                case 10 -> typeUrl = in.readStringRequireUtf8();
                case 18 -> value = in.readBytes();
                case 24 -> materialType = in.readEnum();
                default -> in.skipField(t);
            }
        }
    }

    public String getTypeUrl() { return typeUrl; }

    public ByteString getValue() { return value; }

    /**
     * The raw number is mapped only when read, so a number outside 0 to 4 yields UNRECOGNIZED
     * instead of failing the parse.
     */
    public KeyMaterialType getKeyMaterialType() { return KeyMaterialType.forNumber(materialType); }
}
