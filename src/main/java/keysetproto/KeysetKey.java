/*
 * Decodes one keyset entry from bytes into nested key data, a status number, a key id and a prefix
 * number. The enums are mapped only when read, so unknown numbers yield UNRECOGNIZED.
 */
package keysetproto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import java.io.IOException;

public final class KeysetKey {
    private KeyData keyData = new KeyData(ByteString.EMPTY);
    /**
     * This flag is needed because keyData defaults to an empty KeyData, which alone cannot tell an
     * absent field from a present but empty one.
     */
    private boolean hasKeyData;
    private int status;
    private int keyId;
    private int prefix;

    KeysetKey(ByteString bytes) throws IOException {
        CodedInputStream in = bytes.newCodedInput();
        for (int t; (t = in.readTag()) != 0; ) {
            switch (t) {
                // Tag 10 is field 1, a nested message that is parsed right away. A repeat replaces
                // the earlier one.
                case 10 -> {
                    keyData = new KeyData(in.readBytes());
                    hasKeyData = true;
                }
                case 16 -> status = in.readEnum();
                // Tag 24 is field 3. readUInt32 stores into an int, so ids above 2147483647 read
                // back as negative.
                case 24 -> keyId = in.readUInt32();
                case 32 -> prefix = in.readEnum();
                default -> in.skipField(t);
            }
        }
    }

    public int getKeyId() { return keyId; }

    public OutputPrefixType getOutputPrefixType() { return OutputPrefixType.forNumber(prefix); }

    public KeyData getKeyData() { return keyData; }

    public KeyStatusType getStatus() { return KeyStatusType.forNumber(status); }

    public boolean hasKeyData() { return hasKeyData; }
}
