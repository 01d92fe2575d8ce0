/*
 * Maps each activity lifecycle callback to a fixed event number, from 0 for created to 6 for
 * save-state. It then forwards that number to every listener in the singleton holder's aux list.
 * The constructor's holder argument is not kept, and dispatch always reads the singleton instead.
 */
package app.storage;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;

/** Forwards lifecycle events to the shared holder's MemoryListeners. */
public class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    public ActivityCallbacks(ComponentHolder holder) {
    }

    /**
     * The list is copied while its lock is held, and listeners are called only after the lock is
     * released. A listener can therefore add or remove listeners during a callback without a
     * ConcurrentModificationException, and no lock is held while it runs.
     */
    private void dispatch(Activity activity, int event) {
        ArrayList listeners = (ArrayList) ComponentHolder.getInstance().aux;
        Object[] copy;
        synchronized (listeners) {
            copy = listeners.toArray();
        }
        // Every element must be a MemoryListener; any other object makes the cast throw
        // ClassCastException.
        for (Object listener : copy) {
            ((MemoryListener) listener).onLifecycleEvent(activity, event);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle state) {
        dispatch(activity, 0);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        dispatch(activity, 1);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        dispatch(activity, 2);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        dispatch(activity, 3);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        dispatch(activity, 4);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        dispatch(activity, 5);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle state) {
        dispatch(activity, 6);
    }
}
