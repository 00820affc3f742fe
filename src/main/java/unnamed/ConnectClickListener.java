package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.view.View;

import com.elnovel.dnssetter.Activities.MainActivity;

public class ConnectClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ConnectClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.vpnManager != null && activity.vpnManager.isConnected()) {
            activity.vpnManager.disconnect();
            return;
        }
        // prepare gives null once the user has allowed this app's VPN: the result is then OK at once.
        Intent consent = VpnService.prepare(activity);
        if (consent != null)
            activity.startActivityForResult(consent, 0);
        else
            activity.onActivityResult(0, Activity.RESULT_OK, null);
    }
}
