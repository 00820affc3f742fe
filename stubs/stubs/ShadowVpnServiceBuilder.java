/*
 * Stand-in for Android's VPN device, which Robolectric does not have: establish() gives the
 * read end of a pipe instead of a tun interface, and keeps the DNS servers that the app set on
 * the Builder in dnsServers, as the device would apply them.
 */
package stubs;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.List;

@Implements(VpnService.Builder.class)
public class ShadowVpnServiceBuilder {
    public static List<String> dnsServers;

    @RealObject
    private VpnService.Builder builder;

    @Implementation
    protected ParcelFileDescriptor establish() throws IOException {
        Object config = ReflectionHelpers.getField(builder, "mConfig");
        dnsServers = ReflectionHelpers.getField(config, "dnsServers");
        return ParcelFileDescriptor.createPipe()[0];
    }
}
