/*
 * Upgrade screen: a ViewPager of feature pages with previous and next buttons, an unlock button
 * that starts an in-app purchase, and a cancel button. Button clicks arrive as RxJava
 * subscriptions kept in a map, and onDestroy unsubscribes every one still active and deactivates
 * the billing service. onCreate sets up the pager before the subscriptions, so the button
 * visibility matches the first page. The purchase result comes back through onActivityResult to
 * completePurchaseFlow, together with a DefaultPurchaseFinishedListener built on this activity,
 * while onPurchaseSuccess and onPurchaseFailure implement IPurchaseable.
 */
package com.lorvivik.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.lorvivik.R;
import com.lorvivik.activities.interfaces.IPurchaseable;
import com.lorvivik.billing3.DefaultPurchaseFinishedListener;
import com.lorvivik.billing3.IBillingService;
import com.lorvivik.billing3.codes.PurchaseStateCd;
import com.lorvivik.billing3.util.Purchase;
import com.lorvivik.fragments.upgrade.PagerAdapter;
import com.renleto.core.tracking.ITracker;
import com.renleto.core.tracking.Variables.Actions;
import com.renleto.core.tracking.Variables.Categories;
import com.renleto.core.util.Check;
import com.google.inject.Inject;

import java.util.HashMap;

import rx.Observable;
import rx.Subscription;
import rx.android.observables.ViewObservable;
import rx.functions.Action1;
import rx.functions.Func1;

public class Upgrade extends BpActivity implements IPurchaseable {
	
	@Inject private IBillingService billingService;
    @Inject protected ITracker tracker;
    @Inject private Check check;

	/**
	 * Request code passed to launchPurchaseFlow; onActivityResult forwards only this code to the
	 * billing service.
	 */
	private static final int REQ_CD_BILLING = 2334;

	/**
	 * These values serve only as keys in the subscriptions map.
	 */
	private final int SUB_CANCEL = 876;
	private final int SUB_UNLOCK = 877;
	private final int SUB_SCROLL_PAGER = 888;
	
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, Subscription> subscriptions = new HashMap<Integer,Subscription>();	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState);
		setContentView(R.layout.act_upgrade);
        initPager();
		initSubscriptions();
		initBilling();

		if (savedInstanceState == null) {
			tracker.trackPageView("/upgrade", null, null);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unsubscribes only those subscriptions that are still active, then deactivates billing.
		for (Subscription s : subscriptions.values()) {
			if (!s.isUnsubscribed()) {
				s.unsubscribe();
			}
		}
		billingService.deactivate();
	}

	@Override
	// activity callback
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQ_CD_BILLING) {
			billingService.completePurchaseFlow(requestCode, resultCode, data, new DefaultPurchaseFinishedListener(this));		
		}
	}
	
	private void initBilling() {
		// Billing support is expected before activation; the activation success callback does
		// nothing.
		check.expect(billingService.isBillingSupported(), "billing should be supported if we are here");
		billingService.activate(new IBillingService.BillingActivationListener() {
			public void onActivationSuccess() {
			}
		});
	}
	
	
	private void initPager() {
		ViewPager pager = (ViewPager)findViewById(R.id.du_pgrFunctionality);
		pager.setAdapter(new PagerAdapter(this.getFragmentManager()));
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			public void onPageSelected(int idx) {
				onSelectNewPage(idx);
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// The page-change listener does not fire for the starting page, so button visibility is
		// set here by hand.
		onSelectNewPage(pager.getCurrentItem());
	}

	
	private void initSubscriptions() {
		{
			View btnUpgrade = findViewById(R.id.du_btnUnlock);
			Subscription unlockSub = ViewObservable.clicks(btnUpgrade,false).subscribe(new Action1<View>() {
				public void call(View view) {
					onTapUpgrade();
				}
			});
			subscriptions.put(SUB_UNLOCK, unlockSub);
		}
		{
			View btnCancel = findViewById(R.id.du_btnCancel);
			Subscription cancelSub = ViewObservable.clicks(btnCancel,false).subscribe(new Action1<View>() {
				public void call(View view) {
					tracker.trackEvent(Categories.Upgrades, Actions.Decline);
					finish();
				}
			});
			subscriptions.put(SUB_CANCEL, cancelSub);
		}
		{
			View btnNext = findViewById(R.id.du_btnRight);			
			// Next clicks map to 0 and previous clicks to 1; the merged stream feeds
			// onTapNextPage, which decodes them.
			Observable<Integer> obsNext = ViewObservable.clicks(btnNext,false).map(new Func1<View, Integer>() {
				public Integer call(View view) {
					return Integer.valueOf(0);
				}
			});
			Observable<Integer> obsPrev = ViewObservable.clicks(findViewById(R.id.du_btnLeft),false).map(new Func1<View, Integer>() {
				public Integer call(View view) {
					return Integer.valueOf(1);
				}
			});
			Subscription pageSub = Observable.merge(obsPrev, obsNext).subscribe(new Action1<Integer>() {
				public void call(Integer incr) {
					onTapNextPage(incr);
				}
			});
			subscriptions.put(SUB_SCROLL_PAGER, pageSub);		
		}
	}

	/**
	 * 0 moves forward and 1 moves back; any other value goes to check.fail.
	 */
	public void onTapNextPage(Integer incr) {
		if (incr.intValue() == 0) {
			moveToNextPage();
		} else if (incr.intValue() == 1) {
			moveToPrevPage();
		} else {
			check.fail("invalid scroll direction");
		}
	}

	
	private void moveToPrevPage() {
		ViewPager pager = ((ViewPager)findViewById(R.id.du_pgrFunctionality));
		int idx = (pager).getCurrentItem();
		if (idx == 0) {
			check.fail("the ui should not be able to issue prev commands at idx 0");
		} else {
			pager.setCurrentItem(idx-1);
		}
	}

	private void moveToNextPage() {
		ViewPager pager = ((ViewPager)findViewById(R.id.du_pgrFunctionality));
		int idx = (pager).getCurrentItem();
		// Index 6 is hard-coded as the last page, so this has to change if the page count does.
		if (idx == 6) {  // since there are only 7 screens.
			check.fail("the ui should not be able to issue next commands at idx 6");
		} else {
			pager.setCurrentItem(idx+1);
		}
	}

	/**
	 * Visibility changes only near the ends: index 0 hides Left, 1 shows it, 5 shows Right and 6
	 * hides it, while middle pages leave both alone. This holds as long as the page changes one
	 * step at a time.
	 */
	private void onSelectNewPage(int idx) {
		if (idx == 0) {
			findViewById(R.id.du_btnLeft).setVisibility(View.GONE);
		} else if (idx == 1) {
			findViewById(R.id.du_btnLeft).setVisibility(View.VISIBLE);
		} else if (idx == 5) {
			findViewById(R.id.du_btnRight).setVisibility(View.VISIBLE);
		} else if (idx == 6) {
			findViewById(R.id.du_btnRight).setVisibility(View.GONE);
		}
	}
	

	// event handlers ---------------------- 
	
	public void onTapUpgrade() {
		tracker.trackEvent(Categories.Upgrades, Actions.Initiate);
		// Fixed developer payload passed to the billing service with the request code.
		String devPayLoad = "carmode";
		billingService.launchPurchaseFlow(this, devPayLoad, REQ_CD_BILLING, new DefaultPurchaseFinishedListener(this));		
	}
	
	// purchase listener -------------------

	@Override
	public void onPurchaseSuccess(Purchase purchase) {
		// A purchase in Canceled state records nothing; otherwise the product id is added to the
		// upgrades and the user is tracked as premium. The screen closes either way.
		if (purchase.getPurchaseStateCd() != PurchaseStateCd.Canceled) { 
			String productId = purchase.getProductId();
			getUpgrades().addPurchasedProduct(productId);
            tracker.updateUserTypeToPremium();
		}
		finish();
		
	}

    @Override
    @SuppressLint("ShowToast")
    public void onPurchaseFailure(int code, Purchase purchase) {
        final Toast toast = Toast.makeText(this, "Your purchase could not be completed.", Toast.LENGTH_LONG);
        // Failure code -1008 gets a more specific message.
        if (code == -1008) {
            toast.setText("Your purchase was rejected after submission to Google In-app billing");
        }
        toast.setDuration(Toast.LENGTH_LONG);
        // The toast is shown 1000 ms later through a Handler on this thread, while finish() runs
        // at once.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                toast.show();
            }
        }, 1000);
        finish();
    }

}
