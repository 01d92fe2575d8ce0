/*
 * Accepts only names that start with a fixed dotted prefix and ignores the directory argument.
 */
package app.storage;

import java.io.File;
import java.io.FilenameFilter;

public class FileNameFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String name) {
        return name.startsWith(".flurryagent.");
    }
}
