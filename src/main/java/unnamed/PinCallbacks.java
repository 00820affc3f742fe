package unnamed;

/** Told of each VPN state change by VpnManager. */
public interface PinCallbacks {
    void onVpnStateChanged(VpnState state);
}
