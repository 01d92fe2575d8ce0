// Stand-in for protobuf's generated lite message base: toByteArray() serializes through writeTo.
package com.google.protobuf;

import java.io.*;

public abstract class LiteMessage {
    public byte[] toByteArray() {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try {
            CodedOutputStream out = CodedOutputStream.newInstance(b);
            writeTo(out);
            out.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return b.toByteArray();
    }

    protected abstract void writeTo(CodedOutputStream out) throws IOException;

    protected abstract LiteMessage copy();
}
