// Stand-in for protobuf's generated lite builder: copy-on-write around one message.
package com.google.protobuf;

public class B_2 {
    public a_2 b;
    private boolean built;

    public B_2(a_2 instance) { b = instance; }

    public void d() {
        if (built) b = b.copy();
        built = false;
    }

    public a_2 b() {
        built = true;
        return b;
    }
}
