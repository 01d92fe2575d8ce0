/*
 * Pairs a possibly encoded string value with the PrefEncodingType that describes its form.
 */
package sharedprefs;

public record PrefEncoding(String jsonEncodedValue, PrefEncodingType type) {
}
