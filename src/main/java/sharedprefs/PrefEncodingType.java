/*
 * Enumerates the three encoding kinds that a PrefEncoding can report.
 */
package sharedprefs;

public enum PrefEncodingType {
    JSON_ENCODED, PLATFORM_ENCODED, UNEXPECTED_STRING
}
