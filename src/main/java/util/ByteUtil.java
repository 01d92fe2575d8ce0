/*
 * Byte helpers: xor of two equal-length arrays, xor of ranges within two arrays, and path encoding
 * through the path's canonical string.
 */
package util;

import model.ResourcePath;

public final class ByteUtil {
    private ByteUtil() {}

    public static byte[] xor(byte[] a, byte[] b) {
        if (a.length != b.length) throw new IllegalArgumentException("The lengths of x and y should match.");
        return xorRange(a, 0, b, 0, a.length);
    }

    public static byte[] xorRange(byte[] a, int aOffset, byte[] b, int bOffset, int length) {
        // Bounds are checked by subtracting length from the array length, so offset plus length
        // can never overflow an int. For example, a.length 4, aOffset 2 and length 3 gives 4 - 3 =
        // 1, which is below 2 and is rejected.
        if (length < 0 || aOffset < 0 || bOffset < 0 || a.length - length < aOffset || b.length - length < bOffset) {
            throw new IllegalArgumentException("That combination of buffers, offsets and length to xor result in out-of-bond accesses.");
        }
        byte[] out = new byte[length];
        for (int i = 0; i < length; i++) out[i] = (byte) (a[aOffset + i] ^ b[bOffset + i]);
        return out;
    }

    public static String encodePath(ResourcePath path) {
        return path.canonicalString();
    }
}
