// Stand-in for the fraud-prevention SDK's client interface.
package com.forter.mobile.fortersdk.interfaces;

import android.app.Application;

import com.forter.mobile.fortersdk.models.ForterAccountIDType;
import com.forter.mobile.fortersdk.models.TrackType;

public interface IForterSDK {
    void init(Application application, String siteId, String mobileUid);

    void setAccountUID(ForterAccountIDType type, String accountUid);

    void trackAction(TrackType type);

    void trackAction(TrackType type, String data);

    Application.ActivityLifecycleCallbacks getActivityLifecycleCallbacks();
}
