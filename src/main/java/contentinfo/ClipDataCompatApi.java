package contentinfo;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

/**
 * Wraps a platform InputContentInfo built from a content URI, its description and a link URI.
 */
public class ClipDataCompatApi {
    public final InputContentInfo info;

    public ClipDataCompatApi(Uri contentUri, ClipDescription description, Uri linkUri) {
        info = new InputContentInfo(contentUri, description, linkUri);
    }
}
