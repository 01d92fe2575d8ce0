/*
 * Protobuf message with a collection id, an all-descendants flag and a limit. parseFrom reads it
 * from bytes and writeTo writes it as fields 1, 2 and 3. Equality and hashing compare the
 * serialized bytes, so two queries match when their encoded forms match.
 */
package proto;

import com.google.protobuf.*;
import java.io.IOException;
import java.util.Arrays;

public class StructuredQuery extends LiteMessage {
    private final String collectionId;
    private final boolean allDescendants;
    private final int limit;

    public StructuredQuery(String collectionId, boolean allDescendants, int limit) {
        this.collectionId = collectionId;
        this.allDescendants = allDescendants;
        this.limit = limit;
    }

    public static StructuredQuery parseFrom(byte[] b) throws InvalidProtocolBufferException {
        CodedInputStream in = CodedInputStream.newInstance(b);
        String id = "";
        boolean all = false;
        // Absent fields keep these defaults: an empty id, false and 0.
        int limit = 0;
        try {
            for (int t; (t = in.readTag()) != 0; ) {
                // Tag 10 is field 1, length-delimited, and tags 16 and 24 are fields 2 and 3 as
                // varints. Unknown fields are skipped, and a repeated field keeps its last value.
                if (t == 10) id = in.readString();
                else if (t == 16) all = in.readBool();
                else if (t == 24) limit = in.readInt32();
                else in.skipField(t);
            }
        } catch (IOException e) {
            throw (InvalidProtocolBufferException) e;
        }
        return new StructuredQuery(id, all, limit);
    }

    protected void writeTo(CodedOutputStream out) throws IOException {
        // Every field is written even when it holds its default, so parseFrom on the output
        // rebuilds the same values.
        out.writeString(1, collectionId);
        out.writeBool(2, allDescendants);
        out.writeInt32(3, limit);
    }

    protected LiteMessage copy() { return this; }
    public boolean equals(Object o) { return o instanceof StructuredQuery q && Arrays.equals(toByteArray(), q.toByteArray()); }
    public int hashCode() { return Arrays.hashCode(toByteArray()); }
}
