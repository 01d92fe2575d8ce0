/*
 * Contract for reading a value in a given format version from a data stream and writing one back.
 */
package app.storage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public interface ReadCallback {
    Object read(DataInputStream in, int version) throws IOException;

    void write(DataOutputStream out, Object value) throws IOException;
}
