/*
 * Exposes a preferences API over a binary messenger by reflection. setUp registers one channel for
 * each abstract interface method, named after the method plus an optional suffix. Each handler
 * parses the JSON arguments, converts them with arg, invokes the matching api method and replies
 * with a one-element array. PrefEncoding results are expanded into an object. A null api registers
 * a null handler on every channel.
 */
package sharedprefs;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.lang.reflect.*;
import java.nio.ByteBuffer;
import java.util.*;
import messaging.BinaryMessenger;
import org.json.*;

public interface SharedPreferencesAsyncApi {
    void setBoolean(String key, boolean value, PreferencesOptions o);
    void setString(String key, String value, PreferencesOptions o);
    void setLong(String key, long value, PreferencesOptions o);
    void setDouble(String key, double value, PreferencesOptions o);
    void setEncodedStringList(String key, String value, PreferencesOptions o);
    void setStringList(String key, List<String> value, PreferencesOptions o) throws IOException;
    String getString(String key, PreferencesOptions o);
    Boolean getBoolean(String key, PreferencesOptions o);
    Long getLong(String key, PreferencesOptions o);
    Double getDouble(String key, PreferencesOptions o);
    List<String> getStringList(String key, PreferencesOptions o);
    PrefEncoding getStringListResult(String key, PreferencesOptions o);
    void clear(List<String> allowList, PreferencesOptions o);
    Map<String, Object> getAll(List<String> allowList, PreferencesOptions o);
    List<String> getKeys(List<String> allowList, PreferencesOptions o);

    // Message: UTF-8 JSON array of the arguments. Reply: [result] or [error, message].
    static void setUp(BinaryMessenger messenger, SharedPreferencesAsyncApi api, String messageChannelSuffix) {
        // An empty suffix leaves names unchanged; suffix "a" turns a name ending in "getString"
        // into one ending in "getString.a".
        String suffix = messageChannelSuffix.isEmpty() ? "" : "." + messageChannelSuffix;
        for (Method m : SharedPreferencesAsyncApi.class.getDeclaredMethods()) {
            // Skips the non-abstract members, such as the static setUp and arg and any synthetic
            // lambda bodies, so only the fifteen API methods get channels.
            if (!Modifier.isAbstract(m.getModifiers())) continue;
            messenger.setMessageHandler("sharedprefs.SharedPreferencesAsyncApi." + m.getName() + suffix, api == null ? null : (message, reply) -> {
                JSONArray out = new JSONArray();
                try {
                    JSONArray a = new JSONArray(UTF_8.decode(message).toString());
                    Object[] args = new Object[a.length()];
                    // Arguments are passed by position, so the sender must order them like the
                    // Java parameters; a wrong count or type makes invoke throw, and that becomes
                    // an error reply.
                    for (int i = 0; i < args.length; i++) args[i] = arg(a.get(i));
                    Object r = m.invoke(api, args);
                    // A PrefEncoding becomes an object with jsonEncodedValue and type fields; any
                    // other result, null included, goes through JSONObject.wrap.
                    out.put(r instanceof PrefEncoding p
                            ? new JSONObject().put("jsonEncodedValue", JSONObject.wrap(p.jsonEncodedValue())).put("type", p.type())
                            : JSONObject.wrap(r));
                } catch (Throwable e) {
                    // Unwrapping InvocationTargetException makes the reply name the api method's
                    // own exception, not the reflection wrapper; the reply array is replaced by
                    // the two-element error form.
                    Throwable t = e instanceof InvocationTargetException ? e.getCause() : e;
                    out = new JSONArray().put(t.getClass().getSimpleName()).put(t.getMessage());
                }
                // Because every Throwable is caught, each message gets exactly one reply.
                reply.reply(ByteBuffer.wrap(out.toString().getBytes(UTF_8)));
            });
        }
    }

    // invoke widens JSON ints to long and double.
    private static Object arg(Object v) throws JSONException {
        // Any JSON object is taken as PreferencesOptions; isNull is true for both an absent and a
        // null fileName, so either gives null.
        if (v instanceof JSONObject j) return new PreferencesOptions(j.isNull("fileName") ? null : j.getString("fileName"));
        // JSON null becomes Java null, and other scalars pass through unchanged.
        if (!(v instanceof JSONArray a)) return v == JSONObject.NULL ? null : v;
        List<String> list = new ArrayList<>();
        // Any JSON array is read as a list of strings, element by element.
        for (int i = 0; i < a.length(); i++) list.add(a.getString(i));
        return list;
    }
}
