package unnamed

import android.content.Context
import android.net.ConnectivityManager

object NetworkHelper {
    /** Whether the device has a connected network now. */
    @Suppress("DEPRECATION")
    fun isConnected(context: Context): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
}
