package listcodec;

import android.util.Base64;
import java.io.*;
import java.util.*;

public class ListEncoder {
    public String encode(List<String> list) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new ArrayList<>(list));
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    public List<String> decode(String s) {
        // Only ArrayList resolves a class; strings need none.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(s, 0))) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass d) throws IOException, ClassNotFoundException {
                if (!d.getName().equals("java.util.ArrayList")) throw new InvalidClassException(d.getName());
                return super.resolveClass(d);
            }
        }) {
            return (List<String>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
