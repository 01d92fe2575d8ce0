/*
 * Flow collector that hands each value first to the EventCollector, then to the downstream emit
 * with the same continuation.
 */
package events;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/** Reports each value to the EventCollector, then passes it on unchanged. */
public class ChannelFlow implements FlowCollector {
    private final FlowCollector downstream;
    private final EventCollector events;

    public ChannelFlow(FlowCollector downstream, EventCollector events) {
        this.downstream = downstream;
        this.events = events;
    }

    @Override
    public Object emit(Object value, Continuation c) {
        // An exception thrown here keeps the value from reaching downstream.
        events.onEvent(value);
        return downstream.emit(value, c);
    }
}
