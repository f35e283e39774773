/*
 * Links work specs that require a CONNECTED network type to the shared network-state tracker
 * obtained through Trackers.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import androidx.work.NetworkType;

public class ConnectivityConstraintController extends ConstraintController<NetworkState> {
    public ConnectivityConstraintController(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    boolean b(WorkSpec spec) {
        return spec.constraints.getRequiredNetworkType() == NetworkType.CONNECTED;
    }

    @Override
    boolean c(NetworkState state) {
        // c returns true when the state is disconnected and, on API 26 and up, also when d()
        // returns false.
        if (Build.VERSION.SDK_INT < 26) {
            return !state.isConnected();
        } else {
            return !state.isConnected() || !state.d();
        }
    }
}
