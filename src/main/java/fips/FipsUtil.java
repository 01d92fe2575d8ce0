/*
 * Checks an algorithm's compatibility code against two static flags; while onlyFips is false, both
 * codes are allowed.
 */
package fips;

public final class FipsUtil {
    private static boolean onlyFips;
    private static boolean boringCryptoAvailable;

    /** 1: not FIPS-approved; 2: approved when BoringCrypto is available. */
    public static boolean isCompatible(int algorithmCompatibility) {
        if (algorithmCompatibility == 1) return !onlyFips;
        if (algorithmCompatibility == 2) return !onlyFips || boringCryptoAvailable;
        // Codes other than 1 and 2 are rejected.
        throw new IllegalArgumentException("Unknown compatibility " + algorithmCompatibility);
    }
}
