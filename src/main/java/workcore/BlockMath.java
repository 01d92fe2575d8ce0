/*
 * Doubles 16-byte blocks.
 */
package workcore;

public final class BlockMath {
    /** Multiplies a 16-byte block by x in GF(2^128). */
    public static byte[] doubleBlock(byte[] block) {
        if (block.length != 16) throw new IllegalArgumentException("value must be a block.");
        byte[] r = new byte[16];
        for (int i = 0; i < 16; i++) {
            // Each byte shifts left one bit and takes the top bit of the next byte as its low bit;
            // the last byte takes zero.
            r[i] = (byte) (block[i] << 1 | (i < 15 ? (block[i + 1] & 0xff) >>> 7 : 0));
        }
        // A negative first byte means the top bit was shifted out, so the constant is xored into
        // the last byte.
        if (block[0] < 0) r[15] ^= (byte) 0x87;
        return r;
    }
}
