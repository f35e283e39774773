/*
 * Produces a device metadata identifier string for a Context. Both public entry points fill a
 * ParamsBuilder with a name from BraintreeConfig, and the correlation variant also sets the
 * description. buildMetadataId then runs the c_2 calls with those values and returns the resulting
 * string, or an empty string when it cannot.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import lib.android.paypal.com.magnessdk.InvalidInputException;
import lib.android.paypal.com.magnessdk.a_2;
import lib.android.paypal.com.magnessdk.c_2;
import lib.android.paypal.com.magnessdk.d_2;
import lib.android.paypal.com.magnessdk.e_2;

public class DeviceDataCollector {
    public static String collectDeviceData(Context context) {
        return buildMetadataId(context, new ParamsBuilder()
                .setName(BraintreeConfig.getName(context)));
    }

    public static String buildMetadataId(Context context, ParamsBuilder paramsBuilder) {
        // A null Context returns an empty string before any collector call is made.
        if (context == null) {
            return "";
        }

        try {
            c_2 uniqueApp = c_2.f();
            uniqueApp.g(new d_2.b_2(context)
                    .n(e_2.BRAINTREE)
                    .k(paramsBuilder.isEnabled())
                    .m(a_2.LIVE)
                    .l(paramsBuilder.getName())
                    .j());

            return uniqueApp.e(context, paramsBuilder.getDescription(), paramsBuilder.getExtras()).b();
        } catch (InvalidInputException e) {
            // An InvalidInputException is logged and also becomes an empty string, so callers see
            // the same value as for a null Context.
            Log.e("Exception", "Error fetching client metadata ID. Contact Braintree Support for assistance.", e);
            return "";
        }
    }

    public static String buildMetadataIdForCorrelation(Context context, String correlationId) {
        return buildMetadataId(context, new ParamsBuilder()
                .setName(BraintreeConfig.getName(context))
                .setDescription(correlationId));
    }
}
