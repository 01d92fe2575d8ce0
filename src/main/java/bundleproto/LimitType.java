/*
 * Two limit types whose wire numbers are their ordinals; any unknown number maps to null.
 */
package bundleproto;

public enum LimitType {
    FIRST, LAST;

    public int getNumber() { return ordinal(); }
    public static LimitType forNumber(int n) { return n == 0 ? FIRST : n == 1 ? LAST : null; }
}
