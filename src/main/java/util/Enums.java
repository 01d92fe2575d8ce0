package util;

public final class Enums {
    public static boolean equal(int a, int b) { return a == b; }
}
