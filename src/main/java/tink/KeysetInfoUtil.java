/*
 * Builds a KeysetInfo as text: a primary-id line first, then one key_info block for each key in
 * list order.
 */
package tink;

import keysetproto.KeysetInfo;
import keysetproto.Keyset;
import keysetproto.KeysetKey;

public final class KeysetInfoUtil {
    /** Text form of the keyset's ids, types, statuses and prefixes; no key material. */
    public static KeysetInfo getKeysetInfo(Keyset keyset) {
        StringBuilder sb = new StringBuilder("primary_key_id: ")
            .append(Integer.toUnsignedString(keyset.getPrimaryKeyId())).append('\n');
        for (KeysetKey k : keyset.getKeyList()) {
            sb.append("key_info {\n  type_url: \"").append(k.getKeyData().getTypeUrl())
                .append("\"\n  status: ").append(k.getStatus())
                .append("\n  key_id: ").append(Integer.toUnsignedString(k.getKeyId()))
                .append("\n  output_prefix_type: ").append(k.getOutputPrefixType()).append("\n}\n");
        }
        return new KeysetInfo(sb.toString());
    }
}
