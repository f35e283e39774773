package com.lorvivik.activities;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.WindowManager;

import com.lorvivik.App;
import com.lorvivik.billing3.IPurchaseReporter;
import com.lorvivik.billing3.Upgrades;
import com.lorvivik.intents.IntentConsts;
import com.lorvivik.receivers.UiBroadcastReceiver;
import com.google.inject.Inject;
import com.google.inject.Injector;

/**
 * A base activity to address common activity issues.
 * 
 * We use injection across all app components. This class presents
 * a strategy for handling activities that are not managed by the
 * injector. Be sure to use this base class if dependency injection
 * is required.
 *
 */
public abstract class BpActivity extends Activity {

	
	@Inject protected IPurchaseReporter purchaseReporter; // TODO - do not encourage direct reference
	
	private Injector injector;
	
	private UiBroadcastReceiver uiRcvr;

	public void setInjector(Injector inj) {
		injector = inj;
	}

	public Injector getInjector() {
		// An injector set through setInjector takes priority over the application's one. It only
		// affects injection if it is set before onCreate.
		return injector != null ? injector : ((App) getApplication()).getInjector();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Injection runs right after super.onCreate, so subclasses can use injected fields once
		// their own super.onCreate call returns.
		getInjector().injectMembers(this);

		// Keep the screen on while the activity is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			
		// Add a broadcast receiver for UI orientation changes to all base activities. Note that this is a 
		// dynamic receiver and needs to be unregistered as well.
		if (uiRcvr == null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(IntentConsts.ACTION_UI_APPEARANCE);
			filter.addCategory(IntentConsts.CATEGORY_UI_ORIENTATION);
			uiRcvr = new UiBroadcastReceiver();
			registerReceiver(uiRcvr, filter);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This pairs with the registration in onCreate. A dynamic receiver left registered leaks
		// past the activity.
		unregisterReceiver(uiRcvr);
	}
	
	// TODO - work this pattern out, it's not a clean implementation
	public Upgrades getUpgrades() {
		return purchaseReporter.getUpgrades(this);
	}
	
	// TODO - see if we can add validation to the call using Guice
	public boolean upgradeIsPurchased() {
		return purchaseReporter.isCarModePurchased(this);
	}

}
