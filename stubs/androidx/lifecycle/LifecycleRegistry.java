// Stand-in for androidx LifecycleRegistry: moves each observer to its state one event at a time.
package androidx.lifecycle;

import java.lang.ref.WeakReference;
import java.util.*;

public class LifecycleRegistry extends Lifecycle {
    private final WeakReference<LifecycleOwner> owner;
    private final Map<LifecycleObserver, Object[]> observers = new LinkedHashMap<>();
    private State state = State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner provider) { owner = new WeakReference<>(provider); }

    @Override
    public void addObserver(LifecycleObserver observer) {
        Object[] entry = {Lifecycling.lifecycleEventObserver(observer), state == State.DESTROYED ? state : State.INITIALIZED};
        if (observers.putIfAbsent(observer, entry) == null) sync(entry);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) { observers.remove(observer); }

    @Override
    public State getCurrentState() { return state; }

    /**
     * Runs on any thread with no check, unlike androidx's LifecycleRegistry, which by default
     * throws when called off the main thread.
     */
    public void handleLifecycleEvent(Event event) {
        state = event.getTargetState();
        for (Object[] entry : new ArrayList<>(observers.values())) sync(entry);
    }

    private void sync(Object[] entry) {
        for (State s; (s = (State) entry[1]) != state; ) {
            Event e = s.compareTo(state) < 0 ? Event.upFrom(s) : Event.downFrom(s);
            entry[1] = e.getTargetState();
            ((LifecycleEventObserver) entry[0]).onStateChanged(owner.get(), e);
        }
    }
}
