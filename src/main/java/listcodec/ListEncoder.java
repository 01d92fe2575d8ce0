/*
 * Turns a list of strings into a single-line Base64 string through Java serialization, and back
 * again.
 */
package listcodec;

import android.util.Base64;
import java.io.*;
import java.util.*;

public class ListEncoder {
    public String encode(List<String> list) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // Copying into an ArrayList gives a Serializable list, whatever List type the caller
            // passed.
            out.writeObject(new ArrayList<>(list));
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    public List<String> decode(String s) {
        // Stream and class failures become IllegalArgumentException, and Base64.decode throws the
        // same type for malformed input.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(s, 0)))) {
            return (List<String>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
