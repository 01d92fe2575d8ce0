/*
 * Adapts plain byte streams to a FileSource by wrapping them in data streams; the kind argument is
 * not stored.
 */
package app.storage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import source.FileSource;

/** Runs a FileSource over plain streams; the caller closes them. */
public class Serializer {
    private final FileSource source;

    public Serializer(FileSource source, int kind) {
        this.source = source;
    }

    public Object read(InputStream in) throws IOException {
        return source.read(new DataInputStream(in));
    }

    public void write(OutputStream out, Object obj) throws IOException {
        DataOutputStream data = new DataOutputStream(out);
        source.write(data, obj);
        // The caller's stream stays open, so flushing ensures everything the source wrote has
        // reached it before the method returns.
        data.flush();
    }
}
