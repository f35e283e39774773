/*
 * Keeps a shared CtxLocation's current position up to date from a Google Play services
 * LocationClient. The client is built in onCreate, connected in onStart and disconnected in
 * onStop. On connect, the last known fix is written to CtxLocation. If there is no fix and device
 * location is off, a resolver dialog is shown once. While CtxLocation is in follow-user mode, the
 * fragment asks for high-accuracy updates, and each update is written back as the current
 * position. initialize must be called before the fragment starts, because onConnected dereferences
 * ctxLocation.
 */
package com.lorvivik.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.IntentSender;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.lorvivik.fragments.dlg.LocationServicesResolver;
import com.renleto.core.data.ServiceAreaIndex;
import com.renleto.core.data.geo.LatLng;
import com.renleto.core.prefs.CtxLocation;
import com.renleto.core.util.Check;
import com.renleto.core.util.Strings;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.inject.Injector;

import java.util.HashMap;

import rx.Subscription;
import rx.functions.Action1;

public class LocationFragment extends Fragment implements GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener, LocationListener {

    protected ServiceAreaIndex svcAreaIdx;

    /**
     * Request code for the resolution started in onConnectionFailed; the result comes back through
     * the host activity's onActivityResult.
     */
    private static final int REQUEST_CONN_FAILURE_RESOLUTION = 9100;
    private static final String TAG_LOCATION_SVC_RESOLVER = "locationSvcResolver";
    /**
     * Key in subscriptions for the CtxLocation change subscription; putting again under this key
     * replaces the stored reference.
     */
    private final static int SUB_LOCATION_UPDATE = 1;

    private CtxLocation ctxLocation;
    private LocationClient locationClient;
    /**
     * Set once the resolver dialog has been shown, so it appears at most once; it is saved in
     * onSaveInstanceState so a recreated fragment does not show it again.
     */
    private boolean locationSvcResolverShown = false;
    /**
     * Subscriptions keyed by the SUB_ constants, so onDisconnected can unsubscribe all of them.
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, Subscription> subscriptions = new HashMap<Integer, Subscription>();

    public LocationFragment() {
    }

    /**
     * Injects dependencies and starts listening to CtxLocation changes, then returns this so it
     * can be chained after the constructor.
     */
    public LocationFragment initialize(CtxLocation ctxLoc, Injector inj) {

        inj.injectMembers(this); // Satisfy @Inject dependencies of this fragment

        ctxLocation = ctxLoc;
        Subscription s1 = ctxLocation.asObservable().subscribe(new Action1<String>() {
            public void call(String str) {
                // Only the "followUserMode" key triggers a reaction; other change notifications
                // from CtxLocation are ignored.
                if (str.equals("followUserMode")) {
                    onChangeFollowUserMode();
                }
            }
        });
        subscriptions.put(SUB_LOCATION_UPDATE, s1);

        return this;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This fragment is both the connection and the failure listener; the client is only
        // created here and connects later, in onStart.
        locationClient = new LocationClient(getActivity(), this, this);
        if (savedInstanceState != null) {
            locationSvcResolverShown = savedInstanceState.getBoolean(State.LOCATION_SVC_RESOLVER_SHOWN);
        }
    }

    public void onStart() {
        super.onStart();
        locationClient.connect();
    }

    public void onStop() {
        super.onStop();
        // Updates are removed only while connected, because the client requires a live connection
        // for removeLocationUpdates.
        if (locationClient.isConnected()) {
            locationClient.removeLocationUpdates((com.google.android.gms.location.LocationListener)this);
            locationClient.disconnect();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(State.LOCATION_SVC_RESOLVER_SHOWN, locationSvcResolverShown);
    }

    /**
     * If Play services offer a resolution, its activity is launched with
     * REQUEST_CONN_FAILURE_RESOLUTION; otherwise the error code goes to Check.failed.
     */
    public void onConnectionFailed(ConnectionResult rslt) {
        if (rslt.hasResolution()) {
            try {
                rslt.startResolutionForResult(getActivity(), REQUEST_CONN_FAILURE_RESOLUTION);
            }
            catch (IntentSender.SendIntentException e) {
                Check.failed(e.getMessage());
            }
        }
        else {
            Check.failed("LocationClient failed w/ error code: " + rslt.getErrorCode());
        }
    }

    public void onConnected(Bundle data) {
        // onChangeFollowUserMode returns early while the client is disconnected, so a follow mode
        // set before connecting only takes effect here.
        if (ctxLocation.isFollowUserMode()) {
            onChangeFollowUserMode();
        }
        // getLastLocation returns null when no fix is cached, for example right after location is
        // switched on.
        Location loc = locationClient.getLastLocation();
        if (loc != null) {
            LatLng pnt = new LatLng(loc.getLatitude(),loc.getLongitude());
            ctxLocation.setCurrentPosition(pnt);
        }
        else {
            // NOTE: Inform the user if location services are unavailable:
            Activity ctx = getActivity();
            // getActivity() is null once the fragment is detached, so nothing is shown then.
            if (ctx != null && !locationEnabled(ctx)
                    && !locationSvcResolverShown ) {

                FragmentManager mgr = ctx.getFragmentManager();
                // An existing dialog with the same tag is reused rather than stacking a second
                // instance.
                DialogFragment frg = (DialogFragment)mgr.findFragmentByTag(TAG_LOCATION_SVC_RESOLVER);
                if (frg == null) {
                    frg = new LocationServicesResolver();
                }
                frg.show(mgr, TAG_LOCATION_SVC_RESOLVER);

                locationSvcResolverShown = true;
            }
        }
    }

    /**
     * On KitKat and later, LOCATION_MODE other than OFF counts as enabled, and a missing setting
     * leaves it false; on older systems, any non-blank LOCATION_PROVIDERS_ALLOWED list counts as
     * enabled.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private boolean locationEnabled(Activity ctx) {
        boolean enabled = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                int code = Settings.Secure.getInt(ctx.getContentResolver(), Settings.Secure.LOCATION_MODE);
                if (code != Settings.Secure.LOCATION_MODE_OFF) {
                    enabled = true;
                }
            } catch (Settings.SettingNotFoundException e) { }
        }
        else {
            String providers = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            if (!Strings.isBlank(providers)) {
                enabled = true;
            }
        }
        return enabled;
    }

    /**
     * This also ends the CtxLocation subscription made in initialize, so follow-mode changes are
     * no longer observed after a disconnect.
     */
    public void onDisconnected() {
        for (Subscription s : subscriptions.values()) {
            if (!s.isUnsubscribed()) {
                s.unsubscribe();
            }
        }
    }

    /**
     * Starts or stops updates to match the current follow mode; it does nothing while the client
     * is missing or not connected.
     */
    public void onChangeFollowUserMode() {
        if (locationClient == null || !locationClient.isConnected()) {
            return;
        }
        if (ctxLocation.isFollowUserMode()) {
            LocationRequest req = LocationRequest.create();
            req.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // 15000 ms is 15 seconds; with the fastest interval set to the same value, fixes
            // arrive no more often than every 15 s.
            req.setInterval(15000L);
            req.setFastestInterval(15000L);
            locationClient.requestLocationUpdates(req, (com.google.android.gms.location.LocationListener) this);
        }
        else {
            locationClient.removeLocationUpdates((com.google.android.gms.location.LocationListener)this);
        }
    }

    /**
     * Each fix becomes a LatLng and overwrites the current position in ctxLocation.
     */
    public void onLocationChanged(Location location) {
        LatLng pos = new LatLng(location.getLatitude(), location.getLongitude());
        ctxLocation.setCurrentPosition(pos);
    }

    /**
     * Holds the Bundle key for the saved resolver flag.
     */
    private class State {
        private final static String LOCATION_SVC_RESOLVER_SHOWN = "locSvcResShown";
    }
}
