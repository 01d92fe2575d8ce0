// Stand-in for Flutter's MethodCall: a method name with its arguments.
package io.flutter.plugin.common;

import java.util.Map;
import org.json.JSONObject;

public class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments == null) {
            return null;
        }
        if (arguments instanceof Map) {
            return (T) ((Map<?, ?>) arguments).get(key);
        }
        Object value = ((JSONObject) arguments).opt(key);
        return value == JSONObject.NULL ? null : (T) value;
    }
}
