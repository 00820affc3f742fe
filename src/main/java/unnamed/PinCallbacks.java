/*
 * Receives each VpnState that VpnManager.setState reports; VpnServiceConnection installs it as the
 * manager's listener.
 */
package unnamed;

public interface PinCallbacks {
    void onVpnStateChanged(VpnState state);
}
