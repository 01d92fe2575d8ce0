/*
 * Flow collector that passes each emitted value through QueuedEvents.map before handing it, with
 * the same continuation, to the downstream collector.
 */
package collectors;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import queue.QueuedEvents;

public class MappedCollector implements FlowCollector {
    private final FlowCollector downstream;
    private final QueuedEvents events;

    public MappedCollector(FlowCollector downstream, QueuedEvents events, int kind) {
        this.downstream = downstream;
        this.events = events;
    }

    @Override
    public Object emit(Object value, Continuation c) {
        // Returns the downstream result as is, so a suspension marker propagates to the caller.
        return downstream.emit(events.map(value), c);
    }
}
