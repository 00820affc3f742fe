package unnamed;

import android.app.admin.DeviceAdminReceiver;

/** The app's device admin (res/xml/device_admin): while active, the app cannot be uninstalled. */
public class AdminReceiver extends DeviceAdminReceiver {
}
