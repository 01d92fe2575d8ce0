// Stand-in for the profile installer's receiver: the app ships no baseline profile.
package androidx.profileinstaller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import app.platform.WrapperHandler;
import java.io.FileNotFoundException;

public class ProfileInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("androidx.profileinstaller.action.INSTALL_PROFILE".equals(intent.getAction())) {
            new WrapperHandler(this, 9).reportResult(6, new FileNotFoundException("baseline.prof"));
        }
    }
}
