package unnamed;

import android.content.Context;
import android.os.SystemClock;

/** A PIN session lasts SESSION_MILLIS after the last confirmed (or newly set) code. */
public class PinUtils {
    public static final long SESSION_MILLIS = 5 * 60 * 1000;
    public static final String KEY_SESSION_START = "pin_session_start";

    public static boolean isPinRequired(Context context) {
        long elapsed = SystemClock.elapsedRealtime()
                - new DnsStore(context).preferences.getLong(KEY_SESSION_START, -SESSION_MILLIS);
        // A negative time means the device restarted since: the session is over.
        return elapsed < 0 || elapsed >= SESSION_MILLIS;
    }

    public static void resetPinSession(Context context) {
        new DnsStore(context).preferences.edit().putLong(KEY_SESSION_START, SystemClock.elapsedRealtime()).apply();
    }
}
