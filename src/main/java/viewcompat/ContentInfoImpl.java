/*
 * Read access to content info along with its flags and source.
 */
package viewcompat;

import android.view.ContentInfo;

public interface ContentInfoImpl {
    ContentInfo getContent();

    int getFlags();

    int getSource();
}
