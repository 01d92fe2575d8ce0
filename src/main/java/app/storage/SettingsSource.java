/*
 * Empty marker interface with no methods.
 */
package app.storage;

public interface SettingsSource {
}
