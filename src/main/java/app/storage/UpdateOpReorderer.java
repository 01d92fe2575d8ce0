/*
 * Holds a ConfigHolder helper fixed at construction, with no behaviour.
 */
package app.storage;

public class UpdateOpReorderer {
    final ConfigHolder helper;

    public UpdateOpReorderer(ConfigHolder helper) {
        this.helper = helper;
    }
}
