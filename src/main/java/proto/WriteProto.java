/*
 * Hand-coded protobuf message with an int32 kind in field 1, a string path in field 2 and a bytes
 * payload in field 3. parseFrom scans tags to the end, keeps the last value seen for each field
 * and skips unknown fields. writeTo emits all three fields in order.
 */
package proto;

import com.google.protobuf.*;
import java.io.IOException;

public class WriteProto extends LiteMessage {
    public final int kind;
    public final String documentPath;
    public final byte[] payload;

    public WriteProto(int kind, String documentPath, byte[] payload) {
        this.kind = kind;
        this.documentPath = documentPath;
        this.payload = payload;
    }

    public static WriteProto parseFrom(byte[] data) throws InvalidProtocolBufferException {
        CodedInputStream in = CodedInputStream.newInstance(data);
        int kind = 0;
        String path = null;
        byte[] payload = null;
        try {
            // A tag is the field number times 8 plus the wire type: 8 is field 1 as a varint, and
            // 18 and 26 are fields 2 and 3, length-delimited; 0 marks end of input.
            for (int t; (t = in.readTag()) != 0; ) {
                if (t == 8) kind = in.readInt32();
                else if (t == 18) path = in.readString();
                else if (t == 26) payload = in.readByteArray();
                else in.skipField(t);
            }
        } catch (IOException e) {
            throw (InvalidProtocolBufferException) e;
        }
        // An absent kind stays 0, but a missing path or payload fails the parse.
        if (path == null || payload == null) throw new InvalidProtocolBufferException("Missing fields");
        return new WriteProto(kind, path, payload);
    }

    protected void writeTo(CodedOutputStream out) throws IOException {
        out.writeInt32(1, kind);
        out.writeString(2, documentPath);
        out.writeByteArray(3, payload);
    }

    protected LiteMessage copy() { return this; }
}
