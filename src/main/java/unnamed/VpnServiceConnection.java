/*
 * Links MainActivity to the bound VPN service. On connect it stores the VpnManager, makes the
 * given callbacks its state listener, runs any pending connect and syncs the UI with the current
 * state. On loss it clears the manager, so callers must check it for null.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elnovel.dnssetter.Activities.MainActivity;

public class VpnServiceConnection implements ServiceConnection {
    public final MainActivity activity;
    public final PinCallbacks listener;

    public VpnServiceConnection(MainActivity activity, PinCallbacks listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast holds for an in-process bind, where the object returned by onBind arrives as
        // is.
        activity.vpnManager = (VpnManager) service;
        activity.vpnManager.listener = listener;
        // A connect asked for before the service was bound runs now.
        if (activity.connectPending)
            activity.connectSelectedServer();
        activity.updateConnectionUi(activity.vpnManager.isConnected());
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.vpnManager = null;
    }
}
