/*
 * Abstract base that passes its settings source and owner flag to SettingsHolder.
 */
package app.storage;

public abstract class BaseSettings extends SettingsHolder {
    public BaseSettings(SettingsSource config, boolean isOwner) {
        super(config, isOwner);
    }
}
