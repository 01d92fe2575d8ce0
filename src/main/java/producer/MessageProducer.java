package producer;

import java.io.InputStream;

/**
 * Pull-based source of message streams.
 */
public interface MessageProducer {
    /** The next message, or null when none is left. */
    InputStream next();
}
