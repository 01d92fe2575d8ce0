/*
 * Stateless class that exposes one shared DEFAULT instance.
 */
package messaging;

public final class KeyEventCodec {
    public static final KeyEventCodec DEFAULT = new KeyEventCodec();
}
