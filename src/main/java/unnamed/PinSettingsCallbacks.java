/*
 * Takes the code typed into PinPreferenceListener's new-PIN dialog.
 */
package unnamed;

public interface PinSettingsCallbacks {
    void onPinCodeChanged(String pinCode);
}
