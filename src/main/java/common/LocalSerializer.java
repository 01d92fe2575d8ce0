/*
 * Converts mutations to and from WriteProto records. The payload is the Java-serialized mutation,
 * stored with a type flag and the key as text. Decoding checks the restored key against that
 * stored path.
 */
package common;

import java.io.*;
import mutation.*;
import proto.WriteProto;

public class LocalSerializer {
    public WriteProto encodeMutation(Mutation m) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(b)) {
            out.writeObject(m);
        } catch (Exception e) {
            // Any serialization failure, such as a non-Serializable field, is rethrown as
            // IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
        // The flag is 1 for PatchMutation and 0 for every other mutation.
        return new WriteProto(m instanceof PatchMutation ? 1 : 0, m.getKey().toString(), b.toByteArray());
    }

    public Mutation decodeMutation(WriteProto p) {
        Mutation m;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(p.payload))) {
            // A payload that is not a Mutation fails this cast inside the try and is also rethrown
            // as IllegalArgumentException.
            m = (Mutation) in.readObject();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        // The comparison uses the same toString form that encodeMutation stored.
        if (!m.getKey().toString().equals(p.documentPath)) throw new IllegalArgumentException("Key mismatch: " + p.documentPath);
        return m;
    }
}
