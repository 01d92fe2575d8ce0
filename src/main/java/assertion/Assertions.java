/*
 * Assertion helpers that raise AssertionError with a fixed marker prefix.
 */
package assertion;

public final class Assertions {
    /**
     * Always throws; the return type lets callers write "throw fail(...)" so the compiler sees the
     * branch end.
     */
    public static AssertionError fail(String format, Object... args) {
        throw new AssertionError("INTERNAL ASSERTION FAILED: " + String.format(format, args));
    }

    public static void hardAssert(String message, boolean condition) {
        if (!condition) fail("%s", message);
    }
}
