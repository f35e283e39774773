/*
 * A static entry point that hands SDK configuration to the given SdkModule, passing every argument
 * through unchanged and in the same order.
 */
package unnamed;

import android.app.Application;

import com.ixlarix.android.sdk.ArriveConfig;

import okhttp3.OkHttpClient;

public final class SdkConfigFactory {
   /**
    * The private constructor leaves provide as the only way in.
    */
   private SdkConfigFactory() {
   }

   public static ArriveConfig provide(SdkModule instance, Application application, NetworkSettings networkSettings,
         String clientId, String clientSecret, String userAgent, OkHttpClient okHttpClient) {
      return instance.provideSdkConfig(application, networkSettings, clientId, clientSecret, userAgent, okHttpClient);
   }
}
