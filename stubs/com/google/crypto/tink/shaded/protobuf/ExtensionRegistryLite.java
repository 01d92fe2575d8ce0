// Stand-in for Tink's shaded protobuf extension registry: one shared empty registry.
package com.google.crypto.tink.shaded.protobuf;

public final class ExtensionRegistryLite {
    private static final ExtensionRegistryLite EMPTY = new ExtensionRegistryLite();

    private ExtensionRegistryLite() {}

    public static ExtensionRegistryLite getEmptyRegistry() { return EMPTY; }
}
