/*
 * Record that wraps a single untyped serializer object; its equality and hashing follow that
 * object.
 */
package holder;

public record SerializerHolder(Object serializer) {
}
