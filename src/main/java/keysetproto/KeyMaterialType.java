package keysetproto;

/** Proto enum: ordinal is the wire number, except UNRECOGNIZED (-1). */
public enum KeyMaterialType {
    UNKNOWN_KEYMATERIAL, SYMMETRIC, ASYMMETRIC_PRIVATE, ASYMMETRIC_PUBLIC, REMOTE, UNRECOGNIZED;

    public int getNumber() { return this == UNRECOGNIZED ? -1 : ordinal(); }

    public static KeyMaterialType forNumber(int n) { return n >= 0 && n < 5 ? values()[n] : UNRECOGNIZED; }
}
