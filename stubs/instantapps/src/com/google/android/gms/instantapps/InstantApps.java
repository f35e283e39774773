// Stand-in for Play services' instant-app install prompt (no registry the build reaches serves it).
// The app always runs installed here, never as an instant app, so there is nothing to install.
package com.google.android.gms.instantapps;

import android.app.Activity;
import android.content.Intent;

public final class InstantApps {
    private InstantApps() {
    }

    /** Returns false: no prompt is shown, as for an app that is already installed. */
    public static boolean showInstallPrompt(Activity activity, Intent postInstallIntent, int requestCode, String referrer) {
        return false;
    }
}
