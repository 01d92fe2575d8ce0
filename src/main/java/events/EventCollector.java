package events;

/**
 * Single-method sink that ChannelFlow calls before forwarding each value.
 */
public interface EventCollector {
    void onEvent(Object value);
}
