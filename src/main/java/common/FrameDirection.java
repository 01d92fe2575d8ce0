/*
 * Two integer direction codes and a lookup from code to name; any other code is rejected with
 * IllegalArgumentException.
 */
package common;

public final class FrameDirection {
    public static final int INBOUND = 0, OUTBOUND = 1;

    public static String describe(int direction) {
        if (direction == INBOUND) {
            return "INBOUND";
        }
        if (direction == OUTBOUND) {
            return "OUTBOUND";
        }
        throw new IllegalArgumentException("direction " + direction);
    }
}
