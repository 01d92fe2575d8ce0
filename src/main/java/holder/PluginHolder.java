/*
 * Holds one ProtoSerializer in a final field that is set once at construction.
 */
package holder;

import support.ProtoSerializer;

public class PluginHolder {
    public final ProtoSerializer serializer;

    public PluginHolder(ProtoSerializer serializer) { this.serializer = serializer; }
}
