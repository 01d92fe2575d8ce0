/*
 * Numbers 0 to 3 select the first four constants, and any other number yields UNRECOGNIZED.
 */
package keysetproto;

public enum KeyStatusType {
    UNKNOWN_STATUS, ENABLED, DISABLED, DESTROYED, UNRECOGNIZED;

    public static KeyStatusType forNumber(int n) { return n >= 0 && n < 4 ? values()[n] : UNRECOGNIZED; }
}
