package keysetproto;

/** Proto enum: ordinal is the wire number, except UNRECOGNIZED (-1). */
public enum KeyStatusType {
    UNKNOWN_STATUS, ENABLED, DISABLED, DESTROYED, UNRECOGNIZED;

    public int getNumber() { return this == UNRECOGNIZED ? -1 : ordinal(); }

    public static KeyStatusType forNumber(int n) { return n >= 0 && n < 4 ? values()[n] : UNRECOGNIZED; }
}
