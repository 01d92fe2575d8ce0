// Stand-in for Flutter's standard method codec: a tagged binary form of null, booleans, numbers, strings, bytes, lists and maps.
package io.flutter.plugin.common;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StandardMethodCodec implements MethodCodec {
    public static final StandardMethodCodec INSTANCE = new StandardMethodCodec();

    public ByteBuffer encodeMethodCall(MethodCall c) {
        return encode(0, c.method, c.arguments);
    }

    public MethodCall decodeMethodCall(ByteBuffer b) {
        b.get();
        return new MethodCall((String) read(b), read(b));
    }

    public ByteBuffer encodeSuccessEnvelope(Object r) {
        return encode(0, r);
    }

    public ByteBuffer encodeErrorEnvelope(String code, String msg, Object details) {
        return encode(1, code, msg, details);
    }

    public Object decodeEnvelope(ByteBuffer b) {
        if (b.get() == 0) {
            return read(b);
        }
        // Flutter throws a FlutterException that carries code, message and details; here details
        // are dropped and a plain RuntimeException is thrown.
        throw new RuntimeException(read(b) + ": " + read(b));
    }

    private static ByteBuffer encode(int head, Object... values) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.write(head);
            for (Object v : values) {
                write(out, v);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return ByteBuffer.wrap(bytes.toByteArray());
    }

    /**
     * The tags, big-endian order and fixed four-byte lengths differ from Flutter's standard codec,
     * so these bytes do not match what a Flutter engine sends or reads.
     */
    private static void write(DataOutputStream out, Object v) throws IOException {
        if (v == null || v instanceof Boolean) {
            out.write(v == null ? 0 : (Boolean) v ? 1 : 2);
        } else if (v instanceof Integer) {
            out.write(3);
            out.writeInt((Integer) v);
        } else if (v instanceof Long) {
            out.write(4);
            out.writeLong((Long) v);
        } else if (v instanceof Double) {
            out.write(5);
            out.writeDouble((Double) v);
        } else if (v instanceof String || v instanceof byte[]) {
            byte[] b = v instanceof String ? ((String) v).getBytes(StandardCharsets.UTF_8) : (byte[]) v;
            out.write(v instanceof String ? 6 : 7);
            out.writeInt(b.length);
            out.write(b);
        } else if (v instanceof List) {
            out.write(8);
            out.writeInt(((List<?>) v).size());
            for (Object e : (List<?>) v) {
                write(out, e);
            }
        } else if (v instanceof Map) {
            out.write(9);
            out.writeInt(((Map<?, ?>) v).size());
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                write(out, e.getKey());
                write(out, e.getValue());
            }
        } else {
            // Flutter's codec also accepts types such as Float, Short and typed arrays, which are
            // rejected here.
            throw new IllegalArgumentException("Unsupported value: " + v);
        }
    }

    private static Object read(ByteBuffer b) {
        byte tag = b.get();
        switch (tag) {
            case 0: return null;
            case 1: return true;
            case 2: return false;
            case 3: return b.getInt();
            case 4: return b.getLong();
            case 5: return b.getDouble();
            case 6:
            case 7: {
                byte[] a = new byte[b.getInt()];
                b.get(a);
                return tag == 6 ? new String(a, StandardCharsets.UTF_8) : a;
            }
            case 8: {
                int n = b.getInt();
                List<Object> list = new ArrayList<>(n);
                for (int i = 0; i < n; i++) {
                    list.add(read(b));
                }
                return list;
            }
            case 9: {
                int n = b.getInt();
                Map<Object, Object> map = new HashMap<>();
                for (int i = 0; i < n; i++) {
                    map.put(read(b), read(b));
                }
                return map;
            }
            default: throw new IllegalArgumentException("Unknown tag " + tag);
        }
    }
}
