/*
 * Empty class with no fields or methods.
 */
package plugin;

public class PluginContext {
}
