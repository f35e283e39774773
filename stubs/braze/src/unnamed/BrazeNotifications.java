// Stand-in for the push-messaging SDK's handling of an opened notification (the SDK is not served by
// any registry): it opens the message's deep link ("uri" in the push extras) in this app, or the
// app's launcher screen when the message has none.
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public final class BrazeNotifications {
    private BrazeNotifications() {
    }

    public static void handleNotificationOpened(Context context, Intent intent) {
        Bundle extras = intent.getBundleExtra("extra");
        String uri = extras != null ? extras.getString("uri") : null;
        Intent target;
        if (uri != null && !uri.isEmpty()) {
            target = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(context.getPackageName());
        } else {
            target = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        if (target != null) {
            context.startActivity(target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
