// Stand-in for the Flutter engine's string helpers (concatenation; null prints "null").
package io.flutter.view;

public final class g_2 {
    private g_2() {}

    public static String e(int v, String prefix) { return prefix + v; }

    public static String f(String a, String b) { return a + b; }

    public static String g(String a, String b, String c) { return a + b + c; }

    public static String h(StringBuilder sb, String a, String b) { return sb.append(a).append(b).toString(); }

    public static StringBuilder i(String s) { return new StringBuilder().append(s); }

    public static String k(String a, String b) { return a + b; }

    public static String l(String a, String b, String c) { return a + b + c; }
}
