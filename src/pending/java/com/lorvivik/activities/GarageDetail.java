package com.lorvivik.activities;

import android.app.ActionBar;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.lorvivik.R;
import com.lorvivik.billing3.IBillingService;
import com.lorvivik.dialogs.PhoneNoConfirmDlg;
import com.lorvivik.intents.IntentProducer;
import com.lorvivik.services.DataSyncService;
import com.renleto.core.IOrgConfig;
import com.renleto.core.data.IGarage;
import com.renleto.core.data.ServiceArea;
import com.renleto.core.data.extra.ParkingSites;
import com.renleto.core.enums.ValueAddedService;
import com.renleto.core.tracking.ITracker;
import com.renleto.core.tracking.Variables;
import com.renleto.core.types.IFn;
import com.renleto.core.util.Check;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.util.EnumMap;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.Weeks;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for garage screens. It reads the garage, listing and service area from intent extras,
 * offers directions from the last known location, and tracks whether upsell offerings were
 * accepted.
 */
public abstract class GarageDetail extends BpActivity 
implements GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener {

	private static final String TAG = GarageDetail.class.getSimpleName();

	@Inject protected Check check;
	@Inject protected SharedPreferences settings;
	@Inject protected ITracker tracker;
	@Inject protected IOrgConfig orgCfg;
	@Inject protected IBillingService billingService;
	
	// Values supplied to this activity.
	public final static String EXTRA_CURRENT_GARAGE = "currentGarage";
	public final static String EXTRA_PARKING_SITES = "parkingSites";
	public final static String EXTRA_SERVICE_AREA = "serviceArea";
	public final static String ATTR_GARAGE = "garage";
	public final static String ATTR_PARKING_SITES = "parkingSites";

	public final static String ATTR_GARAGE_DETAIL = "garageDetail";
	
	private final static String TAG_ALERT_DLG = "alertDlg";

	private LocationClient locClient;
	
	private final static int REQUEST_PHONECALL = 75;
	private IFn<Void,Void> phoneConfirmation;
	
	protected final static int UPGRADE_DLG = 74;

	// The 'alert termination dialog' is used for exit operations that are not necessarily initiated by the user.
	@Inject @Named("Alert") private DialogFragment alertDlg;
	
	// used by dependencies
	protected class State {
		
		public static final String GARAGE_DETAIL = "garageDetail";
		public static final String PAGE_OFFERINGS = "pageOfferings";
		public static final String PAGE_OFFERINGS_ACCEPTED = "pageOfferingsAccepted";
	};

	/**
	 * Get the garage to be used by this activity.
	 */
	public IGarage getGarage() {
		IGarage garage = (IGarage) getIntent().getSerializableExtra(EXTRA_CURRENT_GARAGE);
		check.expect(garage != null, "a garage is required for the operation of this activity");
		return garage;
	}

	/**
	 * Get the garage list to be used by this activity.
	 */
	public ParkingSites getParkingSites() {
		ParkingSites listing = (ParkingSites) getIntent().getSerializableExtra(EXTRA_PARKING_SITES);
		check.expect(listing != null, "a garage listing is required for the operation of this activity");
		return listing;
	}
	
	public ServiceArea getServiceArea() {
		ServiceArea sa = (ServiceArea) getIntent().getSerializableExtra(EXTRA_SERVICE_AREA);
		check.expect(sa != null, "a service area is required for the operation of this activity");
		return sa;
	}
	
	/**
	 * Returns null when the saved state holds no detail or the detail fails to parse. savedState
	 * must not be null.
	 */
	public JSONObject getGarageDetail(Bundle savedState) {
		JSONObject temp = null;
		String json = savedState.getString(State.GARAGE_DETAIL);
		if (json != null) {
			try {
				temp = new JSONObject(json);
			} catch (JSONException e) {
				check.fail("should have been able to parse json: " + e.getMessage());
			}
		}
		return temp;
	}
	
	/**
	 * Initializes the history of the offerings presented by the page.
	 */
	public abstract void initPageOfferingsHistory(Bundle savedInstanceState);
	
	/**
	 * Maintains the history of actively accepted page offerings, i.e. action decisions made by the user.
	 */
	public static class PageOfferingHistory {
		
		/**
		 * EnumMap iterates in enum declaration order, so the saved arrays come out in a stable
		 * order.
		 */
		private final EnumMap<ValueAddedService,Boolean> history = new EnumMap<ValueAddedService,Boolean>(ValueAddedService.class);
		private final Check ck;
		
		/**
		 * A list of available upsells, none accepted yet.
		 */
		public PageOfferingHistory(ValueAddedService[] os, Check ck) {
			
			this.ck = ck;
			for (ValueAddedService offering : os)
				history.put(offering, false);
		}
		
		/**
		 * Rebuilds the history from the arrays written in onSaveInstanceState, where os[i] and
		 * state[i] describe the same offering. Each name must be a ValueAddedService constant or
		 * valueOf throws.
		 */
		public PageOfferingHistory(String[] os, boolean[] state, Check ck) {

			this.ck = ck;
			ck.expect(os.length == state.length, "array length mismatch");

			for (int i = 0; i < os.length; i++)
				history.put(ValueAddedService.valueOf(os[i]), state[i]);
		}
		
		public Set<ValueAddedService> getPageOfferings() {
			return history.keySet();
		}

		public boolean isAccepted(ValueAddedService offer) {
			ck.expect(history.containsKey(offer), "offering is not listed as being offered by the page");
			// Unboxing needs the key to be present, which the check above expects.
			return history.get(offer);
		}
		
		public void setAccepted(ValueAddedService offer) {
			// Only offerings listed at construction can be accepted, and acceptance is never reset
			// to false.
			ck.expect(history.containsKey(offer), "unavailable offering can not be created for the page");
			history.put(offer, true);
		}
	}
	
	private PageOfferingHistory history;
	
	public PageOfferingHistory getPageOfferingHistory() {
		return history;
	}
	
	public void setPageOfferingHistory(PageOfferingHistory hist) {
		history = hist;
	}
	
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// history must be set before state is saved. The parallel arrays written here are the form
		// the String[]/boolean[] constructor reads back.
		Set<ValueAddedService> offers = history.getPageOfferings();
		String[] os = new String[offers.size()];
		boolean[] states = new boolean[offers.size()];
		int idx = 0;
		for (ValueAddedService offer : offers) {
			os[idx] = offer.name();
			states[idx] = history.isAccepted(offer); 
			idx++;
		}
		outState.putStringArray(State.PAGE_OFFERINGS, os);
		outState.putBooleanArray(State.PAGE_OFFERINGS_ACCEPTED, states);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean rslt = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				// This is called when the Home (Up) button is pressed in the Action Bar.
				trackOfferingAcceptance();
				finish();
				break;
			case R.id.mnu_action_directions:
				onClickDirections();
				break;
			default:
				rslt = super.onOptionsItemSelected(item);
				break;
		}
		return rslt;
	}
	
	public void onClickDirections() {
		// Directions are free when the org config allows it or when the upgrade has been
		// purchased.
		if (!orgCfg.allowsAccessToPaidFunctionalityForFree() && !upgradeIsPurchased()) {
			// Directions are a paid feature, offer the upgrade.
			Intent i = new Intent(this, Upgrade.class);
			startActivity(i);
		} else {
			// Request directions from the user's current location to the selected garage.
			final Location lastLoc = locClient.getLastLocation();
			// Null when no location is available, so the user gets a toast instead of directions.
			if (lastLoc != null) {
				final IGarage garage = getGarage();
				tracker.trackPageView("/garage/directions", getParkingSites(), garage);			
				
				Intent i = new IntentProducer().getDirectionsIntent(lastLoc, garage);
				startActivity(i);
			} else {
				Toast.makeText(this, "Unable to aquire a location.", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	protected void initActionBar(IGarage garage) {
		ActionBar bar = getActionBar();
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setTitle(garage.getTitle());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning from the phone call only arms the confirmation. The dialog is shown in
		// onResume, once fragment transactions no longer risk state loss.
		if (requestCode == REQUEST_PHONECALL) {
			phoneConfirmation =
			new IFn<Void, Void>() {
				@Override
				public Void run(Void na) {
					DialogFragment f = new PhoneNoConfirmDlg();
					f.show(getFragmentManager(), "confirmation");
					return null;
				}
			};
		}
	}
	
	/**
	 * The pending action is cleared even when fn is null, so the dialog shows at most once for
	 * each phone call result.
	 */
	private void runPhoneConfirmationOnce(IFn<Void,Void> fn) {
		if (fn != null)
			fn.run(null);
		
		phoneConfirmation = null;		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This activity serves as both the connection callback and the failure listener.
		locClient = new LocationClient(this, this, this);
	}

	// Location services are needed to request directions from the current location.
	protected void onStart() {
		super.onStart();
		// The client stays connected only between onStart and onStop.
		locClient.connect();
	}

	
	protected void onResume() {
		super.onResume();
		runPhoneConfirmationOnce(phoneConfirmation);
	}
	
	protected void onStop() {
		super.onStop();
		locClient.disconnect();
		// The sync check runs every time the activity stops.
		runDataSyncChecks();
	}
	
	private void runDataSyncChecks() {
		// Start a data sync when the last one is more than a week old.
		DateTime lastSync = new DateTime(settings.getLong("lastSyncDate", 0));
		int weeks = Weeks.weeksBetween(lastSync, DateTime.now()).getWeeks();
		// weeksBetween counts whole weeks, so a sync needs at least one: 6 days gives 0 and no
		// sync, 7 days gives 1.
		if (weeks >= 1) {

			Intent i = new Intent(this, DataSyncService.class);
			startService(i);			
		}
		
	}
	
    public boolean onCreateOptionsMenu(Menu menu) {
		
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.mnu_directions, menu);
    	
    	// Handle directions option.
    	if (billingService.isBillingSupported()) {
	    	menu.findItem(R.id.mnu_action_directions).setVisible(true);
	        
    	} else {
    		menu.findItem(R.id.mnu_action_directions).setVisible(false);
    	}

		return super.onCreateOptionsMenu(menu);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		// Track the offerings before leaving the activity.
    		this.trackOfferingAcceptance();
    	}
    	return super.onKeyDown(keyCode, event);
    }


	/**
	 * Called by Location Services when the request to connect the client finishes successfully. At this point, you can
	 * request the current location or start periodic updates
	 */
	@Override
	public void onConnected(Bundle dataBundle) {
		Log.d(TAG, "onConnected: location services connected");
	}

	/**
	 * Called by Location Services if the connection to the location client drops because of an error.
	 */
	@Override
	public void onDisconnected() {
		Log.d(TAG, "onDisconnected: location services suspended");
	}

	/**
	 * Called by Location Services if the attempt to Location Services fails.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult rslt) {
		Log.e(TAG, "onConnectionFailed: locatation services " + rslt.getErrorCode());
	}
	
    protected void showTerminationMessage(String title, String message) {

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putBoolean("finishActivity", Boolean.TRUE);
        // The injected dialog instance is reused, and its arguments are replaced on every call.
        alertDlg.setArguments(bundle);
        alertDlg.show(getFragmentManager(), TAG_ALERT_DLG);
	}
	
	private void trackOfferingAcceptance() {

		final Set<ValueAddedService> xs = history.getPageOfferings(); 
		// Each listed offering produces exactly one event, either Accept or Decline.
		for (ValueAddedService svc : xs) {
			if (history.isAccepted(svc))
				tracker.trackEvent(Variables.Categories.Offerings, 
								   Variables.Actions.Accept, 
								   svc);
			else
				tracker.trackEvent(Variables.Categories.Offerings, 
								   Variables.Actions.Decline, 
								   svc);
		}
	}
}
