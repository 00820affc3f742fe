package unnamed;

/** MainActivity.onVpnStateChanged switches on the ordinal: keep this order. */
public enum VpnState {
    CONNECTING, CONNECTED, DISCONNECTING, DISCONNECTED
}
