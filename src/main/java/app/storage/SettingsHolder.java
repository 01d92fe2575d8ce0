/*
 * Abstract base that keeps a settings source and whether this holder owns it, both fixed at
 * construction.
 */
package app.storage;

public abstract class SettingsHolder {
    protected final SettingsSource config;
    protected final boolean isOwner;

    public SettingsHolder(SettingsSource config, boolean isOwner) {
        this.config = config;
        this.isOwner = isOwner;
    }
}
