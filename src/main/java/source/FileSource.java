/*
 * Reads and writes a value behind a header of name and int version, leaving the body to a
 * ReadCallback. write always stamps the current version. read accepts that version or any older
 * one and hands the file's own version to the callback.
 */
package source;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import app.storage.ReadCallback;

/** A named, versioned record: name and version head the callback's data. */
public class FileSource {
    private final String name;
    private final int version;
    private final ReadCallback callback;

    public FileSource(String name, int version, int kind, ReadCallback callback) {
        this.name = name;
        this.version = version;
        this.callback = callback;
    }

    public Object read(DataInputStream in) throws IOException {
        String fileName = in.readUTF();
        int fileVersion = in.readInt();
        // Rejects a different name or a newer version; for example, current version 3 reads
        // versions 1 to 3 but rejects 4.
        if (!name.equals(fileName) || fileVersion > version) {
            throw new IOException(fileName + " " + fileVersion);
        }
        return callback.read(in, fileVersion);
    }

    public void write(DataOutputStream out, Object value) throws IOException {
        out.writeUTF(name);
        out.writeInt(version);
        callback.write(out, value);
    }
}
