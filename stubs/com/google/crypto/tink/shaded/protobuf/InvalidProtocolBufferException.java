// Stand-in for Tink's shaded protobuf parse failure.
package com.google.crypto.tink.shaded.protobuf;

public class InvalidProtocolBufferException extends java.io.IOException {
    public InvalidProtocolBufferException(String description) { super(description); }
}
