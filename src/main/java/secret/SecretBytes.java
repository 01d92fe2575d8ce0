/*
 * Wraps key bytes in a ByteSequence built by ByteSequence.copyFrom; instances come only from the
 * static copyFrom.
 */
package secret;

import bytes.ByteSequence;

public final class SecretBytes {
    public final ByteSequence bytes;

    private SecretBytes(ByteSequence bytes) { this.bytes = bytes; }

    public static SecretBytes copyFrom(byte[] value) { return new SecretBytes(ByteSequence.copyFrom(value)); }
}
