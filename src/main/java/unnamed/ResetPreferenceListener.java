/*
 * Clears the saved server list through the settings activity's DnsStore, so the next load falls
 * back to the bundled list, and confirms with a toast.
 */
package unnamed;

import android.preference.Preference;
import android.widget.Toast;

import com.elnovel.dnssetter.Activities.SettingsActivity;
import com.nxtlvltech.dnschanger.R;

/** Restores the default server list; the preference itself never stays checked. */
public class ResetPreferenceListener implements Preference.OnPreferenceChangeListener {
    public final SettingsActivity activity;

    public ResetPreferenceListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        activity.dnsStore.resetServers();
        Toast.makeText(activity, R.string.toast_server_list_reset, Toast.LENGTH_SHORT).show();
        // Returning false makes the framework drop the new value, while the reset above has
        // already happened.
        return false;
    }
}
