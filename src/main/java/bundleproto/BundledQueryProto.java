/*
 * Protobuf message coded by hand with three fields: parent string as field 1, an optional
 * structured query as field 2, and a limit type as field 3. parseFrom reads tags until a zero tag
 * ends the input, writeTo emits the same field numbers, and copy makes a shallow duplicate. The
 * static setters write fields directly on a given instance.
 */
package bundleproto;

import com.google.protobuf.*;
import java.io.IOException;
import proto.StructuredQuery;

public final class BundledQueryProto extends LiteMessage {
    private String parent = "";
    private StructuredQuery structuredQuery;
    private LimitType limitType = LimitType.FIRST;

    public static LiteMessageBuilder newBuilder() { return new LiteMessageBuilder(new BundledQueryProto()); }
    public static void setLimitType(BundledQueryProto p, LimitType t) { p.limitType = t; }
    public static void setParent(BundledQueryProto p, String parent) { p.parent = parent; }
    public static void setStructuredQuery(BundledQueryProto p, StructuredQuery q) { p.structuredQuery = q; }
    public String getParent() { return parent; }
    public StructuredQuery getStructuredQuery() { return structuredQuery; }
    public LimitType getLimitType() { return limitType; }

    public static BundledQueryProto parseFrom(byte[] b) throws InvalidProtocolBufferException {
        BundledQueryProto p = new BundledQueryProto();
        CodedInputStream in = CodedInputStream.newInstance(b);
        try {
            // Each tag is the field number shifted left by 3 plus the wire type. So 10 is field 1
            // length-delimited, 18 is field 2 length-delimited, and 24 is field 3 varint. Unknown
            // tags are skipped, and an unrecognised enum number leaves limitType null.
            for (int t; (t = in.readTag()) != 0; ) {
                if (t == 10) p.parent = in.readString();
                else if (t == 18) p.structuredQuery = StructuredQuery.parseFrom(in.readByteArray());
                else if (t == 24) p.limitType = LimitType.forNumber(in.readEnum());
                else in.skipField(t);
            }
        } catch (IOException e) {
            // Malformed input from CodedInputStream arrives as InvalidProtocolBufferException,
            // which is rethrown under that type.
            throw (InvalidProtocolBufferException) e;
        }
        return p;
    }

    protected void writeTo(CodedOutputStream out) throws IOException {
        // The parent is written even when it is empty, while the query is written only when it has
        // been set.
        out.writeString(1, parent);
        if (structuredQuery != null) out.writeByteArray(2, structuredQuery.toByteArray());
        out.writeEnum(3, limitType.getNumber());
    }

    /**
     * The copy shares the same structured query object rather than cloning it.
     */
    protected LiteMessage copy() {
        BundledQueryProto p = new BundledQueryProto();
        p.parent = parent;
        p.structuredQuery = structuredQuery;
        p.limitType = limitType;
        return p;
    }
}
