/*
 * Maps wire numbers 0 to 4 onto the first five constants; any other number, negatives included,
 * yields UNRECOGNIZED.
 */
package keysetproto;

public enum KeyMaterialType {
    UNKNOWN_KEYMATERIAL, SYMMETRIC, ASYMMETRIC_PRIVATE, ASYMMETRIC_PUBLIC, REMOTE, UNRECOGNIZED;

    public static KeyMaterialType forNumber(int n) { return n >= 0 && n < 5 ? values()[n] : UNRECOGNIZED; }
}
