/*
 * Robolectric tests for the settings screen and the PIN flow it controls. They cover setting a
 * PIN, the five-minute session after which MainActivity asks again, and right, wrong and cancelled
 * entries. They also cover resetting the server list, storing the device-admin result and Up
 * navigation. Preference taps call each preference's protected onClick by reflection, as a real
 * tap would, so the registered change listeners run. Time is moved with ShadowSystemClock, which
 * drives the elapsedRealtime that PinUtils measures sessions with.
 */
package com.elnovel.dnssetter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.admin.DevicePolicyManager;
import android.content.SharedPreferences;
import android.support.v4.app.NavUtils;
import android.widget.EditText;

import com.elnovel.dnssetter.Activities.MainActivity;
import com.elnovel.dnssetter.Activities.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import unnamed.DnsStore;
import unnamed.PinUtils;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static SettingsActivity settings() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * Types into the dialog's only view, an EditText, presses OK and lets posted work run.
     */
    private static void enter(AlertDialog dialog, String text) {
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleMainLooper();
    }

    /**
     * Turns the PIN switch on in a new SettingsActivity, enters the code in the new-PIN dialog and
     * returns the preferences to inspect.
     */
    private static SharedPreferences switchPin(String code) {
        SettingsActivity activity = settings();
        ReflectionHelpers.callInstanceMethod(activity.pinPreference, "onClick");
        enter(ShadowAlertDialog.getLatestAlertDialog(), code);
        return activity.dnsStore.preferences;
    }

    private static MainActivity main() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the fragment work started on resume finish, so pinRequest can find a dialog if one
        // was shown.
        idleMainLooper();
        return activity;
    }

    /** After the PIN session has run out, MainActivity's resume shows the request. */
    private static AlertDialog pinRequest(MainActivity activity) {
        // pinAppRequest is the tag the request dialog carries in MainActivity; null means none is
        // showing.
        DialogFragment request = (DialogFragment) activity.getFragmentManager().findFragmentByTag("pinAppRequest");
        return request == null ? null : (AlertDialog) request.getDialog();
    }

    private static MainActivity mainAfterSession() {
        switchPin("1234");
        // Advancing exactly 300000 ms ends the session, because isPinRequired treats elapsed >=
        // SESSION_MILLIS as expired.
        ShadowSystemClock.advanceBy(Duration.ofMillis(PinUtils.SESSION_MILLIS));
        return main();
    }

    @Test
    public void newPinStartsSessionThenMainActivityAsksWhenItRunsOut() {
        SharedPreferences preferences = switchPin("1234");
        assertEquals("1234", preferences.getString("setting_pin_secured_actions_code", ""));
        assertTrue(preferences.getBoolean("setting_pin_secured_actions", false));
        // Setting the code started a session, so a MainActivity opened straight away does not ask.
        assertNull(pinRequest(main()));
        ShadowSystemClock.advanceBy(Duration.ofMillis(PinUtils.SESSION_MILLIS));
        assertNotNull(pinRequest(main()));
    }

    @Test
    public void emptyPinTurnsProtectionOff() {
        assertFalse(switchPin("").getBoolean("setting_pin_secured_actions", true));
    }

    @Test
    public void pinRequestRefusesWrongCodeAndAcceptsRightOne() {
        MainActivity activity = mainAfterSession();
        AlertDialog dialog = pinRequest(activity);
        // A wrong code leaves the dialog open with an error, because OK's listener is attached on
        // show and does not dismiss.
        enter(dialog, "9999");
        assertTrue(dialog.isShowing());
        assertEquals("Wrong PIN code", ((EditText) shadowOf(dialog).getView()).getError().toString());

        enter(dialog, "1234");
        // After the right code the dialog closes and isPinRequired reads false again.
        assertFalse(dialog.isShowing());
        assertFalse(PinUtils.isPinRequired(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cancelledPinRequestFinishesMainActivity() {
        MainActivity activity = mainAfterSession();
        // Cancelling runs PinRequestDialog.onCancel and then onPinCancelled, which the test
        // expects to finish MainActivity.
        pinRequest(activity).cancel();
        idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resetBringsDefaultServersBack() {
        MainActivity activity = main();
        activity.servers.clear();
        // Saving an empty list stores a value, so the defaults cannot come back unless reset
        // removes it.
        activity.dnsStore.saveServers(activity.servers);
        ReflectionHelpers.callInstanceMethod(settings().resetPreference, "onClick");
        assertEquals(4, new DnsStore(activity).loadServers().size());
    }

    @Test
    public void deviceAdminRequestResultIsStored() {
        SettingsActivity activity = settings();
        // Turning the admin switch on makes DeviceAdminPreferenceListener start the add-admin
        // intent with request code 100.
        ReflectionHelpers.callInstanceMethod(activity.deviceAdminPreference, "onClick");
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
        assertEquals(100, request.requestCode);

        // OK should store true and a cancel false; each default passed to getBoolean is the
        // opposite value, so a missing key fails the assert.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(activity.dnsStore.preferences.getBoolean("setting_device_admin", false));
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertFalse(activity.dnsStore.preferences.getBoolean("setting_device_admin", true));
    }

    @Test
    public void upGoesBackToMainActivity() {
        SettingsActivity activity = settings();
        // Newer Android's PreferenceActivity takes Up as Back; older ones go to the manifest's parent.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        // The manifest's parent for SettingsActivity must be MainActivity.
        assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityIntent(activity).getComponent().getClassName());
    }
}
