/*
 * Numbers 0 to 4 map to the first five constants, and any other number yields UNRECOGNIZED.
 */
package keysetproto;

public enum OutputPrefixType {
    UNKNOWN_PREFIX, TINK, LEGACY, RAW, CRUNCHY, UNRECOGNIZED;

    public static OutputPrefixType forNumber(int n) { return n >= 0 && n < 5 ? values()[n] : UNRECOGNIZED; }
}
