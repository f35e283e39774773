/*
 * Shows the parking map screen, sitting the header, footer and map fragments from the layout on
 * shared parking and location context objects, and adds a location fragment when dependencies
 * allow. Each resume rechecks dependencies. A missing internet connection shows a dialog that
 * finishes the activity, and missing Play Services shows a remediation dialog whose Boolean result
 * this activity subscribes to. The contexts are written to preferences on pause and to the
 * instance bundle on save. On a fresh start the activity counts launches and may, after a delay,
 * offer a rating prompt. It also reports header and footer bounds as map occlusions.
 */
package com.lorvivik.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.lorvivik.R;
import com.lorvivik.activities.interfaces.IOccludable;
import com.lorvivik.app.Dependencies;
import com.lorvivik.app.MissingDependency;
import com.lorvivik.fragments.LocationFragment;
import com.lorvivik.fragments.dlg.DialogListener;
import com.lorvivik.fragments.dlg.GarageFilter;
import com.lorvivik.fragments.main.MainFooterFragment;
import com.lorvivik.fragments.main.MainHeaderFragment;
import com.lorvivik.fragments.main.MainMapFragment;
import com.renleto.core.Device;
import com.renleto.core.IOrgConfig;
import com.renleto.core.prefs.AsObservable;
import com.renleto.core.prefs.CtxLocation;
import com.renleto.core.prefs.CtxParkingSites;
import com.renleto.core.prefs.GarageDataPrefs;
import com.renleto.core.tracking.ITracker;
import com.renleto.core.tracking.Variables;
import com.renleto.core.util.Check;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Duration;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Layout click handlers land here and are mostly forwarded to the owning fragment. GarageFilter
 * results arrive through onDialogOk.
 */
public class MainScreen extends BpActivity 
    implements DialogListener<GarageDataPrefs>, IOccludable {

	private static final String TAG = MainScreen.class.getSimpleName();
	private static final String TAG_TERMINATE_DLG = TAG + ".terminateDlg"; 
	private static final String TAG_PLAY_SERVICES = TAG + ".playServices";
	private static final String TAG_LOCATION = TAG + ".location";
	
	/**
	 * Used for runtime expectations; its behaviour on a failed expectation is defined elsewhere.
	 */
	@Inject private Check check;

	@Inject private Dependencies dependencies;
	
	/**
	 * Injected instances. The location fragment is added under TAG_LOCATION, and each dialog is
	 * shown under its own tag so repeat calls can find an existing copy.
	 */
	@Inject @Named("Location") private Fragment location;
	@Inject @Named("PlayServicesRemediate") private DialogFragment playServicesRemediateDlg;
	@Inject @Named("Alert") private DialogFragment terminateActivityDlg;

	@Inject private IOrgConfig orgCfg;
	@Inject private ITracker tracker;
	@Inject private SharedPreferences prefs;
	@Inject private SharedPreferences settings;
	@Inject private Device device;
	
	/**
	 * Holds at most one subscription to the remediation dialog, because checkDependencies clears
	 * the list before adding.
	 */
	private ArrayList<Subscription> subscriptions = new ArrayList<Subscription>();
	
	/**
	 * Both contexts are shared by reference with every fragment initialised here, so their setters
	 * are seen by all of them.
	 */
	private CtxLocation ctxLocation;
	private CtxParkingSites ctxParking;	
	
	private MainHeaderFragment header;
	private MainFooterFragment footer;
	private MainMapFragment map;
	
	/**
	 * Read by the delayed rating prompt so the dialog is only built while this activity is in the
	 * foreground.
	 */
	private boolean isResumed = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main);

		// The constructors get both the saved bundle, which is null on a fresh start, and the
		// preferences that onPause writes.
		ctxParking = new CtxParkingSites(savedInstanceState, prefs);
		ctxLocation = new CtxLocation(savedInstanceState, prefs, orgCfg);
		
		initFragments(ctxParking, ctxLocation);

		// Only a fresh start counts as a launch for the rating logic, so rotation or other
		// recreation does not bump the count.
		if (savedInstanceState == null) {
			checkIfAppHasBeenRated();
		}
	}

	/**
	 * The header, footer and map are static fragments found by id in act_main, so they must exist
	 * once setContentView has run. The location fragment is only set up when dependencies are
	 * satisfied; otherwise onPlayServicesRemediated sets it up later.
	 */
	private void initFragments(CtxParkingSites ctxParking, CtxLocation ctxLoc) {
		FragmentManager mgr = getFragmentManager();
		header = (MainHeaderFragment)mgr.findFragmentById(R.id.ms_frgHeader);
		header.initialize(ctxParking, ctxLoc, this.getInjector());

		footer = (MainFooterFragment)getFragmentManager().findFragmentById(R.id.ms_frgFooter);
		footer.initialize(ctxParking, ctxLoc);
		
		map = (MainMapFragment)mgr.findFragmentById(R.id.map);
		map.initialize(ctxParking, ctxLoc);

		if (dependencies.areSatisfied()) {
			initLocationFragment(mgr, location, ctxLoc);
		}
	}
	
	private void initLocationFragment(FragmentManager mgr, Fragment loc, CtxLocation ctxLoc) {
		// After recreation the fragment manager already holds the earlier location fragment under
		// the tag. It is reused and re-initialised with the new context instead of a second one
		// being added.
		Fragment frg = mgr.findFragmentByTag(TAG_LOCATION);
		if (frg == null) {
			LocationFragment locFrg = 
			(LocationFragment)loc;
			locFrg.initialize(ctxLoc, this.getInjector());
			
			FragmentTransaction tx = mgr.beginTransaction();
			tx.add(location, TAG_LOCATION);
			tx.commit();
		} else {
			LocationFragment locFrg = (LocationFragment)frg;
			locFrg.initialize(ctxLoc, getInjector());
		}
	}	
	
	@Override
	protected void onStart() {
		super.onStart();
		
		this.tracker.trackPageView("/parking/map", null, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on every resume, so returning from settings or another app re-evaluates the
		// internet and Play Services state.
		checkDependencies();
		
		this.isResumed = true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Persisting on pause means the state survives even when no instance bundle is saved, such
		// as after a full exit.
		ctxParking.write(prefs);
		ctxLocation.write(prefs);
		
		this.isResumed = false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Each resume that finds Play Services missing replaces the previous subscription. Any
		// left are released here.
		for (Subscription s : subscriptions) {
			if (!s.isUnsubscribed()) {
				s.unsubscribe();
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putAll(ctxParking.toInstanceState());
		outState.putAll(ctxLocation.toInstanceState());
	}
	
	/**
	 * Called from the remediation dialog subscription. Only the Boolean.FALSE instance ends the
	 * app with a message; any other value, including null, proceeds to set up the location
	 * fragment.
	 */
	public void onPlayServicesRemediated(Boolean remediated) {
		if (remediated == Boolean.FALSE) {
			showTerminationMessage(
				getResources().getString(R.string.leaving_app), 
				getResources().getString(R.string.missing_play_services)
			);
		} else {
			initLocationFragment(getFragmentManager(), this.location, ctxLocation);
		}
	}
	
	public void onTapArrive(View vw) {
		header.onTapArrive(vw);
	}
	
	public void onTapDepart(View vw) {
		header.onTapDepart(vw);
	}

	public void onTapDaily(View vw) {
		header.onTapDaily(vw);
	}
	
	public void onTapMonthly(View vw) {
		header.onTapMonthly(vw);
	}
	
	public void onTapMonthlySpecials(View vw) {
		header.onTapMonthlySpecials(vw);
	}
	
	/**
	 * Flips follow-user mode on the shared location context each tap, for example true to false,
	 * and logs a follow event whichever way it goes.
	 */
	public void onTapCurrentLocation(View vw) {
		boolean followUserMode = !ctxLocation.isFollowUserMode();
		
		ctxLocation.setFollowUserMode(followUserMode);
    	this.tracker.trackEvent(Variables.Categories.MapSvc, Variables.Actions.Follow);
	}
	
	public void onTapFilter(View vw) {
		footer.onTapFilter(vw);
	}
	
	public void onTapGarageList(View vw) {
		map.onTapGarageList(vw);
	}
	
	public void onTapLegend(View vw) {		
		footer.onTapLegend(vw);
	}
	
	public void onTapOverflow(View vw) {
		footer.onTapOverflow(vw);
	}
	
    @Override
    public void onDialogOk(String simpleName, GarageDataPrefs data) {
    	// Only GarageFilter results are expected. The filter prefs become the required amenities
    	// on the shared parking context.
    	check.expect(GarageFilter.class.getSimpleName().equals(simpleName), "only handle calls from GarageFilter");
    	
    	ctxParking.setRequiredAmenities(data);
    }
    
	private void checkDependencies() {
		if (dependencies.areSatisfied()) {
			return;
		}
		
		// Only the first missing dependency is handled per resume; any others are dealt with on
		// later resumes once this one is resolved.
		MissingDependency missing = this.dependencies.getFirstMissing();
		switch (missing) {
		case InternetConnection:
			showTerminationMessage(
				getResources().getString(R.string.leaving_app), 
				getResources().getString(R.string.no_internet_connection)
			);
			break;
		case GooglePlayServices:
			// The injected dialog must also implement AsObservable, or this cast fails.
			AsObservable<Boolean> obs = (AsObservable<Boolean>)playServicesRemediateDlg;
			for (Subscription old : subscriptions) {
				old.unsubscribe();
			}
			subscriptions.clear();
			Subscription s = obs.asObservable().subscribe(new Action1<Boolean>() {
					@Override
					public void call(Boolean remediated) {
						MainScreen.this.onPlayServicesRemediated(remediated);
					}});
			
			subscriptions.add(s);
			
	        FragmentManager mgr = getFragmentManager();
	        // The dialog may still be showing from an earlier resume; it is only shown again when
	        // nothing is registered under the tag.
	        if (mgr.findFragmentByTag(TAG_PLAY_SERVICES) == null) {
				playServicesRemediateDlg.show(getFragmentManager(), TAG_PLAY_SERVICES); 
	        }
			break;
		default:
			break;
		}
	}

    protected void showTerminationMessage(String title, String message) {
        check.expect(title != null, "bad title: " + title + ", message: " + message);
        check.expect(message != null, "title: " + title + ", bad message: " + message);
        FragmentManager mgr = getFragmentManager();
        Fragment frg = mgr.findFragmentByTag(TAG_TERMINATE_DLG);
        // Arguments are set only on a dialog that has none. An existing one is removed first, so only
        // one dialog sits under the tag.
        if (terminateActivityDlg.getArguments() == null) {
        	Bundle bundle = new Bundle();
        	bundle.putString("title", title);
        	bundle.putString("message", message);
        	// The dialog reads these keys; finishActivity asks it to close this activity when
        	// dismissed.
        	bundle.putBoolean("finishActivity", Boolean.TRUE);
        	terminateActivityDlg.setArguments(bundle);
        }
        if (frg != null) {
        	FragmentTransaction tx = mgr.beginTransaction();
        	tx.remove(frg);
        	tx.commit();
        }
        
    	terminateActivityDlg.show(mgr, TAG_TERMINATE_DLG);
    }
    
    public boolean isShowingTerminateDlg() {
    	FragmentManager mgr = getFragmentManager();
        Fragment frg = mgr.findFragmentByTag(TAG_TERMINATE_DLG);
        
        // A dialog that was added but is not yet resumed, or has been paused, counts as not
        // showing.
        return frg != null && frg.isResumed();
    }
	
    private void checkIfAppHasBeenRated() {
        // Once the user accepts the rating prompt, appRated is stored as true and neither counting
        // nor prompting happens again.
        boolean isRated = settings.getBoolean("appRated", false);

        if (!isRated) {
			incrementBootCount();

			// The count is incremented before this check, so the current launch is included.
			boolean requestARating = shouldRequestARating(orgCfg, isRated);
			if (requestARating) {
				showRateUsDialog();
			}
		}
    }
    
    private void showRateUsDialog() {
    	final AlertDialog.Builder bldr = new AlertDialog.Builder(this)
    	.setTitle(getResources().getString(R.string.ms_rate_us))
    	.setMessage(getResources().getString(R.string.ms_rate_us_message))
    	.setNegativeButton(R.string.ms_not_now, new DialogInterface.OnClickListener() {
    		// Declining stores nothing, so the prompt can return on a later qualifying launch.
    		public void onClick(DialogInterface dialog, int which) {
    			dialog.dismiss();
    		}
    	}).setPositiveButton(R.string.ms_rate_us, new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int which) {
        	// The tracking hit is sent on a background thread before the flag is saved and the
        	// store page is opened; the activity then finishes.
        	try {
    			URL updateurl = new URL("https://mobile.lotfinder.example/tracking.php?device=Android&a=1001&udid=" + device.getDeviceId());
    			sendRequest(MainScreen.this, updateurl.toString());
    		} catch (MalformedURLException e) {
    			Log.e(TAG, "" + e.getMessage());
    		}

    		SharedPreferences.Editor editor = settings.edit();
    		editor.putBoolean("appRated", true);
    		editor.commit();

    		String urlString = "market://details?id=com.lorvivik";
    		Intent intent = new Intent();
    		intent.setAction(Intent.ACTION_VIEW);
    		intent.setData(Uri.parse(urlString));
    		startActivity(intent);
    		finish();

    		}
    	});

    	// The prompt appears five seconds after creation and only if the activity is still resumed
    	// then; otherwise it is dropped for this launch.
    	new Handler().postDelayed(new Runnable() {
    		public void run() {
    			if (isResumed) {
    				bldr.create().show();
    			}
    		}
    	}, 5000);
    }
    
	private void incrementBootCount() {
		int bootCount = settings.getInt("bestparkingsearchcount", 0);

		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("bestparkingsearchcount", bootCount + 1);
		editor.commit();
	}

	protected boolean shouldRequestARating(IOrgConfig org, boolean isRated) {
		boolean doShow = false;

		// Asks only when not yet rated, the org config allows asking, more than 48 whole hours
		// have passed since install, and the launch count is a multiple of three. Example: 60
		// hours after install with a count of 6 gives 6 % 3 == 0, so the prompt is shown; a count
		// of 7 is not.
		if (!isRated && org.asksUsersToRateApplication()) {

			long hours = hoursFromInstallation();
			if (hours > 48) {
				int bootCount = settings.getInt("bestparkingsearchcount", 0);
				if (bootCount % 3 == 0) {
					doShow = true;
				} else {
					doShow = false;
				}
			}
		}

		return doShow;
	}

	/**
	 * Duration.getStandardHours truncates, so 48 h 59 min yields 48, which does not pass the > 48
	 * test. If the package lookup fails, the result stays 0 unless check.fail throws.
	 */
	private long hoursFromInstallation() {
		long hours = 0;

		try {
			long installed = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).firstInstallTime;
			DateTime from = new DateTime(installed);
			Duration duration = new Duration(from, DateTime.now());
			hours = duration.getStandardHours();
		} catch (PackageManager.NameNotFoundException e) {
			check.fail("hoursFromInstallation: " + e.getMessage());
		}

		return hours;
	}

	/**
	 * The URL is parsed on the calling thread, so a malformed one throws there. The connection
	 * runs on a new thread, and its response code is read but not used.
	 */
	private void sendRequest(Activity context, String url) throws MalformedURLException {
		final URL myFileUrl = new URL(url);
		Runnable r = new Runnable() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
					try {
						conn.connect();
						conn.getResponseCode();
					} finally {
						conn.disconnect();
					}
				} catch (IOException e) {
				}
			}
		};
		new Thread(r).start();
	}
    
	@Override
	public List<Rect> getMapOcclusions() {
		View extent = findViewById(R.id.ms_layMain);

		return ctxParking.isFullScreenMap() 
			? new ArrayList<Rect>() 
			: getMapOcclusionsNonImmersive(extent);		
	}
	
	/**
	 * Returns one rectangle each for the header and the footer, in that order. getLeft and getTop
	 * are relative to each view's parent, so the rectangles are in parent coordinates; for
	 * example, a footer at top 900 with height 120 gives top 900 and bottom 1020.
	 */
	private List<Rect> getMapOcclusionsNonImmersive(View extent) {
		List<Rect> rs = new ArrayList<Rect>();
		
		int[] ids = new int[] { R.id.ms_frgHeader, R.id.ms_frgFooter };
		for (int id : ids) {
			View v = findViewById(id);
			check.expect(v != null, "we should always have headers and footers, though they may not be visible");
			check.expect(v.getVisibility() == View.VISIBLE, "expected view to be visible");
			int l = v.getLeft();
			int r = l + v.getWidth();
			int t = v.getTop();
			int b = t + v.getHeight();
			
			rs.add(new Rect(l,t,r,b));
		}
		
		return rs;
	}
}
