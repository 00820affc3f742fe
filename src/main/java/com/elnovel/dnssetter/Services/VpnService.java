/*
 * Runs the local VPN. connect builds an interface from a server map's title and its
 * space-separated dns addresses, and disconnect closes it. Each step is reported as a VpnState
 * through the VpnManager binder that the app holds, while the system gets the platform binder.
 * Whether a connection is up is read only from vpnInterface being non-null, so connect and
 * disconnect keep that field and connectedServer in step.
 */
package com.elnovel.dnssetter.Services;

import android.content.Intent;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Map;

import unnamed.VpnManager;
import unnamed.VpnState;

/** A local VPN whose only setting that matters is its DNS servers: those of the chosen entry. */
public class VpnService extends android.net.VpnService {
    /**
     * Created with the service and returned by onBind for every bind without the VpnService
     * action, so each app-side bind gets this same object.
     */
    public final VpnManager vpnManager = new VpnManager(this);
    public ParcelFileDescriptor vpnInterface;

    @Override
    public IBinder onBind(Intent intent) {
        // The system binds with the VpnService action and must get super's binder.
        if (SERVICE_INTERFACE.equals(intent.getAction()))
            return super.onBind(intent);
        return vpnManager;
    }

    public void connect(Map<String, Object> server) {
        vpnManager.setState(VpnState.CONNECTING);
        try {
            // The session is named after the entry's title, and the interface gets one fixed /32
            // address and no routes.
            Builder builder = new Builder()
                    .setSession((String) server.get("title"))
                    .addAddress(InetAddress.getByName("10.111.222.1"), 32);
            for (String address : ((String) server.get("dns")).split("\\s+"))
                builder.addDnsServer(InetAddress.getByName(address));
            vpnInterface = builder.establish();
        } catch (IOException | RuntimeException e) {
            vpnInterface = null;
        }
        if (vpnInterface == null) {
            vpnManager.setState(VpnState.DISCONNECTED);
            return;
        }
        // connectedServer is filled before CONNECTED is reported, so a listener reacting to that
        // state can read it.
        vpnManager.connectedServer = server;
        vpnManager.setState(VpnState.CONNECTED);
    }

    public void disconnect() {
        vpnManager.setState(VpnState.DISCONNECTING);
        try {
            if (vpnInterface != null)
                vpnInterface.close();
        } catch (IOException ignored) {
        }
        // Cleared even if close threw, so isConnected reads false afterwards.
        vpnInterface = null;
        vpnManager.connectedServer = null;
        vpnManager.setState(VpnState.DISCONNECTED);
    }

    @Override
    public void onRevoke() {
        // Runs disconnect before super, so the listener sees DISCONNECTING and DISCONNECTED when
        // the platform revokes the VPN.
        disconnect();
        super.onRevoke();
    }
}
