/*
 * Reacts to the device-admin switch. Turning it on starts the system's add-admin screen for
 * AdminReceiver with request code 100. Turning it off removes that admin at once.
 */
package unnamed;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

import com.elnovel.dnssetter.Activities.SettingsActivity;

public class DeviceAdminPreferenceListener implements Preference.OnPreferenceChangeListener {
    public final SettingsActivity activity;

    public DeviceAdminPreferenceListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        ComponentName admin = new ComponentName(activity, AdminReceiver.class);
        // The cast needs newValue to be a Boolean, as a two-state preference supplies.
        if ((Boolean) newValue) {
            activity.startActivityForResult(new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
                    .putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin), 100);
        } else {
            ((DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE)).removeActiveAdmin(admin);
        }
        // The switch change is accepted here in both cases. The outcome of the add-admin screen
        // arrives later in the activity's onActivityResult under code 100.
        return true;
    }
}
