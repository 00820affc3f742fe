package unnamed;

/** What PinRequestDialog asks of the activity that shows it. */
public interface PinProvider {
    String getPinCode();

    void onPinConfirmed(String tag);

    void onPinCancelled(String tag);
}
