/*
 * Receives a decoded message together with a reply adapter for answering it.
 */
package channels;

import support.ReplyAdapter;

public interface MessageHandler {
    void onMessage(Object message, ReplyAdapter reply);
}
