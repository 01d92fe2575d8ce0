package keysetproto;

/** Proto enum: ordinal is the wire number, except UNRECOGNIZED (-1). */
public enum OutputPrefixType {
    UNKNOWN_PREFIX, TINK, LEGACY, RAW, CRUNCHY, UNRECOGNIZED;

    public int getNumber() { return this == UNRECOGNIZED ? -1 : ordinal(); }

    public static OutputPrefixType forNumber(int n) { return n >= 0 && n < 5 ? values()[n] : UNRECOGNIZED; }
}
