/*
 * Posts one coupon-or-guarantee request for a garage, built from the start intent's extras, and
 * reports the outcome as a notification. onStartCommand stores the intent and calls handleTask,
 * which subscribes to the asynchronous API call and receives its result on the main thread. A JSON
 * reply goes to onHttpRequestSuccess, which notifies and stops the service. An error goes to
 * onHttpRequestFailure, which reposts handleTask after a delay while attempts remain. The retry
 * path and both notification builders share the stored intent, and only one request subscription
 * may be live at a time.
 */
package com.lorvivik.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.lorvivik.App;
import com.lorvivik.R;
import com.renleto.core.api.Api;
import com.renleto.core.api.IHttpApi;
import com.renleto.core.data.IGarage;
import com.renleto.core.data.ServiceArea;
import com.renleto.core.data.extra.ParkingSites;
import com.renleto.core.util.Check;
import com.renleto.core.util.Maybe;
import com.google.inject.Inject;
import com.google.inject.Injector;

import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CouponDeliveryService extends Service {
	
	/**
	 * Extra keys callers must fill when starting the service; handleTask reads all of them, and
	 * the notifications read the garage extra again.
	 */
	public static final String EXTRA_PARKING_SITES = "garageListing";
	public static final String EXTRA_SERVICE_AREA = "serviceArea"; 
	public static final String EXTRA_CURRENT_GARAGE = "currentGarage";
	public static final String EXTRA_EMAIL = "email";
	/**
	 * One fixed id, so a later notification from this service replaces an earlier one.
	 */
	private static final int NOTIFICATION_ID = 32;
	private static final String TAG = CouponDeliveryService.class.getSimpleName();
	/**
	 * Compared with the reply's "result" field; any other value, including a missing field, counts
	 * as a failed request.
	 */
	private final String SUCCESS = "1";
	/**
	 * Milliseconds per minute, used to turn resubmitDelayMinutes into a Handler delay.
	 */
	private static final long MILLISECONDS = 60000L; 

	private Injector injector;
	
	@Inject
	private Check check;

	@Inject
	private IHttpApi api;
	
	private Intent intent;

	private Subscription subscription;

	/**
	 * The defaults give three attempts in total, one minute apart; the setters let subclasses
	 * change them before a start command.
	 */
	private float resubmitDelayMinutes = 1f;
	/**
	 * Counts remaining attempts, not retries: each handleTask run that starts a request takes one,
	 * so with 3 the request runs at most three times.
	 */
	private long maxRetrys = 3L;
	
	/**
	 * Lets a subclass supply the injector before onCreate; otherwise getInjector falls back to the
	 * application's injector on first use.
	 */
	protected void setInjector(Injector inj) {
		injector = inj;
	}
	
	private Injector getInjector() {
		if (injector == null) {
			App app = (App) getApplication();
			injector = app.getInjector();
		}
		return injector;
	}
	
	protected void setResubmitDelayMinutes(float minutes) {
		resubmitDelayMinutes = minutes;
	}
	
	protected void setMaxRetrys(long n) {
		maxRetrys = n;
	}
	
	/**
	 * check.expect guards this so a new request cannot overwrite a subscription that is still
	 * live.
	 */
	private void setSubscription(Subscription s) {
		check.expect(subscription == null || subscription.isUnsubscribed(), 
				"no new subscriptions until the old one unsubscribes");
		subscription = s;
	}
	
	private boolean areActiveSubscriptions() {
		return subscription != null && !subscription.isUnsubscribed();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Fills check and api; this must happen before any start command reaches handleTask.
		getInjector().injectMembers(this);
	}
	
	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		// Kept for the delayed retry and for the notifications, which read the garage extra from
		// it.
		this.intent = intent;
		handleTask(intent);
		// Asks the system to redeliver this intent if the process dies before stopSelf.
		return START_REDELIVER_INTENT;
	}
	
	private void handleTask(final Intent intent) {
		// A start command that arrives while a request is in flight, or after the attempts run
		// out, is ignored.
		if (!areActiveSubscriptions() && maxRetrys > 0L) {
			--maxRetrys;
			ParkingSites parking = (ParkingSites) intent.getSerializableExtra(EXTRA_PARKING_SITES);
			ServiceArea destination = (ServiceArea) intent.getSerializableExtra(EXTRA_SERVICE_AREA);
			IGarage garage = (IGarage) intent.getSerializableExtra(EXTRA_CURRENT_GARAGE);
			String email = intent.getStringExtra(EXTRA_EMAIL);

			// Api.Io.Async makes the call off the main thread; observeOn brings both callbacks
			// back to it, where the Handler and notification work happen.
			Subscription s = api.postCouponOrGuaranteeRequest(parking, destination, garage, email, Api.Io.Async)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<JSONObject>() {
					public void call(JSONObject obj) {
						onHttpRequestSuccess(obj);
					}
				}, new Action1<Throwable>() {
					public void call(Throwable e) {
						onHttpRequestFailure(e.getMessage());
					}
				});
			// The previous subscription must already report unsubscribed here; on a retry this
			// relies on the failed request having ended its subscription.
			setSubscription(s);
		}
	}
	

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		subscription.unsubscribe();
	}
	
	public void onHttpRequestSuccess(JSONObject obj) {
		// The request is complete, so releasing the subscription lets areActiveSubscriptions
		// report false.
		subscription.unsubscribe();
		if (obj.optString("result").equals(SUCCESS)) {
			sendSuccessNotification();
		} else {
			// optString returns an empty string when the reply has no "error" field, so the
			// failure notice may carry no detail.
			String bigText = obj.optString("error");
			Log.e(TAG, bigText);
			sendFailureNotification(bigText);
		}
		stopSelf();
	}
	
	public void onHttpRequestFailure(String err) {
		// maxRetrys was already decremented for this attempt; with the default 3, the third
		// failure sees 0 and notifies instead of retrying.
		if (maxRetrys > 0L) {
			rescheduleJob();
		} else {
			// Concatenating with "" keeps Log.e from being given a null message.
			Log.e(TAG, "" + err);
			sendFailureNotification(err);
			stopSelf();	
		}
	}
	
	private void rescheduleJob() {
		// Example: 1 minute gives 1f * 60000 = 60000 ms; 0.5 gives 30000 ms.
		Float delayMilliSec = resubmitDelayMinutes * MILLISECONDS;
		// Created on the main thread because of observeOn, so the delayed handleTask also runs
		// there.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Reuses the stored intent, so every attempt sends the same extras.
				handleTask(intent);
			}
		}, delayMilliSec.longValue());
	}
	
	
	/**
	 * Success notices pass no big text, so buildNotification shows only the title and message.
	 */
	private void sendSuccessNotification() {
		IGarage garage = (IGarage) intent.getSerializableExtra(EXTRA_CURRENT_GARAGE);
		Maybe<String> bigText = Maybe.nothing();
		// marker codes 4 and 8 denote coupon garages; all others get a guarantee
		if (garage.getMarkerCode() == 4
				|| garage.getMarkerCode() == 8) {
			String title = getResources().getString(R.string.cds_coupon_success_title);
			String msg = getResources().getString(R.string.cds_generic_succss_msg);
			Notification n = buildNotification(title, msg, bigText);
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			notificationManager.notify(NOTIFICATION_ID, n);
		} else {
			String title = getResources().getString(R.string.cds_guarantee_success_title);
			String msg = getResources().getString(R.string.cds_generic_succss_msg);
			Notification n = buildNotification(title, msg, bigText);
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			notificationManager.notify(NOTIFICATION_ID, n);
		}
	}

	private void sendFailureNotification(String bigText) {
		IGarage garage = (IGarage) intent.getSerializableExtra(EXTRA_CURRENT_GARAGE);
		// Uses the same marker-code split as the success notice to choose between the coupon and
		// guarantee failure titles.
		if (garage.getMarkerCode() == 4
				|| garage.getMarkerCode() == 8) {
			String title = getResources().getString(R.string.cds_coupon_fail_title);
			String msg = getResources().getString(R.string.cds_generic_fail_msg);
			// The error text appears in the expanded style where the platform supports it.
			Notification n = buildNotification(title, msg, Maybe.just(bigText));
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			notificationManager.notify(NOTIFICATION_ID, n);
		} else {
			String title = getResources().getString(R.string.cds_guarantee_fail_title);
			String msg = getResources().getString(R.string.cds_generic_fail_msg);
			Notification n = buildNotification(title, msg, Maybe.just(bigText));
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			notificationManager.notify(NOTIFICATION_ID, n);
		}
	}
	
	private Notification buildNotification(String title, String msg, Maybe<String> bigText) { 
		NotificationCompat.Builder bldr = new NotificationCompat.Builder(this);
		Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
 		Bitmap large = BitmapFactory.decodeResource(getResources(), R.drawable.ic_notification_large);
 		// The content intent broadcasts an empty Intent, so a tap opens no screen and auto-cancel
 		// removes the notification.
 		PendingIntent pi = PendingIntent.getBroadcast(this, 0, new Intent(), 0);
	    bldr.setContentTitle(title)
	    	.setContentText(msg)
	    	.setSound(uri)
	    	.setAutoCancel(true)
	    	.setSmallIcon(R.drawable.ic_notification_status_bar)
		    .setLargeIcon(large)
		    .setContentIntent(pi);
	    // BigTextStyle is applied only on Jelly Bean and newer; older versions show just the title
	    // and text.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// Iterating a Maybe runs the body once for just and never for nothing.
			for (String txt : bigText) {
				NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
				style.bigText(txt);
				bldr.setStyle(style);
			}
	    }
	    return bldr.build(); 
	}
}
