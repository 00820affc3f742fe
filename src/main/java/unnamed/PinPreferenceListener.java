/*
 * When the PIN switch turns on, asks for a new numeric code in a dialog that closes only through
 * OK. The typed text, which may be empty, goes to the activity's onPinCodeChanged. Turning the
 * switch off just accepts the change.
 */
package unnamed;

import android.app.AlertDialog;
import android.preference.Preference;
import android.text.InputType;
import android.widget.EditText;

import com.elnovel.dnssetter.Activities.SettingsActivity;
import com.nxtlvltech.dnschanger.R;

public class PinPreferenceListener implements Preference.OnPreferenceChangeListener {
    public final SettingsActivity activity;

    public PinPreferenceListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if ((Boolean) newValue) {
            final EditText pinInput = new EditText(activity);
            pinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            // setCancelable(false) disables Back and outside taps, leaving OK as the only way out.
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.pin_new)
                    .setView(pinInput)
                    .setCancelable(false)
                    .setPositiveButton(R.string.action_ok, (dialog, which) -> activity.onPinCodeChanged(pinInput.getText().toString()))
                    .show();
        }
        return true;
    }
}
