/*
 * Method channel handler for text-processing calls. queryTextActions maps each activity that
 * accepts a plain-text ACTION_PROCESS_TEXT intent to its label. processTextAction always replies
 * with an error, and any other method reports not implemented.
 */
package handlers;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import app.plugin.MultiHandler;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.util.HashMap;
import java.util.Map;

/** Lists the activities that can process plain text. */
public class ProcessTextHandler implements MethodChannel.MethodCallHandler {
    private final Object owner;

    public ProcessTextHandler(Object owner, int kind) {
        this.owner = owner;
    }

    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "ProcessText.queryTextActions": {
                // The owner must be a MultiHandler whose fieldA holds the PackageManager.
                PackageManager pm = (PackageManager) ((MultiHandler) owner).fieldA;
                Map<String, String> actions = new HashMap<>();
                Intent intent = new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain");
                for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
                    // The map is keyed by activity class name, so two activities with the same
                    // name keep only the later label.
                    actions.put(info.activityInfo.name, info.loadLabel(pm).toString());
                }
                result.success(actions);
                break;
            }
            case "ProcessText.processTextAction":
                // No activity is held here, so this call replies with error code "error" and does
                // nothing else.
                result.error("error", "No Activity attached", null);
                break;
            default:
                result.notImplemented();
        }
    }
}
