// Stand-in for Flutter's MethodCodec: turns method calls and result envelopes into bytes and back.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface MethodCodec {
    ByteBuffer encodeMethodCall(MethodCall c);

    MethodCall decodeMethodCall(ByteBuffer b);

    ByteBuffer encodeSuccessEnvelope(Object r);

    ByteBuffer encodeErrorEnvelope(String code, String msg, Object details);

    Object decodeEnvelope(ByteBuffer b);
}
