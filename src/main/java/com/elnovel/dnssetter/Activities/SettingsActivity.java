/*
 * Shows the general settings screen and attaches change listeners to the PIN, server-list reset
 * and device-admin preferences. PIN state lives in the DnsStore preferences: an on/off flag and
 * the code itself. Whenever the flag is on and PinUtils says a PIN is required, onResume asks for
 * the PIN, and cancelling that dialog closes the screen. When a PIN is cleared or device admin is
 * refused, the stored flag is turned off and the activity is relaunched. Up navigation falls back
 * to the parent activity named in the manifest.
 */
package com.elnovel.dnssetter.Activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.nxtlvltech.dnschanger.R;

import unnamed.DeviceAdminPreferenceListener;
import unnamed.DnsStore;
import unnamed.PinPreferenceListener;
import unnamed.PinProvider;
import unnamed.PinRequestDialog;
import unnamed.PinSettingsCallbacks;
import unnamed.PinUtils;
import unnamed.ResetPreferenceListener;
import unnamed.StringBuilders;

@SuppressWarnings("deprecation")
public class SettingsActivity extends AppCompatPreferenceActivity implements PinSettingsCallbacks, PinProvider {

    public Preference pinPreference;
    public Preference resetPreference;
    public Preference deviceAdminPreference;
    /**
     * Created in onCreate. onResume, getPinCode and the result handlers all read and write
     * preferences through it.
     */
    public DnsStore dnsStore;

    @Override
    public void onPinCodeChanged(String pinCode) {
        // An empty code switches PIN protection off. The activity is then finished and started
        // again with the same intent, so the screen is rebuilt from the stored values.
        if (pinCode.isEmpty()) {
            SharedPreferences.Editor editor = dnsStore.preferences.edit();
            editor.putBoolean("setting_pin_secured_actions", false);
            editor.apply();

            finish();
            startActivity(getIntent());
        } else {
            // A non-empty code is saved as the new PIN, and the PIN session is reset, the same as
            // after a confirmed PIN.
            SharedPreferences.Editor editor = dnsStore.preferences.edit();
            editor.putString("setting_pin_secured_actions_code", pinCode);
            editor.apply();

            PinUtils.resetPinSession(getApplicationContext());
        }
    }

    @Override
    public String getPinCode() {
        // Returns an empty string when no code has been stored.
        return dnsStore.preferences.getString("setting_pin_secured_actions_code", "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 is handled here; every other code is passed to super.
        switch (requestCode) {
            case 100:
                // Device admin is recorded as on only for RESULT_OK. Any other result records it
                // as off and relaunches the screen so the preference shows that state.
                if (resultCode == Activity.RESULT_OK) {
                    SharedPreferences.Editor editor = dnsStore.preferences.edit();
                    editor.putBoolean("setting_device_admin", true);
                    editor.apply();
                } else {
                    SharedPreferences.Editor editor = dnsStore.preferences.edit();
                    editor.putBoolean("setting_device_admin", false);
                    editor.apply();

                    finish();
                    startActivity(getIntent());
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The action bar may be null, so the up arrow is enabled only when one exists.
        ActionBar actionBar = getDelegate().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The preferences must be loaded before the findPreference calls below can find their
        // keys.
        addPreferencesFromResource(R.xml.pref_general);

        dnsStore = new DnsStore(getApplicationContext());

        pinPreference = findPreference("setting_pin_secured_actions");
        pinPreference.setOnPreferenceChangeListener(new PinPreferenceListener(this));

        resetPreference = findPreference("setting_reset_server_list");
        resetPreference.setOnPreferenceChangeListener(new ResetPreferenceListener(this));

        deviceAdminPreference = findPreference("setting_device_admin");
        deviceAdminPreference.setOnPreferenceChangeListener(new DeviceAdminPreferenceListener(this));
    }

    @Override
    public boolean isValidFragment(String fragmentName) {
        // Only the plain PreferenceFragment class name is accepted; every other fragment name is
        // rejected.
        return PreferenceFragment.class.getName().equals(fragmentName);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        int id = item.getItemId();
        // Super runs first. The parent lookup below happens only for the home item and only when
        // super did not handle it.
        boolean result = super.onMenuItemSelected(featureId, item);

        if (id == android.R.id.home) {
            if (!result) {
                Intent parentIntent = NavUtils.getParentActivityIntent(this);
                // With no parent activity declared, an IllegalArgumentException is thrown instead
                // of navigating.
                if (parentIntent == null)
                    throw new IllegalArgumentException(StringBuilders
                            .create("Activity ")
                            .append(getClass().getSimpleName())
                            .append(" does not have a parent activity name specified.")
                            .append(" (Did you forget to add the android.support.PARENT_ACTIVITY <meta-data> ")
                            .append(" element in your manifest?)")
                            .toString());
                navigateUpTo(parentIntent);
            }
            // The home item always reports itself as handled.
            return true;
        }

        return result;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The dialog gets an empty tag. This is fine because onPinCancelled here ignores the tag.
        if (dnsStore.preferences.getBoolean("setting_pin_secured_actions", false) && PinUtils.isPinRequired(getApplicationContext()))
            new PinRequestDialog().show(getFragmentManager(), "");
    }

    @Override
    public void onPinConfirmed(String tag) {
        PinUtils.resetPinSession(getApplicationContext());
    }

    @Override
    public void onPinCancelled(String tag) {
        // Any cancellation closes the settings screen, whatever the dialog's tag.
        finish();
    }
}
