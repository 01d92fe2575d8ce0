/*
 * Builds share intents and launches them through the system chooser. share sends plain text.
 * shareFiles turns readable paths into file URIs, picks single or multiple send and a MIME type,
 * and may add text. Both end in start, which adds the subject and launches the chooser.
 */
package helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** Opens the system share sheet for text or files. */
public class ShareLauncher {
    private final Context context;

    public ShareLauncher(Context context) {
        this.context = context;
    }

    public void share(String text, String subject, boolean withResult) {
        start(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), subject);
    }

    public void shareFiles(List<String> paths, List<String> mimeTypes, String text, String subject, boolean withResult) throws IOException {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            File file = new File(path);
            // Every path is checked before anything launches, so one unreadable file aborts the
            // whole share with IOException.
            if (!file.canRead()) {
                throw new IOException("File not readable: " + path);
            }
            uris.add(Uri.fromFile(file));
        }
        // An empty path list takes the multiple-send branch with an empty stream list.
        boolean one = uris.size() == 1;
        String type = mimeTypes != null && new HashSet<>(mimeTypes).size() == 1 ? mimeTypes.get(0) : "*/*";
        Intent intent = new Intent(one ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE).setType(type);
        if (one) {
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        start(intent, subject);
    }

    private void start(Intent intent, String subject) {
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        Intent chooser = Intent.createChooser(intent, null);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context requires a new task, or
            // startActivity throws.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
