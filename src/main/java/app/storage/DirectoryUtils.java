/*
 * Makes sure a file's parent directory exists, returning true when there is no parent, when it
 * already exists, or when mkdirs succeeds.
 */
package app.storage;

import java.io.File;

public final class DirectoryUtils {
    public static boolean ensureParentDirectory(File f) {
        File parent = f.getParentFile();
        return parent == null || parent.isDirectory() || parent.mkdirs();
    }
}
