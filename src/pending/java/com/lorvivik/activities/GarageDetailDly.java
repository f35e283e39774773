/*
 * Shows a garage's detail in a three-tab pager and drives the coupon, rate guarantee and
 * reservation requests offered for that garage. The detail JSON is fetched from the HTTP API or
 * restored from saved state and handed to DlyPagerAdapter; tabs after the first open the Upgrade
 * activity unless the carmode upgrade is purchased or the org config grants paid features for
 * free. Coupon and guarantee requests go through a CouponRequest dialog whose OK callback starts
 * CouponDeliveryService. A reservation passes through ReservationPreConfirm, a client token fetch,
 * the Braintree drop-in payment screen and finally ReservationBookingService, with the reservation
 * field carrying its data between these steps.
 */
package com.lorvivik.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.lorvivik.R;
import com.lorvivik.activities.interfaces.ICouponable;
import com.lorvivik.billing3.Upgrades;
import com.lorvivik.dialogs.CouponRequestDlg;
import com.lorvivik.dialogs.ValueAddedProcessingDlg;
import com.lorvivik.fragments.detaildly.DlyPagerAdapter;
import com.lorvivik.fragments.dlg.CouponRequest;
import com.lorvivik.fragments.dlg.ValueAddedProcessing;
import com.lorvivik.services.CouponDeliveryService;
import com.lorvivik.services.ReservationBookingService;
import com.lorvivik.views.SlidingTabLayout;
import com.braintreepayments.api.dropin.BraintreePaymentActivity;
import com.renleto.core.api.Api;
import com.renleto.core.api.IHttpApi;
import com.renleto.core.data.IGarage;
import com.renleto.core.data.ServiceArea;
import com.renleto.core.data.extra.ParkingSites;
import com.renleto.core.data.valueadded.ClientTokenInfo;
import com.renleto.core.data.valueadded.Reservation;
import com.renleto.core.enums.ValueAddedService;
import com.renleto.core.prefs.User;
import com.google.inject.Inject;

import java.util.HashMap;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.observables.AndroidObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class GarageDetailDly extends GarageDetail implements ICouponable {

	private static final String TAG = GarageDetailDly.class.getSimpleName();

	//---------------------------- FIELDS -----------------------------

    @Inject private IHttpApi api;

    /**
     * Detail JSON from the API; null until fetched or restored, and saved only when non-null.
     */
    private JSONObject model;

    /**
     * Dialog tags carry the class's simple name as prefix, so the find-and-remove steps match only
     * this activity's dialogs.
     */
    private final String TAG_COUPON_OR_GUARANTEE_DLG =
		TAG + "." + CouponRequestDlg.class.getSimpleName();
	
	private final String TAG_PROCESSING_DLG =
		TAG + "." + ValueAddedProcessingDlg.class.getSimpleName();

	private final String STATE_RESERVATION = "reservation";
	
    //----------------------- NON-PUBLIC FIELDS ---------------------

	private final int SUB_GARAGE_DETAIL = 23;
	
	/**
	 * Request codes that onActivityResult uses to tell the pre-confirm result from the Braintree
	 * payment result.
	 */
	private final int REQ_CD_PRE_CONFIRM = 123;
	
	private final int REQ_CD_BRAINTREE_UI = 124;
	
	/**
	 * Reservation under construction: onPreConfirmSuccess sets barcode and email, the client token
	 * callback adds the customer id, and the Braintree result adds the payment nonce. It is kept
	 * in saved state so it survives recreation while those other activities are in front.
	 */
	private Reservation reservation;
	
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, Subscription> subscriptions = new HashMap<Integer, Subscription>();	

	//---------------------------- OVERRIDDEN METHODS -------------------------

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_garage_detail);
        IGarage garage = this.getGarage();
        this.initActionBar(garage);
        this.initPageOfferingsHistory(savedInstanceState);
        if (savedInstanceState == null) {
            this.initSubscriptions(garage);
        } else {
            this.model = this.getGarageDetail(savedInstanceState);
            // May restore as null when no reservation had been started.
            this.reservation = (Reservation) savedInstanceState.getSerializable(STATE_RESERVATION);
            if (this.model == null) {
                this.initSubscriptions(garage);
            } else {
                this.initPager(this.model);
            }
        }
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (Subscription s: this.subscriptions.values()) {
			if (!s.isUnsubscribed()) s.unsubscribe();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		ViewPager pager = (ViewPager) this.findViewById(R.id.gdd_vpPager);
		// Coming back to a paid tab without the carmode upgrade or free access snaps the pager to
		// the first tab, so returning from the Upgrade screen does not leave a gated page showing.
		if (	pager.getCurrentItem() > 0 &&
				this.getUpgrades().isPurchased("carmode") == Upgrades.PurchaseState.NotPurchased &&
				!this.orgCfg.allowsAccessToPaidFunctionalityForFree()) {
			pager.setCurrentItem(0);
		}
	}

	@Override
    protected void onSaveInstanceState(final Bundle outState) {
    	super.onSaveInstanceState(outState);
        if (this.model != null) {outState.putString("garageDetail", this.model.toString());}
    	// Written even when null, so an unstarted reservation restores as null.
    	outState.putSerializable(STATE_RESERVATION, this.reservation);
    }
	
	
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    	if (requestCode == REQ_CD_BRAINTREE_UI) {
			if (resultCode == Activity.RESULT_OK) {
    			String paymentMethodNonce = data.getStringExtra("com.braintreepayments.api.dropin.EXTRA_PAYMENT_METHOD_NONCE");
    			// Builds a new Reservation with the nonce while keeping customer id, barcode and
    			// email from the instance the client token callback made; that instance must exist
    			// here, and saved state restores it after recreation.
    			this.reservation = new Reservation(paymentMethodNonce, this.reservation.customerId, this.reservation.barcode, this.reservation.email);
    			// All four fields must be set before the booking service is started.
    			this.check.expect(this.reservation.barcode != null, "missing the reservation barcode");
    			this.check.expect(this.reservation.customerId != null, "missing the reservations customer id");
    			this.check.expect(this.reservation.email != null, "missing the reservation email");
    			this.check.expect(this.reservation.paymentMethodNonce != null, "missing the payment nonce");
    			// Launch the reservation requesting service.
    			Intent intent = new Intent(this, ReservationBookingService.class);
    			intent.putExtra("reservation", this.reservation);
    			this.startService(intent);
    			// The processing dialog shows the reservation email while the service works.
    			this.showProcessingDialog(ValueAddedService.Reservation, this.reservation.email);
    		}
    	} else if (requestCode == REQ_CD_PRE_CONFIRM) {
            if (resultCode == Activity.RESULT_OK) {
            	// The pre-confirm screen returns the email and barcode as extras, which start the
            	// payment flow.
            	String email = data.getStringExtra("email");
            	String barcode = data.getStringExtra("barcode");
            	this.onPreConfirmSuccess(email, barcode);
            }
    	}
    }
    
    //--------------------------- NON-PUBLIC METHOD --------------------------
    
    private void showProcessingDialog(final ValueAddedService svc, final String email) {
    	FragmentManager mgr = this.getFragmentManager();
		Fragment existing = mgr.findFragmentByTag(this.TAG_PROCESSING_DLG);
		FragmentTransaction tx = mgr.beginTransaction();
		// An earlier processing dialog is removed in its own committed transaction before a new
		// one begins, because show commits the transaction it is given.
		if (existing != null) {
			tx.remove(existing);
			tx.commit();
			tx = mgr.beginTransaction();
		}
		// Launch the dialog
		ValueAddedProcessing dlg = new ValueAddedProcessing();
		Bundle args = new Bundle();
		// The service travels by enum name.
		args.putString("valueAddedSvc", svc.name());
		args.putString("email", email);
		dlg.setArguments(args);
		dlg.show(tx, this.TAG_PROCESSING_DLG);
    }
    
    private void initSubscriptions(final IGarage garage) {
        ParkingSites parking = this.getParkingSites();
        ServiceArea svcArea = this.getServiceArea();
        // Asynchronous request with results moved to the main thread, because initPager touches
        // views.
        Observable<JSONObject> obs = this.api.getGarageDetail(garage, svcArea, parking, Api.Io.Async)
                .observeOn(AndroidSchedulers.mainThread());
        Subscription s = obs.subscribe(
                new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject obj) {
                        GarageDetailDly.this.model = obj;
                        GarageDetailDly.this.initPager(obj);
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        GarageDetailDly.this.showTerminationMessage("Error", e.getMessage());
                    }
                }
        );
        this.subscriptions.put(SUB_GARAGE_DETAIL, s);
    }

    private void initPager(final JSONObject obj) {
        ViewPager pager = (ViewPager) this.findViewById(R.id.gdd_vpPager);
        // The adapter receives the detail JSON, listing, garage, billing service and org config,
        // and builds the three pages from them.
        DlyPagerAdapter adapter = new DlyPagerAdapter(
                this.getFragmentManager(), this.getTabTitles(), obj,
                this.getParkingSites(), this.getGarage(),
                this.billingService, this.orgCfg);
        pager.setAdapter(adapter);
        SlidingTabLayout tabs = (SlidingTabLayout) this.findViewById(R.id.gdd_layTabs);
        // Only page selection is acted on; the scroll callbacks are empty.
        ViewPager.OnPageChangeListener extraListener = new ViewPager.OnPageChangeListener() {
            @Override public void onPageSelected(int pageNo) {GarageDetailDly.this.onSelectPage(pageNo);}
            @Override public void onPageScrolled(int pos, float posOff, int posOffPix) {}
            @Override public void onPageScrollStateChanged(int state) {}
        };
        tabs.setViewPager(pager, extraListener);
    }

    protected boolean departureInValidCouponReqInterval(final DateTime now, final DateTime dep) {
		// True when the departure falls in [now + 30 minutes, now + 2 days), as Joda intervals
		// include the start and exclude the end. Example: now Monday 10:00, departure 10:20 gives
		// false, 10:30 gives true, Wednesday 10:00 gives false.
		Interval interval = new Interval(now.plusMinutes(30), now.plusDays(2));
		return interval.contains(dep);
	}
	
    // -----------------------------  GARAGE DETAIL METHODS -------------------------
    
    protected boolean arrivalBeforeCouponReqCutoff(final DateTime now, final DateTime arr) {
    	// Strictly before now plus two days, so an arrival exactly 48 hours ahead is refused.
    	return arr.isBefore(now.plusDays(2));
    }
    
    protected boolean arrivalBeforeGuaranteeReqCutoff(final DateTime now, final DateTime arr) {
    	// Strictly before now plus one week; an arrival exactly seven days ahead is refused.
    	return arr.isBefore(now.plusWeeks(1));
    }
    
	//---------------------- NON-PUBLIC METHODS -----------------------
    
    private CharSequence[] getTabTitles() {
        // Order follows the pager pages; index 0 is the only page not gated by onSelectPage and
        // onResume.
        return new CharSequence[]{
        		getResources().getString(R.string.gdd_your_search),
        		getResources().getString(R.string.gdd_rates),
        		getResources().getString(R.string.gdd_photo)
        };
    }
    
    private void onSelectPage(final int pageNo) {
    	// hasWindowFocus limits the Upgrade launch to selections made while this window is in
    	// front.
    	if (	pageNo > 0 &&
    			this.hasWindowFocus() &&
				this.getUpgrades().isPurchased("carmode") == Upgrades.PurchaseState.NotPurchased &&
				!this.orgCfg.allowsAccessToPaidFunctionalityForFree()) {
    		Intent intent = new Intent(this, Upgrade.class);
    		this.startActivity(intent);
    	}
    }
    
    // ------------------ INTERNAL CALLBACK METHODS -------------------
    
    public void onClickGetReservation(final View v) {
    	Intent intent = new Intent(this, ReservationPreConfirm.class);
    	intent.putExtra("parkingSites", this.getParkingSites());
    	intent.putExtra("garage", this.getGarage());
    	intent.putExtra("serviceArea", this.getServiceArea());
    	// The result comes back through the REQ_CD_PRE_CONFIRM branch of onActivityResult.
    	this.startActivityForResult(intent, this.REQ_CD_PRE_CONFIRM);
    }
    
    private void onClickGetCouponOrGuarantee(final ValueAddedService mode) {
    	// Remove prior instance of the dialog to prevent duplicates....
    	FragmentManager mgr = this.getFragmentManager();
		Fragment frg = mgr.findFragmentByTag(this.TAG_COUPON_OR_GUARANTEE_DLG);
		if (frg != null) {
			FragmentTransaction tx = mgr.beginTransaction();
			tx.remove(frg);
			tx.commit();
		}
		// Create a new instance.
		User user = new User(this.settings, this);
		Bundle bdl = new Bundle();
		bdl.putString("email", user.getEmail());
		bdl.putString("mode", mode.name());
		CouponRequest dlg = new CouponRequest();	
    	dlg.setArguments(bdl);
    	dlg.show(this.getFragmentManager(), this.TAG_COUPON_OR_GUARANTEE_DLG);
    }
    
    public void onClickGetCoupon(final View v) {
    	// Uses the start of the searched parking interval as arrival; within two days the dialog
    	// opens in coupon mode, otherwise a toast explains the limit.
    	if (this.arrivalBeforeCouponReqCutoff(
    			DateTime.now(),
    			this.getParkingSites().interval.getStart())) {
        	this.onClickGetCouponOrGuarantee(ValueAddedService.Coupon);
    	} else {
    		String msg = this.getResources().getString(R.string.gdd_beyond_coupon_req_period);
    		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    	}
    }
    
    public void onClickGetRateGuarantee(View v) {
    	// Same check as for coupons, but the window is one week and the dialog opens in guarantee
    	// mode.
    	if (this.arrivalBeforeGuaranteeReqCutoff(
    			DateTime.now(),
    			this.getParkingSites().interval.getStart())) {
    		this.onClickGetCouponOrGuarantee(ValueAddedService.Guarantee);
    	} else {
    		String msg = this.getResources().getString(R.string.gdd_beyond_guarantee_req_period);
    		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    	}
    }
    
    @Override
    public void onClickOkCouponOrGuaranteeReq(final String email, final ValueAddedService mode) {
    	// The email is stored first so later dialogs prefill it, then the offering is marked
    	// accepted in the page history.
    	this.saveEmailToPreferences(email);
		this.getPageOfferingHistory().setAccepted(mode);
		// Launch the delivery service and show the processing dialog
		Intent intent = new Intent(this, CouponDeliveryService.class);
		intent.putExtra("garageListing", this.getParkingSites());
		intent.putExtra("serviceArea", this.getServiceArea());
		intent.putExtra("currentGarage", this.getGarage());
		intent.putExtra("email", email);
		this.startService(intent);
		this.showProcessingDialog(mode, email);
    }    

    private void saveEmailToPreferences(final String email) {
    	User user = new User(this.settings, this);
		user.setEmail(email);
		user.write(this.settings);
    }
    
    public void onReportInaccurateInfo(final View vw) {
    	// Launch the report inaccurate info activity
    	Intent intent = new Intent(this, InaccurateInfo.class);
    	intent.putExtra("parkingSites", this.getParkingSites());
    	intent.putExtra("serviceArea", this.getServiceArea());
    	intent.putExtra("currentGarage", this.getGarage());
    	this.startActivity(intent);
    }
    
    public void onPreConfirmSuccess(final String email, final String barcode) {
    	
    	// Persists the email the same way saveEmailToPreferences does.
    	User user = new User(this.settings, this);
		user.setEmail(email);
		user.write(this.settings);
		
    	// Nonce and customer id stay null here; the next two steps fill them in.
    	this.reservation = new Reservation(null, null, barcode, email);
    	this.getPageOfferingHistory().setAccepted(ValueAddedService.Reservation);
    	// bindActivity ties delivery to this activity, so the callbacks are not run on a finished
    	// activity.
    	Observable<ClientTokenInfo> obs = AndroidObservable.bindActivity(this,
    			this.api.getClientToken(Api.Io.Async));
    	obs.subscribe(
    			new Action1<ClientTokenInfo>() {
		    		@Override
		    		public void call(ClientTokenInfo info) {
		    			// Adds the customer id from the token response while keeping barcode and
		    			// email.
		    			GarageDetailDly.this.reservation = new Reservation(
		    					null, info.customerId,
		    					GarageDetailDly.this.reservation.barcode, 
		    					GarageDetailDly.this.reservation.email);
		    			Intent intent = new Intent(GarageDetailDly.this, BraintreePaymentActivity.class);
		    			intent.putExtra("com.braintreepayments.api.dropin.EXTRA_CLIENT_TOKEN", info.clientToken);
		    			// The payment result returns through the REQ_CD_BRAINTREE_UI branch of
		    			// onActivityResult.
		    			GarageDetailDly.this.startActivityForResult(intent, REQ_CD_BRAINTREE_UI);
		    		}
		    	},
		    	new Action1<Throwable>() {
		    		@Override
		    		public void call(Throwable e) {
			    		// On a failed token fetch the flow stops with a toast and no payment
			    		// screen opens.
			    		Toast.makeText(GarageDetailDly.this, e.getMessage(), Toast.LENGTH_LONG).show();
			    	}
		    	}
		);
    }
    
    @Override
    public void initPageOfferingsHistory(final Bundle savedInstanceState) {
    	PageOfferingHistory hist;
    	if (savedInstanceState == null) {
	    	// Determine page offerings from the parking site marker code.
	        IGarage g = this.getGarage();
	        // The marker code picks the offered services: 3 gives guarantee, 4 coupon, 6
	        // reservation, 7 guarantee and reservation, 8 coupon and reservation, and any other
	        // code none.
	        if (g.getMarkerCode() == 3) {
	        	hist = new PageOfferingHistory(
	        		new ValueAddedService[] {ValueAddedService.Guarantee}, this.check);
	        } else if (g.getMarkerCode() == 4) {
	        	hist = new PageOfferingHistory (
	        		new ValueAddedService[] {ValueAddedService.Coupon}, this.check);
	        } else if (g.getMarkerCode() == 6) {
	        	hist = new PageOfferingHistory(
	        		new ValueAddedService[] {ValueAddedService.Reservation}, this.check);
	        } else if (g.getMarkerCode() == 7) {
	        	hist = new PageOfferingHistory(
	        		new ValueAddedService[] {ValueAddedService.Guarantee, ValueAddedService.Reservation}, this.check);
	        } else if (g.getMarkerCode() == 8) {
	        	hist = new PageOfferingHistory(
	        		new ValueAddedService[] {ValueAddedService.Coupon, ValueAddedService.Reservation}, this.check);
	        } else {
	        	hist = new PageOfferingHistory(new ValueAddedService[] {}, this.check);
	        } 
	    // Initialize page offering history from saved instance state.    
    	} else {
    		// Restores names and accepted flags as parallel arrays; check.expect requires both.
    		String[] os = savedInstanceState.getStringArray("pageOfferings");
    		boolean[] states = savedInstanceState.getBooleanArray("pageOfferingsAccepted");
    		this.check.expect(os != null && states != null,
    				"missing state for page offering history");
    		hist = new PageOfferingHistory(os, states, this.check);
    	}
    	this.setPageOfferingHistory(hist);
    }

	
}
