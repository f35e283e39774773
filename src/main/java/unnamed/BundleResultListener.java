/*
 * Callback that receives a result as a String paired with a Bundle.
 */
package unnamed;

import android.os.Bundle;

public interface BundleResultListener {
    void onResult(String str, Bundle bundle);
}
