/*
 * connect and disconnect forward to the service, and isConnected reads the service's interface
 * field. setState relays a state only when a listener has been set and drops it otherwise.
 */
package unnamed;

import android.os.Binder;

import com.elnovel.dnssetter.Services.VpnService;

import java.util.Map;

/** What VpnService.onBind hands to the app: connects, disconnects and reports each state. */
public class VpnManager extends Binder {
    public final VpnService service;
    public PinCallbacks listener;
    /**
     * Set by the service only after a successful connect, and cleared on disconnect.
     */
    public Map<String, Object> connectedServer;

    public VpnManager(VpnService service) {
        this.service = service;
    }

    public void connect(Map<String, Object> server) {
        service.connect(server);
    }

    public void disconnect() {
        service.disconnect();
    }

    public boolean isConnected() {
        return service.vpnInterface != null;
    }

    public void setState(VpnState state) {
        if (listener != null)
            listener.onVpnStateChanged(state);
    }
}
