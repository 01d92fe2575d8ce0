/*
 * Interface that exposes a piece of input content: its content URI, clip description, link URI,
 * underlying info object and a permission request.
 */
package inputcontent;

import android.content.ClipDescription;
import android.net.Uri;

public interface ContentInfoSource {
    Uri getContentUri();
    ClipDescription getDescription();
    Uri getLinkUri();
    Object getInputContentInfo();
    void requestPermission();
}
