/*
 * Extends the beacon consumer contract with the context, service bind and unbind calls, and
 * connect callback that a beacon service host supplies.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

public interface BeaconServiceHost extends org.altbeacon.beacon.BeaconConsumer {
    Context getApplicationContext();
    boolean bindService(Intent intent, ServiceConnection connection, int flags);
    void unbindService(ServiceConnection connection);
    void onBeaconServiceConnect();
}
