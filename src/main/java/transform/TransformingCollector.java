/*
 * Flow collector that maps each emitted value through the mapper and forwards the result to the
 * downstream collector. It returns the downstream's emit result, so any suspension propagates to
 * the caller.
 */
package transform;

import functions.ValueMapper;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public class TransformingCollector implements FlowCollector<Object> {
    private final FlowCollector<Object> downstream;
    private final ValueMapper mapper;
    private final int kind;

    public TransformingCollector(FlowCollector<Object> downstream, ValueMapper mapper, int kind) {
        this.downstream = downstream;
        this.mapper = mapper;
        this.kind = kind;
    }

    @Override
    public Object emit(Object value, Continuation<? super Unit> c) {
        // Only kind 1 is handled; any other kind fails on the first emission rather than at
        // construction.
        if (kind != 1) {
            throw new IllegalArgumentException("kind " + kind);
        }
        return downstream.emit(mapper.map(value), c);
    }
}
