/*
 * Exercises several unrelated roles under Robolectric, each through one public call, and prints
 * what comes back: a CMAC over one block, a preferences write and read-back, a handshake request
 * built for a ws URI, token removal by work spec id, and a stats dump built from a permission
 * request. The steps share no state except the application context, so they can be reordered
 * freely.
 */
package app.example;

import android.content.Context;
import app.platform.WrapperHandler;
import app.plugin.MultiHandler;
import app.plugin.WorkKey;
import app.storage.ConfigHolder;
import java.net.URI;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import listcodec.ListEncoder;
import messaging.BinaryMessenger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import permission.PermissionRequest;
import sharedprefs.PreferencesOptions;

/** Runs a few roles of different areas as a caller would and prints what they return (Robolectric is the host). */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        // One lowercase hex formatter is reused both to parse inputs and to format outputs.
        HexFormat hex = HexFormat.of();
        ConfigHolder cmac = new ConfigHolder(hex.parseHex("2b7e151628aed2a6abf7158809cf4f3c"));
        System.out.println("crypto  AES-CMAC(6bc1bee2...) = "
                + hex.formatHex(cmac.computeAesCmac(hex.parseHex("6bc1bee22e409f96e93d7e117393172a"), 16)));

        // Robolectric supplies the application context that the preferences holder needs.
        Context ctx = RuntimeEnvironment.getApplication();
        // This stub drops every send and handler registration, so the preferences holder can be
        // built without a platform channel.
        BinaryMessenger messenger = new BinaryMessenger() {
            public void send(String channel, java.nio.ByteBuffer message, BinaryReply callback) {}
            public void setMessageHandler(String channel, BinaryMessageHandler handler) {}
        };
        ConfigHolder prefs = new ConfigHolder(messenger, ctx, new ListEncoder());
        PreferencesOptions options = new PreferencesOptions("example");
        // The list and the double are both written under the same options, so getAll below reads
        // them back together.
        prefs.setStringList("colours", List.of("red", "green"), options);
        prefs.setDouble("ratio", 1.5, options);
        System.out.println("prefs   getAll = " + prefs.getAll(null, options));

        ConfigHolder socket = new ConfigHolder(0);
        // The handshake holder's fields are assigned directly before buildHandshake is called.
        socket.primary = "dGhlIHNhbXBsZSBub25jZQ==";
        socket.secondary = URI.create("ws://localhost:8080/chat");
        socket.tertiary = new HashMap<String, String>();
        System.out.print("net     handshake:\n" + new String(socket.buildHandshake()));

        MultiHandler tokens = new MultiHandler(5);
        // Two keys share the work spec id "sync" but differ in generation, so the removal below
        // matches on the id alone.
        tokens.tokenFor(new WorkKey("sync", 0));
        tokens.tokenFor(new WorkKey("sync", 1));
        System.out.println("work    tokens removed for \"sync\" = " + tokens.removeByWorkSpecId("sync").size());

        PermissionRequest request = new PermissionRequest();
        // Entries alternate name then value: two pairs in all.
        request.namesAndValues.addAll(List.of("camera", "granted", "location", "denied"));
        System.out.print("stats   dump:\n" + new WrapperHandler(request));
    }
}
