// Stand-in for protobuf's generated lite builder: copy-on-write around one message.
package com.google.protobuf;

public class LiteMessageBuilder {
    public LiteMessage instance;
    private boolean built;

    public LiteMessageBuilder(LiteMessage instance) { this.instance = instance; }

    public void copyOnWrite() {
        if (built) instance = instance.copy();
        built = false;
    }

    public LiteMessage build() {
        built = true;
        return instance;
    }
}
