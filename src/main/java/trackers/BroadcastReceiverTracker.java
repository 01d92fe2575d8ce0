/*
 * Tracks a constraint through system broadcasts. Subclasses supply the intent filter and turn each
 * received intent into a state update. The receiver is registered on the application context when
 * tracking starts and unregistered when it stops.
 */
package trackers;

import android.content.*;

public abstract class BroadcastReceiverTracker extends ConstraintTracker {
    private final Context context;
    /**
     * One receiver instance is reused, so stopTracking unregisters the same object that
     * startTracking registered.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) { onBroadcastReceive(intent); }
    };

    protected BroadcastReceiverTracker(Context context, Object initialState) {
        super(initialState);
        this.context = context.getApplicationContext();
    }

    public abstract IntentFilter getIntentFilter();

    public abstract void onBroadcastReceive(Intent intent);

    @Override
    protected void startTracking() { context.registerReceiver(receiver, getIntentFilter()); }

    @Override
    protected void stopTracking() { context.unregisterReceiver(receiver); }
}
