/*
 * Runs the main map screen: it turns the part of the map not covered by the header and footer into
 * geographic areas, and on each camera change decides which service areas, neighborhoods, garages
 * and street segments to show. Garages and segments are fetched by async download tasks; these are
 * tracked per Token in the task list, and their results go into the overlay store. Model events
 * from the location and parking contexts, and content events from the overlay store, come in
 * through Rx subscriptions kept in one map. Injection happens in onAttach, and initialize must
 * supply both models before onActivityCreated. Camera-driven loading waits until both the service
 * area index and the neighborhood index have loaded. Marker taps either show popups or move the
 * camera.
 */
package com.lorvivik.fragments.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.lorvivik.App;
import com.lorvivik.R;
import com.lorvivik.activities.BpActivity;
import com.lorvivik.activities.GarageDetailApt;
import com.lorvivik.activities.GarageDetailDly;
import com.lorvivik.activities.GarageDetailMly;
import com.lorvivik.activities.GarageListing;
import com.lorvivik.activities.MainScreen;
import com.lorvivik.activities.Upgrade;
import com.lorvivik.billing3.IBillingService;
import com.lorvivik.billing3.Upgrades;
import com.lorvivik.config.IDataViewabilityPolicy;
import com.lorvivik.db.INeighborhoods;
import com.lorvivik.db.IServiceAreas;
import com.lorvivik.overlays.DrawableAttributes;
import com.lorvivik.overlays.ExtraInfo;
import com.lorvivik.overlays.IMarkerOptBldr;
import com.lorvivik.overlays.MarkerOptLastSearchBldr;
import com.lorvivik.overlays.MarkerOptMaskBldr;
import com.lorvivik.overlays.OverlayStore;
import com.lorvivik.overlays.PopupGaragePositioner;
import com.lorvivik.overlays.PopupPositioner;
import com.lorvivik.overlays.PopupStarPositioner;
import com.lorvivik.util.Alert;
import com.lorvivik.views.GaragePopupView;
import com.lorvivik.views.StarPopupView;
import com.renleto.core.IOrgConfig;
import com.renleto.core.Urls;
import com.renleto.core.api.Api;
import com.renleto.core.api.IHttpApi;
import com.renleto.core.data.GarageDly;
import com.renleto.core.data.IGarage;
import com.renleto.core.data.Neighborhood;
import com.renleto.core.data.NeighborhoodIndex;
import com.renleto.core.data.Segment;
import com.renleto.core.data.ServiceArea;
import com.renleto.core.data.ServiceAreaIndex;
import com.renleto.core.data.extra.GarageList;
import com.renleto.core.data.extra.ParkingSites;
import com.renleto.core.data.extra.Token;
import com.renleto.core.data.geo.Area;
import com.renleto.core.data.geo.LatLng;
import com.renleto.core.enums.DoEvent;
import com.renleto.core.enums.MapMode;
import com.renleto.core.enums.RateStructure;
import com.renleto.core.prefs.CtxLocation;
import com.renleto.core.prefs.CtxParkingSites;
import com.renleto.core.tasks.DownloadGaragesAsyncTask;
import com.renleto.core.tasks.DownloadStreetParkingAsyncTask;
import com.renleto.core.tasks.IApiTaskCallbacks;
import com.renleto.core.tasks.TaskExtras;
import com.renleto.core.tasks.TaskList;
import com.renleto.core.tracking.ITracker;
import com.renleto.core.tracking.Variables;
import com.renleto.core.types.Pair;
import com.renleto.core.util.Check;
import com.renleto.core.util.Maybe;
import com.renleto.core.util.ToggleOnce;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Serves as the map's listener for camera changes, marker taps, info window taps and map taps, and
 * as the callback for the download tasks. The List<?> payload is cast per API in
 * onHttpRequestSuccess.
 */
public class MainMapFragment extends
    MapFragment implements
    IMapFragment,
    GoogleMap.OnCameraChangeListener,
    GoogleMap.CancelableCallback,
    GoogleMap.OnInfoWindowClickListener,
    GoogleMap.OnMarkerClickListener,
    GoogleMap.OnMapClickListener, 
    IApiTaskCallbacks<List<?>> {

    @Override
    public int getHeight() {
        // Size comes from the fragment's root view, so it is only meaningful once that view exists
        // and has been laid out. Before layout it reads 0.
        return this.getView().getHeight();
    }

    @Override
    public int getWidth() {
        return this.getView().getWidth();
    }

    @Override
    public int getLeft() {
        // Offsets are relative to the view's parent, as View.getLeft and getTop report them.
        return this.getView().getLeft();
    }

    @Override
    public int getTop() {
        return this.getView().getTop();
    }

    /**
     * Returns the screen pixels that show map content. Example: a 1080x1920 map with a 200 px
     * header and a 300 px footer gives Rect(0, 200, 1080, 1620). In full screen mode the whole
     * view is used.
     */
    private Rect getVisibleMapRectangle(Activity ctx) {
        Rect rect;

        if (!ctxParkingSites.isFullScreenMap()) {                       
            // header and footer cover part of the map
            View vwHeader = ctx.findViewById(R.id.ms_frgHeader);
            View vwFooter = ctx.findViewById(R.id.ms_frgFooter);
            // left, top, right, bottom
            Point pntNe = new Point(getWidth(), vwHeader.getHeight());
            Point pntSw = new Point(0, getHeight() - vwFooter.getHeight());    
            // Rect takes left, top, right, bottom. The SW point supplies left and bottom, and the
            // NE point supplies right and top.
            rect = new Rect(pntSw.x, pntNe.y, pntNe.x, pntSw.y);            
        } else {
            // full screen map
            rect = new Rect(0, 0, getWidth(), getHeight());
        }
        return rect;
    } 
    
    /**
     * Passed to LatLng.translateX/translateY in calcAirportAreaAdj. The left and right edges move
     * by this amount, and the top moves by twice it.
     */
    private static final int DFLT_APT_AREA_EXPAND_FT = 128;
    
    /**
     * Widens the visible area through Area.expand, using the default city zoom level and the
     * current zoom. The result is the request area for downloads and neighborhoods, and the area
     * used to pick the viewable service areas when results arrive.
     */
    public Area getMapAreaExpanded(Activity ctx) {
        Area area = getMapAreaVisible(ctx);
        return area.expand(orgCfg.getDefaultCityZoomLevel(), getZoomLevel());
    }

    /**
     * Projects the corners of the unobstructed strip into coordinates. It relies on the header and
     * footer views being laid out, because their heights set the strip.
     */
    public Area getMapAreaVisible(Activity ctx) {
        Area area;
        
        if (!ctxParkingSites.isFullScreenMap()) {
            // header and footer cover part of the map
            View vwHeader = ctx.findViewById(R.id.ms_frgHeader);
            View vwFooter = ctx.findViewById(R.id.ms_frgFooter);

            Point pntNe = new Point(getWidth(), vwHeader.getHeight());
            Point pntSw = new Point(0, getHeight() - vwFooter.getHeight());

            LatLng ne = this.fromScreenLocation(pntNe);
            LatLng sw = this.fromScreenLocation(pntSw);
            // Area takes longitude before latitude for each corner: SW first, then NE.
            area = new Area(sw.longitude, sw.latitude, ne.longitude, ne.latitude);
        }
        else {            
            // full screen map
            VisibleRegion region = getMap().getProjection().getVisibleRegion();
            LatLngBounds b = region.latLngBounds;
            area = new Area(b.southwest.longitude, b.southwest.latitude, b.northeast.longitude, b.northeast.latitude);
        }
        return area;
    }
    
    /**
     * Like getMapAreaVisible, but the strip is widened by half a marker width on each side and
     * extended down by a full marker height. A marker positioned just outside the strip whose
     * drawable still reaches into it therefore counts as visible. The top edge is not extended.
     */
    public Area getMapAreaVisibleWithMarkerGutters(Activity ctx) {
        Point pntNe, pntSw;
        
        if (!ctxParkingSites.isFullScreenMap()) {
            // header and footer cover part of the map
            View vwHeader = ctx.findViewById(R.id.ms_frgHeader);
            View vwFooter = ctx.findViewById(R.id.ms_frgFooter);
            pntNe = new Point(getWidth(), vwHeader.getHeight());
            pntSw = new Point(0, getHeight() - vwFooter.getHeight());
        }
        else {
            // full screen map
            pntNe = new Point(getWidth(), 0);
            pntSw = new Point(0, getHeight());
        }
                
        Pair<Integer, Integer> wxh = DrawableAttributes.getStandardMarkerPixelDimensions(ctx);
        // Example: a 61x90 px marker gives dx = ceil(30.5) = 31. On a 1080 px wide map with the
        // strip ending at y=1620, NE.x becomes 1111, SW.x becomes -31 and SW.y becomes 1710.
        Double dx = Math.ceil((double)wxh.first / 2.0);
        Point pntNeGutter = new Point((pntNe.x + dx.intValue()), pntNe.y);
        Point pntSwGutter = new Point(pntSw.x - dx.intValue(), (pntSw.y + wxh.second));
        
        LatLng ne = this.fromScreenLocation(pntNeGutter);
        LatLng sw = this.fromScreenLocation(pntSwGutter);
        return new Area(sw.longitude, sw.latitude, ne.longitude, ne.latitude);
    }
    
    @Override
	public LatLng getMapCenter() {
		GoogleMap map = getMap();
        com.google.android.gms.maps.model.LatLng latLng = null;
        if (map != null)
            latLng = map.getCameraPosition().target;
        return new LatLng(latLng);
    }

    @Override
    public Float getZoomLevel() {
        GoogleMap map = getMap();
        Float zoom = null;
        if (map != null)
            zoom = map.getCameraPosition().zoom;
        return zoom;
    }

    /**
     * Asks the overlay store whether any NA garage markers lie inside the currently visible strip.
     */
    public boolean isDisplayingNAMarkers() {        
        Area a = getMapAreaVisible(getActivity());
        return overlayStore.holdsVisibleNAGarageMarkers(a);
    }

    public boolean isDisplayingMeteredMarkers() {
        Area a = getMapAreaVisible(getActivity());
        return overlayStore.holdsVisibleMeteredGarageMarkers(a);
    }

    /**
     * Upgrades are held by the Application object, which is expected to be an App.
     */
    private Upgrades getUpgrades() {
        App app = (App) getActivity().getApplication();
        return app.getUpgrades();
    }

    /**
     * Moves the camera instantly to the destination, but only when follow user mode is off. Before
     * the service area index has loaded, zoom is picked by location type alone. Once loaded, the
     * closest intersecting service area both shapes the camera update and becomes the nominal
     * service area.
     */
    public void moveToDestination(CtxLocation ctxLoc) {
        GoogleMap map = getMap();
        if (map != null && !ctxLoc.isFollowUserMode()) {    
	        CameraUpdate update = null;
	        
	        LatLng destination = ctxLoc.getDestination();
	        
	        if (svcAreaIdx == null) {
	        	// service area index not loaded yet, use approximate zoom levels
	        	update = mkDestCameraUpdateApproximate(destination, ctxParkingSites.getLocationType());
	        } else {	        	
	        	Maybe<ServiceArea> msa = svcAreaIdx.getClosestIntersectingServiceArea(destination);	            
	        	// The body runs for the service area the Maybe holds. When it holds nothing,
	        	// update stays null and the fallback below applies.
	        	for (ServiceArea sa : msa) {
	        		update = mkDestCameraUpdatePrecise(destination, sa);
	        		ctxLocation.setNominalServiceArea(Maybe.just(sa), ctxParkingSites, DoEvent.IfChanged);	                	
	        	} 
	        	// destination lies in no service area
	        	if (update == null) {
	        		// newLatLng only pans, so the current zoom is kept.
	        		update = CameraUpdateFactory.newLatLng(destination.toMapsLatLng());
	        	}
	        }
	        map.moveCamera(update);                
    	}
    }
    
    /**
     * Centers on the point. Type A uses the configured apt zoom level, and every other type uses
     * the city zoom level.
     */
    private CameraUpdate mkDestCameraUpdateApproximate(LatLng pnt, ServiceArea.Type saType) {
		CameraUpdate update;
		
    	if (saType == ServiceArea.Type.A) {
    		int dfltZoom = orgCfg.getDefaultAptZoomLevel();
    		update = CameraUpdateFactory.newLatLngZoom(pnt.toMapsLatLng(), dfltZoom);
    	}
    	else {
    		int dfltZoom = orgCfg.getDefaultCityZoomLevel();
    		update = CameraUpdateFactory.newLatLngZoom(pnt.toMapsLatLng(), dfltZoom);
    	}
    	
		return update;
    }
    
    /**
     * Pixel padding passed to CameraUpdateFactory.newLatLngBounds, so fitted areas don't touch the
     * map's edges.
     */
    private static final int DEFAULT_PADDING = 8;
    
    /**
     * For a type A service area, the whole garages area is fitted into view. For other types, the
     * camera centers on the point at city zoom. The bounds-only form of newLatLngBounds needs the
     * map to be laid out when the update is applied.
     */
    private CameraUpdate mkDestCameraUpdatePrecise(LatLng pnt, ServiceArea sa) {
    	CameraUpdate update;
    	
    	if (sa.getType() == ServiceArea.Type.A) {
    		Area area = sa.getGaragesArea();
    		update = CameraUpdateFactory.newLatLngBounds(area.toLatLngBounds(), DEFAULT_PADDING);
    	}
    	else {    		
    		int dfltZoom = orgCfg.getDefaultCityZoomLevel();
    		update = CameraUpdateFactory.newLatLngZoom(pnt.toMapsLatLng(), dfltZoom);
    	}
 
    	return update;
    }

    /**
     * Used for currentPosition events. In follow user mode the camera animates to the latest
     * position, or a short toast appears when no position is known.
     */
    public void moveToCurrentPosition(CtxLocation ctxLoc) {
        final GoogleMap map = getMap();
        if (map != null && ctxLoc.isFollowUserMode()) {
            Maybe<LatLng> pos = ctxLoc.getCurrentPosition();
            pos.accept(new Maybe.Visitor<LatLng, Void>() {
                @Override
                public Void onSome(LatLng latLng) {
                    CameraUpdate update = CameraUpdateFactory.newLatLng(latLng.toMapsLatLng());
                    map.animateCamera(update);
                    return null;
                }
                @Override
                public Void onNothing() {
                    Toast.makeText(getActivity(), R.string.no_current_location,
                            Toast.LENGTH_SHORT)
                            .show();
                    return null;
                }
            });
        }
    }

    /**
     * Used for followUserMode events. Without the purchased carmode upgrade, and unless the config
     * grants paid features for free, turning the mode on centers the map once and then switches
     * the mode off again. With access, the my-location layer follows the mode. Turning the mode
     * off without access does nothing here.
     */
    public void toggleFollowUserMode(CtxLocation ctxLoc) {
        if (getUpgrades().isPurchased("carmode") != Upgrades.PurchaseState.Purchased &&
                !orgCfg.allowsAccessToPaidFunctionalityForFree()) {
            // Without car mode the map is centered on the current position once
            // and follow user mode is switched off again.
            if (ctxLoc.isFollowUserMode()) {
                // Reads the ctxLocation field. It is the same object initSubscriptions passes in
                // as ctxLoc.
                Maybe<LatLng> pos = ctxLocation.getCurrentPosition();
                pos.accept(new Maybe.Visitor<LatLng, Void>() {
                    @Override
                    public Void onSome(LatLng latLng) {
                        CameraUpdate update = CameraUpdateFactory.newLatLng(latLng.toMapsLatLng());
                        getMap().animateCamera(update);
                        // leave follow user mode after the current event has been handled
                        Handler handler1 = new Handler();
                        handler1.post(new Runnable() {
                            @Override
                            public void run() {
                                ctxLocation.setFollowUserMode(false);
                            }
                        });
                        return null;
                    }
                    @Override
                    public Void onNothing() {
                        Toast.makeText(getActivity(), R.string.no_current_location,
                                Toast.LENGTH_SHORT)
                                .show();
                        return null;
                    }
                });
            }
        } else {
            // With car mode the map shows the user's location while following the user.
            final GoogleMap map = getMap();
            if (ctxLoc.isFollowUserMode()) {
                Maybe<LatLng> pos = ctxLocation.getCurrentPosition();
                pos.accept(new Maybe.Visitor<LatLng, Void>() {
                    @Override
                    public Void onSome(LatLng latLng) {
                        CameraUpdate update = CameraUpdateFactory.newLatLng(latLng.toMapsLatLng());
                        getMap().animateCamera(update);
                        // The layer is enabled only when a position exists. In onNothing it keeps
                        // its previous state.
                        map.setMyLocationEnabled(true);
                        return null;
                    }
                    @Override
                    public Void onNothing() {
                        Toast.makeText(getActivity(), R.string.no_current_location,
                                Toast.LENGTH_SHORT)
                                .show();
                        return null;
                    }
                });
            } else {
                // When follow user mode is turned off, the blue location layer is hidden again.
                map.setMyLocationEnabled(false);
            }
        }
    }

    /**
     * Replaces the last-search star marker, so this method keeps at most one on the map. The
     * NullPointerException catch covers getMap() returning null before the map is ready.
     */
    public void drawStarMarker(CtxLocation ctxLoc) {
        if (starMarker != null)
            starMarker.remove();
        MarkerOptLastSearchBldr bldr = new MarkerOptLastSearchBldr(getActivity(), ctxLoc);
        try {
            starMarker = getMap().addMarker(bldr.build());
        }
        catch (java.lang.NullPointerException npe) {
            // map not available, no star marker
        }
    }

    @Inject
    private ITracker tracker;
    @Inject
    private IHttpApi api;	    
    @Inject
    private IOrgConfig orgCfg;
    
    /**
     * Tracks download tasks by Token and API. recordRelease is called on start and recordReceipt
     * on success or failure. isEmpty drives the loading indicator. cancelAll runs in onDestroy and
     * onSaveInstanceState.
     */
    @Inject
    private TaskList runningTasks;
    /**
     * Both models are set only by initialize. onActivityCreated checks that this happened before
     * anything else uses them.
     */
    private CtxParkingSites ctxParkingSites;
    private CtxLocation ctxLocation;

    /**
     * Dialog shown through Alert.show when a garage or segment download fails, under
     * TAG_ALERT_DLG.
     */
    @Inject
    @Named("Alert")
    private DialogFragment alertDlg;	
    private static final String TAG = MainMapFragment.class.getSimpleName();
    private static final String TAG_ALERT_DLG = TAG + ".alertDlg";

    @Inject
    private Check check;	
    
    @Inject
    private INeighborhoods tblNeighborhoods;
    /**
     * Null until the neighborhood index subscription delivers. onCameraChange and onMapModeChange
     * do nothing until then.
     */
    protected NeighborhoodIndex nbrhoodIdx;

    @Inject
    private IServiceAreas tblServiceAreas;
    /**
     * Null until the service area index subscription delivers. moveToDestination falls back to
     * approximate zoom while it is null.
     */
    protected ServiceAreaIndex svcAreaIdx;
    /**
     * Keys into subscriptions; each subscription has its own slot. Putting a second Subscription
     * under the same key drops the earlier one from the map, and onDestroy would then no longer
     * unsubscribe it.
     */
    private static final int SUB_INIT_SVCAREA_IDX = 3;
    private static final int SUB_INIT_NBRHOOD_IDX = 4;

    @Inject
    private IDataViewabilityPolicy dataViewPolicy;        

	private static final int SUB_LOCATION_MODEL = 1;
	private static final int SUB_PARKING_MODEL = 2;			// also controls map mode
    private static final int SUB_STORE_CONTENT_CHANGED = 5;

    @SuppressLint("UseSparseArrays")
	private HashMap<Integer,Subscription> subscriptions = new HashMap<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host activity must be a BpActivity, otherwise the cast throws. All @Inject fields
        // stay null until injectMembers runs here.
        BpActivity bpActivity = (BpActivity) activity;
        bpActivity.getInjector().injectMembers(this);
    }


    // wait until svcAreaIdx _and_ nbhoodIdx are initialized
    private ToggleOnce awaitSvcAreaIdx = new ToggleOnce();
    /**
     * onCameraChange turns on the toggle for whichever index is missing first. When that index
     * arrives with its toggle on, the toggle goes off and the camera logic runs again. Trace with
     * both missing: the service area toggle goes on. The service area index arrives, and the
     * replay finds neighborhoods missing, so the neighborhood toggle goes on. The neighborhood
     * index arrives, and the second replay loads data.
     */
    private ToggleOnce awaitNbhdIdx = new ToggleOnce();
    
    /**
     * Must be called by the host activity before onActivityCreated. Both index loads start
     * asynchronously and deliver on the main thread, so the index fields are only written there.
     */
    public void initialize(CtxParkingSites pp, CtxLocation ctxLoc) {
        this.ctxParkingSites = pp;
        this.ctxLocation = ctxLoc;

        Subscription svcAreaSub = tblServiceAreas.indexAll(Api.Io.Async).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ServiceAreaIndex>() {
            @Override
            public void call(ServiceAreaIndex idx) {
                // The index is assigned before the toggle check so the replayed onCameraChange can
                // see it.
                svcAreaIdx = idx;
                if (awaitSvcAreaIdx.isOn()) {
                	awaitSvcAreaIdx.turnOff();
                    // onCameraChange ignores its argument, so null is enough to replay it.
                    onCameraChange(null);
                }
            }
        });
        subscriptions.put(SUB_INIT_SVCAREA_IDX, svcAreaSub);

        Subscription nbrhdSub = tblNeighborhoods.indexAll(Api.Io.Async).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<NeighborhoodIndex>() {
            @Override
            public void call(NeighborhoodIndex nIdx) {
                nbrhoodIdx = nIdx;
                if (awaitNbhdIdx.isOn()) {
                	awaitNbhdIdx.turnOff();
                    onCameraChange(null);
                }
            }
        });
        subscriptions.put(SUB_INIT_NBRHOOD_IDX, nbrhdSub);
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
        // The order matters here. Models are checked first, subscriptions come before map setup,
        // and initMap needs ctxLocation. A fresh start moves to the destination, while a restored
        // state skips both this move and the initial zoom in initMap.
        super.onActivityCreated(savedInstanceState);
        
    	check.expect(ctxParkingSites != null, "set the model in the parent activity");
        
        initSubscriptions();
        
        initMap(ctxLocation, savedInstanceState);
        drawStarMarker(ctxLocation);
        
        if (savedInstanceState == null) {
            moveToDestination(ctxLocation);
        }                        
    }
	
    @Override
    public void onDestroy() {
        // Pending downloads are cancelled first. Then every stored subscription still live is
        // unsubscribed, including index loads that have not delivered.
        super.onDestroy();
        
        runningTasks.cancelAll();    
    	
	    for(Subscription s : subscriptions.values()) {
	        if (!s.isUnsubscribed()) {
	            s.unsubscribe();
	        }
	    }	    
    }

    @Override
    public void onResume() {
        // A non-null maskMarker means a garage popup was open when the fragment paused, so its
        // view is shown again.
        super.onResume();
        if (maskMarker != null) {
            getActivity().findViewById(R.id.ms_vwGaragePopup).setVisibility(View.VISIBLE);
        }
    }    

    @Override
    public void onSaveInstanceState (Bundle outState) {
        super.onSaveInstanceState(outState);
        
        // Cancelling here keeps in-flight downloads from reporting back after the state has been
        // saved.
        runningTasks.cancelAll();
    }
	
	/**
	 * Set by displayTransientMarkerMask when a garage marker is tapped. hidePopups removes it and
	 * sets it back to null, so a non-null value marks an open garage popup.
	 */
	private Marker maskMarker;
	private Marker starMarker;
	
	/**
	 * Turns off indoor, traffic and building layers and the rotate and tilt gestures. Registering
	 * this fragment as the camera listener is what starts all camera-driven data loading. The
	 * initial zoom is applied only on a fresh start. Any type other than C uses the apt zoom,
	 * while type C or a missing parking model uses the city zoom. zoomTo keeps the current target.
	 */
	private void initMap(CtxLocation ctxLoc, Bundle savedInstanceState) {            
        GoogleMap map = getMap();
        
        if (map != null) {

            map.setIndoorEnabled(false);
            map.setTrafficEnabled(false);
            map.setBuildingsEnabled(false);

            // disable rotate and tilt gestures
            UiSettings settings = map.getUiSettings();
            settings.setRotateGesturesEnabled(false);
            settings.setTiltGesturesEnabled(false);
                        	                    
            // Register callbacks.
            map.setOnCameraChangeListener(this);
            map.setOnInfoWindowClickListener(this);
            map.setOnMarkerClickListener(this);
            map.setOnMapClickListener(this);
        	
            if (savedInstanceState == null) {
                float zoom;
                if (ctxParkingSites != null && ctxParkingSites.getLocationType() != ServiceArea.Type.C)
                    zoom = orgCfg.getDefaultAptZoomLevel();
                else
                    zoom = orgCfg.getDefaultCityZoomLevel();
                map.moveCamera(CameraUpdateFactory.zoomTo(zoom));
            }
            // We set the location state to the same one as the map setting.
            map.setMyLocationEnabled(ctxLoc.isFollowUserMode());
        }        
	}

	private void initSubscriptions() {	        
        // Location events are dispatched by name. destination moves the camera and redraws the
        // star, followUserMode toggles the mode, and currentPosition recenters. Other names are
        // ignored.
        Subscription locationSub = ctxLocation.asObservable().subscribe(new Action1<String>() {
            @Override
            public void call(String eventName) {
            	if (eventName.equals("destination")) {
                    moveToDestination(ctxLocation);
                    drawStarMarker(ctxLocation);
                } else if (eventName.equals("followUserMode")) {
                    toggleFollowUserMode(ctxLocation);
                } else if (eventName.equals("currentPosition")) {
                    moveToCurrentPosition(ctxLocation);
                }
            }
        });
        subscriptions.put(SUB_LOCATION_MODEL, locationSub);
        
        // Parking model events are dispatched by name. Comparing with the constant first means a
        // null event name just matches nothing.
        Subscription parkingSub = ctxParkingSites.asObservable().subscribe(new Action1<String>() {
            @Override
            public void call(String arg) {
                if ("rateStructure".equals(arg)) {
                    onRateStructureChange();
                } else if ("interval".equals(arg)) {
                    onIntervalChange();
                } else if ("mapMode".equals(arg)) {
                    onMapModeChange();
                } else if ("requiredAmenities".equals(arg)) {
                    onFilterChange();
                }
            }
        });
        subscriptions.put(SUB_PARKING_MODEL, parkingSub);
        
        // The overlay store reports each content change with a Boolean, which decides which
        // controls are shown.
        Subscription overlaySub = overlayStore.asObservable().subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean holds) {
                onOverlayStoreContentChanged(holds);
            }
        });
        subscriptions.put(SUB_STORE_CONTENT_CHANGED, overlaySub);        
    }


	@Override
	public void onCameraChange(CameraPosition pos) {
        if (svcAreaIdx == null)
        {
        	awaitSvcAreaIdx.turnOn();
        }
        else if (nbrhoodIdx == null) {
               awaitNbhdIdx.turnOn();
        }
        else {
    		Activity ctx = getActivity();
    		
    		// executed at tear down, discard
    		if (ctx != null) {    		
		        check.expect(svcAreaIdx != null, "fragment service area index not initialized as expected");
		
		        tracker.trackEvent(Variables.Categories.MapSvc, Variables.Actions.Query, ctxParkingSites.getMapMode());
		        
		        // Popup positions were computed for the previous camera, so the popups are
		        // dismissed.
		        hidePopups(ctx);
		
		        Area mapArea = getMapAreaVisible(ctx);
		        Area reqArea = getMapAreaExpanded(ctx);
		        
		        final GoogleMap gmap = getMap();
		        MapDataRequestResolver rslvr = new MapDataRequestResolver(svcAreaIdx, nbrhoodIdx, getZoomLevel(), mapArea, reqArea, ctxParkingSites);
	
		        // This runs before the policy check, so the nominal service area follows the
		        // camera even when no data is shown.
		        updateNominalServiceArea(rslvr, svcAreaIdx, mapArea);
		        
		        if (dataViewPolicy.wouldShowMapData(rslvr, mapArea, ctxLocation)) {	        	
		        	// One Token covers every request from this camera change. The overlay store
		        	// and the task list use it to match results and failures to this request.
		        	Token token = new Token(ctxParkingSites.getMapMode(), reqArea, rslvr.getGarageSvcAreaIds());
		        		        	
			        if (rslvr.hasSvcAreaRequests())
			            overlayStore.updateServiceAreas(rslvr.all, rslvr.drawSvcAreaMarkers, gmap, token);
			
			        if (rslvr.hasNbrhoodRequests())
			        	requestNeighborhoods(token, rslvr);
			
			        if (rslvr.hasGarageRequests())
			            requestGarages(mapArea, token, rslvr, ctx);
			        
			        if (rslvr.hasSegmentRequests())
			        	requestSegments(reqArea, token);
		        } else
                    if (!ctxLocation.isFollowUserMode()) {
                        // Animate the camera using the list of camera movements from the policy.
                    	for(CameraUpdate update : dataViewPolicy.reposition(svcAreaIdx, mapArea, ctxLocation, gmap, getActivity()))
                    		gmap.animateCamera(update);
		        }                                                               
    		}
        }
	}

	/**
	 * Chooses the nominal service area from what is visible. With none visible, the area under the
	 * map center is used only if it is the sole one there; two overlapping areas leave it empty.
	 * With exactly one visible, that one is used. With several, the candidates are those drawing
	 * garage markers or segment lines whose garages area encloses the center, and the nearest by
	 * position wins.
	 */
	private void updateNominalServiceArea(MapDataRequestResolver rslvr, ServiceAreaIndex saIdx, Area mapArea) {
		Maybe<ServiceArea> dest = Maybe.nothing();
     
		if (rslvr.all.size() == 0) {
			// IF - no service area is visible, use the one under the map center if it is unique
			Set<ServiceArea> sas = saIdx.getIntersecting(mapArea.center());
			if (sas.size() == 1) {
				for(ServiceArea sa : sas) {
					dest = Maybe.just(sa);
				}
			}
		} else if (rslvr.all.size() == 1) {
        	// IF - only one service area is visible, regardless of where its center is, this service area becomes dest
			for(ServiceArea sa : rslvr.all) {
				dest = Maybe.just(sa);
			} 
        } else {
        	// IF - we can see multiple service areas, select the closest one whose garages area encloses the map center
			Set<ServiceArea> xs = new HashSet<>(rslvr.drawGarageMarkers);
			xs.addAll(rslvr.drawSegmentLines);
			
			double minDist = Double.MAX_VALUE;
			for(ServiceArea sa : xs) {
				if (sa.getGaragesArea().encloses(mapArea.center())) {
					double dist = mapArea.center().distanceTo(sa.getPosition());
					// The strict < keeps the first candidate found on a tie. Example: A at
					// distance 2 and B at 5, both enclosing the center, gives A.
					if (dist < minDist) {
						minDist = dist;
						dest = Maybe.just(sa);
					}
				}
			}
        }
		
		// Every case writes its result, including Maybe.nothing(), so no case skips the update.
		ctxLocation.setNominalServiceArea(dest, ctxParkingSites, DoEvent.IfChanged);
	}
	
    /**
     * An amenity filter only affects garages, so only garages are requested again.
     */
    public void onFilterChange() {
    	Activity ctx = getActivity();
    	
    	// executed at tear down, discard
    	if (ctx != null) { 
	        tracker.trackEvent(Variables.Categories.MapSvc, Variables.Actions.Query, ctxParkingSites.getMapMode());
	
	        hidePopups(ctx);
	                        
	        Area mapArea = getMapAreaVisible(ctx);
	        Area reqArea = getMapAreaExpanded(ctx);
	    
	        MapDataRequestResolver rslvr = new MapDataRequestResolver(svcAreaIdx, nbrhoodIdx, getZoomLevel(), mapArea, reqArea, ctxParkingSites);
    		Token token = new Token(ctxParkingSites.getMapMode(), reqArea, rslvr.getGarageSvcAreaIds());
    		        
	        if (rslvr.hasGarageRequests())
	            requestGarages(mapArea, token, rslvr, ctx);   	    		        	
    	}
    }
    
    /**
     * Monthly rates must go with garages mode, which the check enforces. Segments are requested
     * again only under Daily rates, while garages are requested for any rate structure.
     */
    public void onRateStructureChange() {
    	Activity ctx = getActivity();
    	
    	// executed at tear down, discard
    	if (ctx != null) { 
	        check.expect(svcAreaIdx != null, "fragment service area index not initialized as expected");
	        if (ctxParkingSites.getRateStructure() == RateStructure.Monthly)
	            check.expect(ctxParkingSites.getMapMode() == MapMode.Garages, "monthly mode never shows streets");
	
	        tracker.trackEvent(Variables.Categories.MapSvc, Variables.Actions.Query, ctxParkingSites.getMapMode());
	
	        hidePopups(ctx);
	                        
	        Area mapArea = getMapAreaVisible(ctx);
	        Area reqArea = getMapAreaExpanded(ctx);
	    
	        MapDataRequestResolver rslvr = new MapDataRequestResolver(svcAreaIdx, nbrhoodIdx, getZoomLevel(), mapArea, reqArea, ctxParkingSites);
    		Token token = new Token(ctxParkingSites.getMapMode(), reqArea, rslvr.getGarageSvcAreaIds());
    		        
	        if (rslvr.hasGarageRequests())
	            requestGarages(mapArea, token, rslvr, ctx);
    	    
	        if (ctxParkingSites.getRateStructure() == RateStructure.Daily && rslvr.hasSegmentRequests())
	        	requestSegments(reqArea, token);  	    		        	
    	}
    }

    /**
     * A changed time interval can change both garage and street results, so both are requested
     * again when the resolver asks for them.
     */
    public void onIntervalChange() {
    	Activity ctx= getActivity();
		
    	// executed at tear down, discard
    	if (ctx != null) {
	        check.expect(svcAreaIdx != null, "fragment service area index not initialized as expected");
	
	        tracker.trackEvent(Variables.Categories.MapSvc, Variables.Actions.Query, ctxParkingSites.getMapMode());
	
	        hidePopups(ctx);
	
	        Area mapArea = getMapAreaVisible(ctx);
	        Area reqArea = getMapAreaExpanded(ctx);
	    
	        MapDataRequestResolver rslvr = new MapDataRequestResolver(svcAreaIdx, nbrhoodIdx, getZoomLevel(), mapArea, reqArea, ctxParkingSites);

            Token token = new Token(ctxParkingSites.getMapMode(), reqArea, rslvr.getGarageSvcAreaIds());
    	    
	        if (rslvr.hasGarageRequests())
	            requestGarages(mapArea, token, rslvr, ctx);
	        
	        if (rslvr.hasSegmentRequests())
	        	requestSegments(reqArea, token);
    	}
    }
	    
    /**
     * The garage list button and the daily/monthly switch depend on garage markers in the strip
     * with marker gutters, so partly visible markers count. Their state is only updated when
     * billing is supported or paid features are free. The date and map mode bars are hidden when
     * the store holds no leaf markers.
     */
    public void onOverlayStoreContentChanged(boolean changed) {
    	Activity ctx = getActivity();
		
    	// executed at tear down, discard
    	if (ctx != null) {
	    	if (billingService.isBillingSupported() || orgCfg.allowsAccessToPaidFunctionalityForFree()) {
		    	boolean holds = overlayStore.holdsVisibleGarageMarkers(getMapAreaVisibleWithMarkerGutters(ctx)); 
		    	if (holds) {
	    			ctx.findViewById(R.id.ms_ibtGarageList).setEnabled(true);
	    			ctx.findViewById(R.id.ms_rgDailyMonthly).setVisibility(View.VISIBLE);
	    		} else {
	    			ctx.findViewById(R.id.ms_ibtGarageList).setEnabled(false);
	    			ctx.findViewById(R.id.ms_rgDailyMonthly).setVisibility(View.GONE);      			
	    		}
	    	}
	    	
	    	if (overlayStore.holdsNoLeafMarkers()) {
	    		ctx.findViewById(R.id.ms_layDates).setVisibility(View.GONE);
	    		ctx.findViewById(R.id.ms_layMapModes).setVisibility(View.GONE);
	    	} else {
	        	ctx.findViewById(R.id.ms_layDates).setVisibility(View.VISIBLE);
	    	        ctx.findViewById(R.id.ms_layMapModes).setVisibility(View.VISIBLE);
	        }
    	}
    }
    
    /**
     * Served from the in-memory neighborhood index, not over HTTP. Neighborhoods intersecting the
     * token's data area are kept only if their service area id is one the resolver wants
     * neighborhoods for.
     */
    private void requestNeighborhoods(Token token, MapDataRequestResolver rslvr) {    		
    	ArrayList<Neighborhood> data = new ArrayList<>();
    	Set<Integer> svcAreaIds = rslvr.getNeighborhoodSvcAreaIds();    	
    	Set<Neighborhood> ns = nbrhoodIdx.getIntersecting(token.dataArea);
    	
    	for(Neighborhood n : ns)
    		if (svcAreaIds.contains(n.getServiceAreaId()))
    			data.add(n);
    	
        overlayStore.updateNeighborhoods(rslvr.all, data, getMap(), token, svcAreaIdx);
    }
    
    private void requestGarages(Area mapArea, Token token, MapDataRequestResolver rslvr, Activity ctx) {
    	// The request area is computed again here instead of being taken from the token.
    	Area reqArea = getMapAreaExpanded(ctx);
    	
    	// loading indicator is hidden again once all running tasks are done
        ctx.findViewById(R.id.ms_pbLoadingMapData).setVisibility(View.VISIBLE);

        DownloadGaragesAsyncTask task = new DownloadGaragesAsyncTask(this, api);
        // The task receives a ParkingSites built from the current model, the visible and request
        // areas, the token, and whether every garage service area is an airport.
        task.execute(new ParkingSites(ctxParkingSites), mapArea, reqArea, token, rslvr.areGarageSvcAreasAllAirports());
        // Registered under token and API so that success or failure can record its receipt.
        runningTasks.recordRelease(token, Urls.Api.Garages, task);

        tracker.trackEvent(Variables.Categories.MapSvc, Variables.Actions.Query, MapMode.Garages);        
    }  
    
    /**
     * Same pattern as requestGarages. Here the token goes into the task's constructor rather than
     * into execute.
     */
    private void requestSegments(Area reqArea, Token token) {
    	// loading indicator is hidden again once all running tasks are done
        getActivity().findViewById(R.id.ms_pbLoadingMapData).setVisibility(View.VISIBLE);

        DownloadStreetParkingAsyncTask task = new DownloadStreetParkingAsyncTask(this, api, token);
        task.execute(new ParkingSites(ctxParkingSites), reqArea);
        runningTasks.recordRelease(token, Urls.Api.Segments, task);

        tracker.trackEvent(Variables.Categories.MapSvc, Variables.Actions.Query, MapMode.Streets);
    }
    
    /**
     * Handles the transition between the previous and current map modes with the least work.
     * Garages to AllParking only adds segments, and Streets to AllParking only adds garages.
     * AllParking to Garages removes segments, and AllParking to Streets removes garages. A direct
     * switch between Garages and Streets hits check.fail. Nothing happens until both indices have
     * loaded.
     */
    public void onMapModeChange() {        
    	Activity ctx = getActivity();
    	
    	// executed at tear down, discard
    	if (ctx != null) {    
	        hidePopups(ctx);
	
	        MapMode curr = ctxParkingSites.getMapMode();
	        MapMode prev = ctxParkingSites.getPrevMapMode();
	                    
	        // don't expect to fire off an event unless the state changes
	        check.expect(curr != prev, "we should only fire an event if state changes");
	        if (svcAreaIdx != null && nbrhoodIdx != null) {	        
		        Area mapArea = getMapAreaVisible(ctx);
		        Area reqArea = getMapAreaExpanded(ctx);
		        
		        MapDataRequestResolver rslvr = new MapDataRequestResolver(svcAreaIdx, nbrhoodIdx, getZoomLevel(), mapArea, reqArea, ctxParkingSites);
        		Token token = new Token(ctxParkingSites.getMapMode(), reqArea, rslvr.getGarageSvcAreaIds());
    		        
		        if (prev == MapMode.Garages && curr == MapMode.AllParking) {
		        	if (rslvr.hasSegmentRequests()) 
		        		requestSegments(reqArea, token);
		        } else if (prev == MapMode.AllParking && curr == MapMode.Garages) {
		        	// IF - switching from all parking to garages, remove streets
		        	overlayStore.removeAllSegments(token);
		        } else if (prev == MapMode.AllParking && curr == MapMode.Streets) {
		        	// IF - switching from AllParking to streets, remove all garages
		        	overlayStore.removeAllGarages(token);
		        } else if (prev == MapMode.Streets && curr == MapMode.AllParking) {
		        	if (rslvr.hasGarageRequests())
		        		requestGarages(mapArea, token, rslvr, ctx);
		        } else {
		        	check.fail("unexpected map mode transition");
		        }   		        
	        }	        
    	}         
    }    
    
    @Override
    public void onCancel() {
    }

    @Override
    public void onFinish() {
    }    
    
    @Override
    public void onInfoWindowClick(final Marker marker) {
        final IGarage g = overlayStore.getGarage(marker);
        
        if (g != null) {
            Maybe<Integer> svcArea = g.getServiceAreaId();
            svcArea.accept(new Maybe.Visitor<Integer, Void>() {
                @Override
                public Void onSome(Integer x) {
                    showGarageDetail(g);
                    return null;
                }
                @Override
                public Void onNothing() {                  
                    check.fail("unexpected: garage does not have an associated service area");
                    return null;
                }
            });
        }
    }

    /**
     * For a type C service area, the detail screen is GarageDetailDly for GarageDly garages and
     * GarageDetailMly otherwise. Other types get GarageDetailApt. The garage's service area also
     * becomes the nominal one.
     */
    private void showGarageDetail(IGarage g) {    
        final ParkingSites parking = new ParkingSites(ctxParkingSites);
        
        for(Integer id : g.getServiceAreaId()) {
            ServiceArea sa = svcAreaIdx.getServiceArea(id);
            Intent intent;

            if (sa.getType() == ServiceArea.Type.C) {
                Class garageClass = g instanceof GarageDly ? GarageDetailDly.class : GarageDetailMly.class;
                intent = new Intent(getActivity(), garageClass);
            } else {
                intent = new Intent(getActivity(), GarageDetailApt.class);
            }

            intent.putExtra("parkingSites", parking);
            intent.putExtra("currentGarage", g);
            intent.putExtra("serviceArea", sa);
            startActivity(intent);
            
            tracker.trackPageView("/garage/detail", parking, g);
            ctxLocation.setNominalServiceArea(Maybe.just(sa), ctxParkingSites, DoEvent.IfChanged);
        }        
    }

    /**
     * Without carmode and free paid access, the tap leads to the Upgrade screen. Otherwise the
     * garage listing opens for the strip with marker gutters, the same area that enables the
     * button in onOverlayStoreContentChanged. The tap is tracked in both cases.
     */
    public void onTapGarageList(View vw) {    	
    	Activity ctx = getActivity();
    	
    	// executed at tear down, discard
    	if (ctx != null) {
    		if (getUpgrades().isPurchased("carmode") != Upgrades.PurchaseState.Purchased && !orgCfg.allowsAccessToPaidFunctionalityForFree()) {
    			Intent intent = new Intent(getActivity(), Upgrade.class);
    			startActivity(intent);
    		} else {
    			Area mapArea = getMapAreaVisibleWithMarkerGutters(ctx);
    	        Intent intent = new Intent(getActivity(), GarageListing.class);
    	        intent.putExtra("parkingSites", new ParkingSites(ctxParkingSites));
    	        intent.putExtra("mapArea", mapArea);
    	        
    	        // The same area is passed as both the visible and the request area, so the ids
    	        // describe only what is on screen.
    	        MapDataRequestResolver rslvr = new MapDataRequestResolver(svcAreaIdx, nbrhoodIdx, getZoomLevel(), mapArea, mapArea, ctxParkingSites);    	        
    	        // The cast requires the runtime set returned by the resolver to be Serializable
    	        // for putExtra.
    	        Serializable saIds = (Serializable)rslvr.getGarageSvcAreaIds();
    	        intent.putExtra("garageSvcAreaIds", saIds);
                intent.putExtra("destination", ctxLocation.getDestination());
    	        
    	        startActivity(intent);    			
    		}
	        tracker.trackEvent(Variables.Categories.MapSvc, Variables.Actions.List);
    	}
	}
    
    
    // A tap that only dismisses a popup or the soft keyboard doesn't toggle full screen mode.
	@Override
	public void onMapClick(com.google.android.gms.maps.model.LatLng pnt) {	    	
    	Activity ctx = getActivity();
    	
    	// executed at tear down, discard
    	if (ctx != null) {
	    	// Both results are stored before testing, so the popups and the keyboard are both
	    	// dismissed even when the first call already hid something.
	    	boolean primaryAction = hidePopups(ctx);
            boolean secondaryAction = hideIme();
	    	if (!(primaryAction || secondaryAction)) {
	    		toggleImmersiveMode(ctxParkingSites, ctx);
	    	}   
    	}
	}

	/**
	 * Flips full screen mode. Only on entering full screen is onCameraChange run again, after the
	 * configured immersive_mode_duration, so the larger visible area is measured once the layout
	 * has changed.
	 */
	private void toggleImmersiveMode(CtxParkingSites ctxParking, Activity ctx) {
		// flip immersive mode
		ctxParkingSites.setFullScreenMap(!ctxParkingSites.isFullScreenMap());
					
		// when entering full screen, refresh the map data once the layout change is done
		if (ctxParkingSites.isFullScreenMap()) {
			int duration = getActivity().getResources().getInteger(R.integer.immersive_mode_duration);
			new Handler().postDelayed(new Runnable() {
			    @Override
			    public void run() {
			    	onCameraChange(null);			        	
			        }
		    }, duration);			            
		}		
	}
	
    @Override
    public boolean onMarkerClick(Marker marker) {    	
    	Activity ctx = getActivity();
    	boolean result;
    	
    	// executed at tear down, discard
    	if (ctx == null) {
    		result = false;
    	} else {    			    		 
	    	ExtraInfo extra = new ExtraInfo(marker);
	        if (extra.markerType == IMarkerOptBldr.MarkerType.Mask) {
	            result = true;
	        } else {
		    	hidePopups(ctx);
		    	
		        if (extra.markerType == IMarkerOptBldr.MarkerType.Garage) {
		            IGarage g = overlayStore.getGarage(marker);
		            // The mask is shown even when the store has no garage for the marker, but the
		            // popup needs one.
		            displayTransientMarkerMask(marker, g, extra);
		            
		            if (g != null) {
		                ViewGroup popup = (ViewGroup) getActivity().findViewById(R.id.ms_vwGaragePopup);
		                configureGaragePopup(popup, g, marker, extra);
		                popup.setVisibility(View.VISIBLE);
		            }	            
		        }
		        else if (extra.markerType == IMarkerOptBldr.MarkerType.Neighborhood) {
		        	CameraUpdate update = null;
		        	
		            // Zooms to the neighborhood center one level out from city zoom; for example,
		            // city zoom 13 gives 12. The destination address becomes the neighborhood and
		            // service area addresses joined by a comma.
		            Neighborhood nbrhd = nbrhoodIdx.getNeighborhoodById(extra.id);
		            ServiceArea sa = svcAreaIdx.getServiceArea(nbrhd.getServiceAreaId());
		            
	                // zoom to the neighborhood center, one level out from the default city zoom level
	                int zoom = orgCfg.getDefaultCityZoomLevel() - 1;
	                update = CameraUpdateFactory.newLatLngZoom(nbrhd.getPosition().toMapsLatLng(), zoom);	            
		            getMap().animateCamera(update);
		            
		            ctxLocation.setDestinationAddress(nbrhd.getStdAddress() + ", " + sa.getStdAddress(), DoEvent.IfChanged);
		            ctxLocation.setDestination(nbrhd.getPosition(), DoEvent.Never);
		        } 
		        else if (extra.markerType == IMarkerOptBldr.MarkerType.ServiceArea) {
		            ServiceArea sa = svcAreaIdx.getServiceArea(extra.id);
                    
                    float zoom = getMap().getCameraPosition().zoom;
                    
                    CameraUpdate update;

                    // Zoom 7 or below jumps straight to zoom 8 on the service area; for example,
                    // zoom 6 becomes 8. Above that, the branch depends on the type: airports fit
                    // the adjusted garages area, cities with neighborhood markers fit their
                    // neighborhoods, and the rest zoom to the center at one level below city zoom.
                    if (getMap().getCameraPosition().zoom <= 7.0f) {
                        // IF - if we are zoomed out beyond usual browse view, just zoom in to it
                        update = CameraUpdateFactory.newLatLngZoom(sa.getPosition().toMapsLatLng(), 8.0f);
                    }
                    else if (sa.getType() == ServiceArea.Type.A) {
                        // IF - airport marker, fit the adjusted airport garages area into the visible map
                        Area a = calcAirportAreaAdj(sa);
                        Rect mapRect = getVisibleMapRectangle(ctx);
                    
                        Pair<Integer, Integer> wxh = calcAirportDimensionsWithCenterOffsetAdj(ctx, mapRect);

                        // The variant with width and height fits the bounds into a box of that
                        // pixel size rather than the whole map view.
                        update = CameraUpdateFactory.newLatLngBounds(a.toLatLngBounds(), wxh.first, wxh.second, DEFAULT_PADDING);
                    } else if (sa.isNbrhdMarkersOn() && sa.getType() == ServiceArea.Type.C) {
                        // IF - if we click on a city center where neighborhoods are shown, show neighborhoods view
                        Area a = nbrhoodIdx.getNeighborhoodAreaBySvcAreaId(sa.get_id());
                        Rect mapRect = getVisibleMapRectangle(ctx);

                        // The neighborhoods area is fitted into a box the size of the unobstructed
                        // strip.
                        update = CameraUpdateFactory.newLatLngBounds(a.toLatLngBounds(), (mapRect.right - mapRect.left), (mapRect.bottom - mapRect.top), DEFAULT_PADDING);
                    } else {
                        // IF - fall back - zoom to the center, one level out from the default city zoom level
                        int defZoom = orgCfg.getDefaultCityZoomLevel() - 1;
                        update = CameraUpdateFactory.newLatLngZoom(sa.getPosition().toMapsLatLng(), defZoom);
                    }

                    getMap().animateCamera(update);

		            ctxLocation.setDestinationAddress(sa.getStdAddress(), DoEvent.IfChanged);
		            ctxLocation.setDestination(sa.getPosition(), DoEvent.Never);
		        } 
		        else if (extra.markerType == IMarkerOptBldr.MarkerType.LastSearch) {
		        	ViewGroup popup = (ViewGroup) getActivity().findViewById(R.id.ms_vwStarPopup);
		        	configureStarPopup(popup, ctxLocation, extra);
		            popup.setVisibility(View.VISIBLE);
		        }	        
		        else {
		        	check.fail("missing marker type");
		        }
		        
	            result = true;
	        }
    	}

        return result;		
	}
   
	/**
	 * The SW corner moves by -128 along x. The NE corner moves by +128 along x and by +256 along
	 * y.
	 */
	private Area calcAirportAreaAdj(ServiceArea sa) {
		// widen the garages area sideways and push its top up to leave room for the markers
		Area a = sa.getGaragesArea();
        LatLng sw = new LatLng(a.latSw, a.lngSw);
        LatLng ne = new LatLng(a.latNe, a.lngNe);

        LatLng swNew = sw.translateX(-DFLT_APT_AREA_EXPAND_FT);
        LatLng neNew = ne.translateX(DFLT_APT_AREA_EXPAND_FT).translateY(2 * DFLT_APT_AREA_EXPAND_FT);

        return new Area(swNew.longitude, swNew.latitude, neNew.longitude, neNew.latitude);
	}
	
	/**
	 * The top is pushed down by the header adjustment, and the bottom is set to getHeight() minus
	 * that same top value. Example: top 200, adjustment 96 and map height 1920 give top 296 and
	 * bottom 1624, so the height is 1328. The width equals the strip's.
	 */
	private Pair<Integer, Integer> calcAirportDimensionsWithCenterOffsetAdj(Activity ctx, Rect dimVisible) {
        int headerAdj = dateModeHeaderAdjustment(ctx);

        Rect visible = new Rect(
				dimVisible.left,
				(dimVisible.top + headerAdj),
				dimVisible.right,
				getHeight() - dimVisible.top - headerAdj
		);

        Pair<Integer, Integer> wxh = new Pair<>(visible.width(), visible.height());
        return wxh;
	}

    /**
     * When the sub-header is hidden or has zero height, 48 dp is returned converted to pixels;
     * otherwise 0. Example: density 2.0 gives 96 px.
     */
    private int dateModeHeaderAdjustment(Activity ctx) {
    	int adj = 0;
    	
        View vw = ctx.findViewById(R.id.ms_laySubHeaderBottom);
        if (vw.getHeight() == 0 || vw.getVisibility() == View.GONE) {
        	final float DP_PER_PIXEL = getResources().getDisplayMetrics().density;
        	adj = (int) (48 * DP_PER_PIXEL);
        }
    	
    	return adj;
    }
    
    /**
     * Overwrites maskMarker without removing the old one. onMarkerClick calls hidePopups first,
     * which removes any earlier mask.
     */
    private void displayTransientMarkerMask(Marker marker, IGarage g, ExtraInfo extra) {
        IMarkerOptBldr optBldr = new MarkerOptMaskBldr(getActivity(), extra.background, g, DrawableAttributes.getTextColor(extra.background));
        maskMarker = getMap().addMarker(optBldr.build());
    }

    /**
     * Reports true only when a garage or star popup view was visible. Removing the mask marker
     * alone does not count, so a tap that only clears a mask still toggles full screen mode in
     * onMapClick.
     */
    public boolean hidePopups(Activity ctx) {
    	boolean didHide = false;
    	
    	// executed at tear down, discard
    	if (ctx != null) {
	    	View vwGPopup = getActivity().findViewById(R.id.ms_vwGaragePopup);
	        if (vwGPopup != null && (vwGPopup.getVisibility() == View.VISIBLE)) {
	            vwGPopup.setVisibility(View.GONE);
	            didHide = true;
	        }
	
	        View vwSPopup = getActivity().findViewById(R.id.ms_vwStarPopup);
	        if (vwSPopup != null && (vwSPopup.getVisibility() == View.VISIBLE)) {
	            vwSPopup.setVisibility(View.GONE);
	            didHide = true;
	        }
	
	        if (maskMarker != null) {
	            maskMarker.remove();
	            maskMarker = null;
	        }
    	}
        
        return didHide;
    }

    // Returns true if the IME was hidden.
    private boolean hideIme(){
        // Callers check for a null activity before this is reached. Without a focused view there
        // is nothing to hide, and false is returned.
        Activity ctx = getActivity();
        InputMethodManager mgr = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean didHide = false;
        View vw = ctx.getCurrentFocus();
        if (vw != null) {
            didHide = mgr.hideSoftInputFromWindow(
                    vw.getWindowToken(), 0);
        }
        return didHide;
    }

    /**
     * Fills in the popup text, then lets PopupGaragePositioner compute its layout from the garage
     * position through this fragment's projection methods. Tapping the popup hides it and opens
     * the detail screen through onInfoWindowClick.
     */
    private void configureGaragePopup(ViewGroup vw, IGarage garage, final Marker marker, ExtraInfo extra) {
        final GaragePopupView popup = (GaragePopupView) vw;
        popup.initializeText(garage, extra);

        PopupPositioner psnr = new PopupGaragePositioner(garage.getPosition(), this, getActivity(), extra);

        GaragePopupView.LayoutData dl = psnr.positionPopup();
        popup.doLayout(dl, extra);
        // tap popup, show garage detail
        popup.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            popup.setVisibility(View.GONE);
	            onInfoWindowClick(marker);
	        }
	    });		
	}

    private void configureStarPopup(ViewGroup vw, CtxLocation ctxLoc, ExtraInfo extra) {
        final StarPopupView popup = (StarPopupView) vw;
        
        popup.initializeText(ctxLoc.getDestinationAddress(), extra);
        // Positioned at the star marker's destination with the same LayoutData type as the garage
        // popup.
        PopupPositioner psnr = new PopupStarPositioner(ctxLoc.getStarMarkerDestination(), this, getActivity(), extra);            	    
        
        GaragePopupView.LayoutData dl = psnr.positionPopup();
        popup.doLayout(dl, extra);
        
        // tap popup to dismiss it
        popup.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            popup.setVisibility(View.GONE);
	        }
	    });		
	}
    
	@Override
	public LatLng fromScreenLocation(Point pnt) {
		// Converts through the map's current projection, so this needs a ready map. The
		// positioners and getMapAreaVisible depend on it.
		return new LatLng(getMap().getProjection().fromScreenLocation(pnt));
	}
	
	@Override
	public Point toScreenLocation(LatLng pos) {
		return getMap().getProjection().toScreenLocation(pos.toMapsLatLng());
	}
	
	@Inject
	private IBillingService billingService;

    @Inject
    private OverlayStore overlayStore;
    
	@Override
	public void onHttpRequestSuccess(List<?> payload, TaskExtras extras) {
		Activity ctx = getActivity();
		
    	// executed at tear down, discard
		if (ctx != null) {    	
			Token token = (Token)extras.extras.get(0);
			
			// Service areas are picked from the expanded area at arrival time, which may differ
			// from the area at request time if the camera has moved since.
			Set<ServiceArea> allViewable = svcAreaIdx.getIntersecting(getMapAreaExpanded(ctx));
			
	    	if (extras.api == Urls.Api.Garages) {
	    		GarageList gs = (GarageList) payload;
	            overlayStore.updateGarages(allViewable, gs, getMap(), ctxParkingSites, token, svcAreaIdx);
	            runningTasks.recordReceipt(token, extras.api);
	            syncLoadingIndicatorState(runningTasks);
	    	}
	    	else if (extras.api == Urls.Api.Segments) {
	    		List<Segment> ss = (List<Segment>) payload;
	    		overlayStore.updateSegments(allViewable, ss, getMap(), token, svcAreaIdx);
	            runningTasks.recordReceipt(token, extras.api);
	            syncLoadingIndicatorState(runningTasks);
	    	} else if (extras.api == Urls.Api.Neighborhoods) {
	    		List<Neighborhood> ns = (List<Neighborhood>) payload;
	    		overlayStore.updateNeighborhoods(allViewable, ns, getMap(), token, svcAreaIdx);			
			}
			else {
				throw new IllegalArgumentException("the successful api call was not handled: " + extras.api.toString());
			}
		}
	}
	
    @Override
    public void onHttpRequestFailure(List<String> errs, int responseCode, TaskExtras extras) {
    	// The receipt is recorded and the indicator synced before any check, even during tear
    	// down.
    	Token token = (Token)extras.extras.get(0);    	
    	
        runningTasks.recordReceipt(token, extras.api);
        syncLoadingIndicatorState(runningTasks); 
        
    	// && binds tighter than ||. The test therefore reads as: visible with an accepted marker
    	// token on Garages, or an accepted polyline token on Segments with a non-null alertDlg.
    	if (
        		(isVisible() && overlayStore.acceptsMarkerToken(token) && extras.api == Urls.Api.Garages) || 
    		(overlayStore.acceptsPolylineToken(token) && extras.api == Urls.Api.Segments) && 
    		alertDlg != null
	    ) {
            MainScreen ctx = (MainScreen) getActivity(); 
    		
    		if (ctx != null && ctx.isShowingTerminateDlg() == false) {
                String title = ctx.getResources().getString(R.string.title_error);
                // A null first error falls back to a generic message.
                String message = errs.get(0) == null ? "http request failure" : errs.get(0);
    			Alert.show(ctx, alertDlg, TAG_ALERT_DLG, title, message);
    		}
    	}
    }

    /**
     * This only ever hides the indicator. The request methods are the ones that show it.
     */
    private void syncLoadingIndicatorState(TaskList ts) {
        View vw = getActivity().findViewById(R.id.ms_pbLoadingMapData);
        if (ts.isEmpty()) {
        	vw.setVisibility(View.GONE);
        }
    }    
}
