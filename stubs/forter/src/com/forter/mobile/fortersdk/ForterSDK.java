// Stand-in for the fraud-prevention SDK (not served by any registry): it keeps the events the app
// tracks on this device instead of sending them.
package com.forter.mobile.fortersdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.forter.mobile.fortersdk.interfaces.IForterSDK;
import com.forter.mobile.fortersdk.models.ForterAccountIDType;
import com.forter.mobile.fortersdk.models.TrackType;

import java.util.ArrayList;
import java.util.List;

public final class ForterSDK implements IForterSDK {
    private static final ForterSDK INSTANCE = new ForterSDK();

    /** The events tracked so far, as "TYPE" or "TYPE data". */
    public final List<String> events = new ArrayList<>();
    private String accountUid;

    public static IForterSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing in this stub. The real SDK is set up here with the site and mobile ids before
     * it tracks anything.
     */
    @Override
    public void init(Application application, String siteId, String mobileUid) {
    }

    @Override
    public void setAccountUID(ForterAccountIDType type, String accountUid) {
        this.accountUid = accountUid;
    }

    @Override
    public synchronized void trackAction(TrackType type) {
        events.add(type.name());
    }

    @Override
    public synchronized void trackAction(TrackType type, String data) {
        events.add(type.name() + " " + data);
    }

    @Override
    public Application.ActivityLifecycleCallbacks getActivityLifecycleCallbacks() {
        return new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle bundle) { }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle bundle) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        };
    }
}
