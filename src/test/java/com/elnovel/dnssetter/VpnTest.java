/*
 * Robolectric tests for connecting and disconnecting through MainActivity, with a real VpnService
 * instance whose binder is registered for bindService. They cover the consent path, where the
 * connect waits for the bind, a connect with no server selected, disconnecting, and a server whose
 * settings the stubbed builder refuses. The stub shadow records the DNS servers the builder
 * receives, so the tests can compare them.
 */
package com.elnovel.dnssetter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;

import com.elnovel.dnssetter.Activities.MainActivity;
import com.elnovel.dnssetter.Services.VpnService;
import com.nxtlvltech.dnschanger.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import java.util.Arrays;

import stubs.ShadowVpnServiceBuilder;

@RunWith(RobolectricTestRunner.class)
public class VpnTest {
    private MainActivity activity;

    @Before
    public void bindableService() {
        // onBind with a plain Intent lacks the VpnService action, so it returns the VpnManager,
        // which bindService then hands to VpnServiceConnection.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), VpnService.class),
                Robolectric.setupService(VpnService.class).onBind(new Intent()));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void connectFirstServerWithPermission() {
        // A null prepare result means consent was already given, so ConnectClickListener calls
        // onActivityResult with OK directly.
        ShadowVpnService.setPrepareResult(null);
        // Selects the first default entry.
        activity.serverList.performItemClick(null, 0, 0);
        activity.connectButton.performClick();
        idleMainLooper();
    }

    @Test
    public void consentThenPendingConnectUsesTheServersDns() {
        activity.serverList.performItemClick(null, 0, 0);
        activity.connectButton.performClick();
        // No prepare result is set here, and the test expects a consent activity to be started for
        // a result.
        Intent consent = shadowOf(activity).getNextStartedActivityForResult().intent;

        // Not bound yet: the connect waits for the binding that the result starts.
        assertNull(activity.vpnManager);
        shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, null);
        idleMainLooper();
        // The entry's two space-separated addresses reach the builder in order.
        assertEquals(Arrays.asList("1.1.1.1", "1.0.0.1"), ShadowVpnServiceBuilder.dnsServers);
        assertEquals("Connected (Cloudflare)", activity.statusText.getText().toString());
        // A connected state colors the status view with colorSuccess.
        assertEquals(activity.getColor(R.color.colorSuccess), ((ColorDrawable) activity.statusView.getBackground()).getColor());
        assertEquals("Disconnect", activity.connectButton.getText().toString());
    }

    @Test
    public void connectWithoutServerToasts() {
        ShadowVpnService.setPrepareResult(null);
        // Consent is given but nothing is selected, so the test expects the select-a-server toast
        // instead of a connection.
        activity.connectButton.performClick();
        assertEquals(activity.getString(R.string.action_select_server), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void disconnectBringsBackDisconnected() {
        connectFirstServerWithPermission();
        assertEquals("Disconnect", activity.connectButton.getText().toString());
        // A click while connected goes to VpnManager.disconnect, which reports DISCONNECTING and
        // then DISCONNECTED.
        activity.connectButton.performClick();
        assertEquals("Disconnected", activity.statusText.getText().toString());
        assertEquals("Connect", activity.connectButton.getText().toString());
        assertEquals(activity.getColor(R.color.colorPrimary), ((ColorDrawable) activity.statusView.getBackground()).getColor());
    }

    @Test
    public void refusedVpnSettingsLeaveItDisconnected() {
        // The stub builder is expected to refuse this address, so connect ends with no interface
        // and reports DISCONNECTED without setting connectedServer.
        activity.servers.get(0).put("dns", "0.0.0.0");
        connectFirstServerWithPermission();
        assertNull(activity.vpnManager.connectedServer);
        assertEquals("Disconnected", activity.statusText.getText().toString());
    }
}
