/*
 * Parses a protobuf message from a stream, keeps only the bytes of field 2 and skips every other
 * field.
 */
package keysetproto;

import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class EncryptedKeyset {
    private ByteString encryptedKeyset = ByteString.EMPTY;

    public static EncryptedKeyset parseFrom(InputStream stream, ExtensionRegistryLite r) throws IOException {
        EncryptedKeyset k = new EncryptedKeyset();
        try {
            CodedInputStream in = CodedInputStream.newInstance(stream);
            // readTag returns 0 at end of input, which ends the loop. Tag 18 is field 2 with wire
            // type 2, because a tag is the field number times 8 plus the wire type. If field 2
            // appears more than once, the last occurrence wins.
            for (int t; (t = in.readTag()) != 0; ) {
                if (t == 18) k.encryptedKeyset = in.readBytes();
                else in.skipField(t);
            }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Only this parse error is rewrapped as the shaded type; any other IOException
            // propagates unchanged.
            throw new InvalidProtocolBufferException(e.getMessage());
        }
        return k;
    }

    public ByteString getEncryptedKeyset() { return encryptedKeyset; }
}
