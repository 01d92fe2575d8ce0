/*
 * Handles JSON method calls, answering only "Localization.getStringResource" by name lookup among
 * the platform's "android" string resources. Every other method gets a null reply.
 */
package configs;

import android.content.res.Resources;
import app.storage.ComponentHolder;
import channels.MessageHandler;
import org.json.JSONArray;
import org.json.JSONObject;
import support.ReplyAdapter;

/** Answers localization calls with Android's own string resources. */
public class ProcessTextListener implements MessageHandler {
    public ProcessTextListener(ComponentHolder holder, int kind) {
    }

    public void onMessage(Object message, ReplyAdapter reply) {
        JSONObject call = (JSONObject) message;
        if (!"Localization.getStringResource".equals(call.optString("method"))) {
            // Unknown methods receive null rather than an error.
            reply.reply(null);
            return;
        }
        Resources res = Resources.getSystem();
        // getIdentifier returns 0 when no string resource has that name.
        int id = res.getIdentifier(call.optJSONObject("args").optString("key"), "string", "android");
        // The reply is always a one-element array: the string, or JSONObject.NULL for an unknown
        // key.
        reply.reply(new JSONArray().put(id == 0 ? JSONObject.NULL : res.getString(id)));
    }
}
