/*
 * Implemented by the activity hosting PinRequestDialog; it supplies the code and hears each
 * outcome by fragment tag.
 */
package unnamed;

public interface PinProvider {
    String getPinCode();

    void onPinConfirmed(String tag);

    void onPinCancelled(String tag);
}
