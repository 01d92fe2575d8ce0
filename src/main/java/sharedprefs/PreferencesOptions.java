/*
 * Carries the preferences file name that an API call targets; the name may be null.
 */
package sharedprefs;

public record PreferencesOptions(String fileName) {
}
