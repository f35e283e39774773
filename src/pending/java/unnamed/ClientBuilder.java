/*
 * Builder whose a method ignores the options argument and returns a new ServiceClient from the
 * context, looper, settings and both connection callbacks.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

final class ClientBuilder extends com.google.android.gms.common.api.a_2.a_3
{
   ClientBuilder()
   {
   }

   @Override
   public final com.google.android.gms.common.api.a_2.f_2 a(Context context, Looper looper, ClientSettingsData clientSettings, Object options, ConnectionCallback connectionCallback, ConnectionFailureListener failureListener)
   {

      return new ServiceClient(context, looper, clientSettings, connectionCallback, failureListener);
   }
}
