/*
 * Shows one garage's detail screen as a two-tab pager (rates, then photo), built from a
 * garage-detail JSON object. That object is either fetched through the injected api or restored
 * from saved state. onCreate first sets up the action bar and the page-offering history, then
 * either subscribes to the detail request or rebuilds the pager straight from the saved JSON. The
 * fetched object is kept in model so that onSaveInstanceState can store it. Tabs past the first
 * are gated by the "carmode" upgrade state and the org config. The deal form's send button
 * validates and stores the user fields, marks GetDeal accepted and runs RegisterForDealsAsyncTask,
 * whose result comes back through the IApiTaskCallbacks methods.
 */
package com.lorvivik.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.lorvivik.R;
import com.lorvivik.billing3.Upgrades;
import com.lorvivik.fragments.detailmly.MlyPagerAdapter;
import com.lorvivik.views.SlidingTabLayout;
import com.renleto.core.api.Api;
import com.renleto.core.api.IHttpApi;
import com.renleto.core.api.support.ApiResponse;
import com.renleto.core.data.IGarage;
import com.renleto.core.data.ServiceArea;
import com.renleto.core.data.extra.ParkingSites;
import com.renleto.core.enums.ValueAddedService;
import com.renleto.core.prefs.User;
import com.renleto.core.tasks.IApiTaskCallbacks;
import com.renleto.core.tasks.RegisterForDealsAsyncTask;
import com.renleto.core.tasks.TaskExtras;
import com.renleto.core.util.Check;
import com.renleto.core.util.Maybe;
import com.google.inject.Inject;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class GarageDetailMly extends GarageDetail implements IApiTaskCallbacks<Boolean>
{
	public static final String ATTR_SERVICE_AREA = "serviceArea";
	
	/**
	 * Key for the garage-detail request in subscriptions; onDestroy unsubscribes every stored
	 * entry whatever its key.
	 */
	private static final int SUB_GARAGE_DETAIL = 23;

	//=================================================================================================================
	@Inject private		IHttpApi	api;
	/**
	 * Used to assert that saved offering state exists and to report deal-registration failures.
	 */
	@Inject private		Check		check;
	//-----------------------------------------------------------------------------------------------------------------
	private JSONObject													model;
	/**
	 * Live Rx subscriptions keyed by id; putting a second one under the same key replaces the map
	 * entry, so only the latest one is unsubscribed in onDestroy.
	 */
	@SuppressLint("UseSparseArrays") private HashMap<Integer, Subscription>					subscriptions 	= new HashMap<>();
	//-----------------------------------------------------------------------------------------------------------------
	private AsyncTask<Object, Void, ApiResponse<Boolean, Void>>	taskRegisterForDeals;

	//=================================================================================================================
	// GarageDetail derivation
	//-----------------------------------------------------------------------------------------------------------------
	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_garage_detail);
		//-------------------------------------------------------------------------------------------------------------
		IGarage						garage	= getGarage();
		//-------------------------------------------------------------------------------------------------------------
		initActionBar(garage);
		// Runs on every creation, restored or not, so the page-offering history exists before
		// onClickSend can mark an offering accepted.
		initPageOfferingsHistory(savedInstanceState);
		//-------------------------------------------------------------------------------------------------------------
		if (savedInstanceState == null)
		{
			// Fresh start: model stays null until the async request delivers, and then the success
			// action builds the pager.
			initSubscriptions(garage);
		}
		else
		{
			// reuse the saved garage detail if there is one, otherwise fetch it again
			model = getGarageDetail(savedInstanceState);
			//--------------------------------------------------------------------------------------------------------
			if (model == null)
			{
				// Nothing was saved because model was still null when state was saved, so the
				// detail is requested again.
				initSubscriptions(garage);
			}
			else
			{
				// Rebuilds the tabs from the saved JSON without a new request.
				initPager(model);
			}
		}
	}

	//-----------------------------------------------------------------------------------------------------------------
	@Override protected void onDestroy()
	{
		super.onDestroy();
		//-------------------------------------------------------------------------------------------------------------
		if (taskRegisterForDeals != null)
		{
			// cancel(false) does not interrupt a running background request; under AsyncTask rules
			// the result is then delivered to onCancelled instead of onPostExecute.
			taskRegisterForDeals.cancel(false);
		}
		//-------------------------------------------------------------------------------------------------------------
		for (Subscription s:  subscriptions.values())
		{
			// Unsubscribing keeps the success and failure actions from touching the views of this
			// destroyed activity.
			if (!s.isUnsubscribed())
			{
				s.unsubscribe();
			}
		}
	}

	//-----------------------------------------------------------------------------------------------------------------
	@Override protected void onPause()
	{
		super.onPause();
		//-------------------------------------------------------------------------------------------------------------
		if (isFinishing())
		{
			// The keyboard is hidden only when the activity is really finishing, not on an
			// ordinary pause.
			hideIme();
		}
	}

	//-----------------------------------------------------------------------------------------------------------------
	@Override protected void onResume()
	{
		// On return, for example from the Upgrade screen opened by onSelectPage, a pager resting
		// past tab 0 is reset to the rates tab. This happens while "carmode" is still NotPurchased
		// and the org config does not grant paid features for free.
		super.onResume();
		//-------------------------------------------------------------------------------------------------------------
		ViewPager			pager	= (ViewPager)findViewById(R.id.gdd_vpPager);
		//-------------------------------------------------------------------------------------------------------------
		if (pager.getCurrentItem() > 0  &&  getUpgrades().isPurchased("carmode") == Upgrades.PurchaseState.NotPurchased
				&&  !orgCfg.allowsAccessToPaidFunctionalityForFree())
			pager.setCurrentItem(0);	//  fall back to rates page
	}

	//-----------------------------------------------------------------------------------------------------------------
	@Override protected void	onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		//-------------------------------------------------------------------------------------------------------------
		if (model != null)
		{
			// Stored as the JSONObject's string form, since a Bundle has no JSON type; skipped
			// while model is still null.
			outState.putString("garageDetail", model.toString());
		}
	}

	//-----------------------------------------------------------------------------------------------------------------
	// Instance methods
	//-----------------------------------------------------------------------------------------------------------------
	private void initSubscriptions(IGarage garage)
	{
		ParkingSites	parking = getParkingSites();
		ServiceArea		svcArea	= getServiceArea();
		//-------------------------------------------------------------------------------------------------------------
		Observable<JSONObject>	obs		= api.getGarageDetail(garage, svcArea, parking, Api.Io.Async)
		 									.observeOn(AndroidSchedulers.mainThread());
		// observeOn above puts both actions on the main thread. Success keeps the JSON in model
		// and builds the pager. Failure shows a termination message titled "Error" with the
		// throwable's message, which may be null.
		final Subscription		s		= obs.subscribe(
													/* success */ new Action1<JSONObject>()
														{
															@Override public void call(JSONObject obj)
															{
																// Kept so onSaveInstanceState can persist it across
																// recreation.
																model = obj;
																initPager(obj);
															}
														},

													/* failure */ new Action1<Throwable>()
														{
															@Override public void call(Throwable e)
															{
																showTerminationMessage("Error", e.getMessage());
															}
														}
		);
		//-------------------------------------------------------------------------------------------------------------
		subscriptions.put(SUB_GARAGE_DETAIL, s);
	}

	//-----------------------------------------------------------------------------------------------------------------
	private void initPager(JSONObject obj)
	{
		// Reached either from the request's success action or directly with restored JSON in
		// onCreate.
		ViewPager				pager	= (ViewPager)findViewById(R.id.gdd_vpPager);
		// The number of tabs follows getTabTitles (two). The adapter also receives the garage,
		// parking sites, service area, billing service and org config for its pages.
		MlyPagerAdapter			adapter	= new MlyPagerAdapter(getFragmentManager(), getTabTitles(), obj, getParkingSites(),
																		getGarage(), getServiceArea(), billingService, orgCfg);
		//-------------------------------------------------------------------------------------------------------------
		pager.setAdapter(adapter);
		//-------------------------------------------------------------------------------------------------------------
		SlidingTabLayout					tabs			= (SlidingTabLayout)findViewById(R.id.gdd_layTabs);
		// SlidingTabLayout forwards page changes here; only selection is acted on, to gate the
		// paid tab and hide the keyboard.
		ViewPager.OnPageChangeListener		extraListener	= new ViewPager.OnPageChangeListener()
		{
			@Override public void	onPageSelected(int pageNo)
			{
				onSelectPage(pageNo);
			}

			//------------------------------------------------------------------------------------------------------
			@Override public void	onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
				// Nothing to do
			}

			//------------------------------------------------------------------------------------------------------
			@Override public void	onPageScrollStateChanged(int state)
			{
				// Nothing to do
			}
		};
		//-------------------------------------------------------------------------------------------------------------
		tabs.setViewPager(pager, extraListener);
	}

	//-----------------------------------------------------------------------------------------------------------------
	private CharSequence[] getTabTitles()
	{
		// Order matters: index 0 is rates and index 1 is photo, matching the pageNo checks in
		// onSelectPage and the tab-0 fallback in onResume.
		return new	CharSequence[]
							{
								getResources().getString(R.string.gdd_rates),
								getResources().getString(R.string.gdd_photo)
							};
	}

	//-----------------------------------------------------------------------------------------------------------------
	private void onSelectPage(int pageNo)
	{
		// Opens the Upgrade activity only while the window has focus. A selection made without
		// focus still changes the page, and onResume later resets it to 0 if "carmode" is still
		// not purchased.
		if (pageNo > 0  &&  hasWindowFocus()  &&  getUpgrades().isPurchased("carmode") == Upgrades.PurchaseState.NotPurchased
				&&  !orgCfg.allowsAccessToPaidFunctionalityForFree())
		{
			Intent		i	= new Intent(this, com.lorvivik.activities.Upgrade.class);

			startActivity(i);
		}
		//-------------------------------------------------------------------------------------------------------------
		if (pageNo == 1)
		{
			// Checked separately from the upgrade test, so tab 1 hides the keyboard whether or not
			// Upgrade was launched.
			hideIme();
		}
	}

	//-----------------------------------------------------------------------------------------------------------------
	private void hideIme()
	{
		InputMethodManager	mgr	= (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// getCurrentFocus is null when no view holds focus; there is then no window token, and
		// nothing is hidden.
		View				vw	= getCurrentFocus();
		//-------------------------------------------------------------------------------------------------------------
		if (vw != null)
		{
			mgr.hideSoftInputFromWindow(vw.getWindowToken(), 0);
		}
	}

	//-----------------------------------------------------------------------------------------------------------------
	// only called for monthly special deal pages
	//-----------------------------------------------------------------------------------------------------------------
	public void		onClickSend(View v)
	{
		// A null result means validation failed and a toast was already shown; no request is sent,
		// but the keyboard below is still hidden.
		User	user	= updateUserInfo();
		//-------------------------------------------------------------------------------------------------------------
		if (user != null)
		{
			// Set before the request runs, so GetDeal counts as accepted even if registration
			// later reports failure.
			getPageOfferingHistory().setAccepted(ValueAddedService.GetDeal);
			// Kept so onDestroy can cancel it; this activity is the callback, so results arrive in
			// onHttpRequestSuccess or onHttpRequestFailure.
			taskRegisterForDeals = new RegisterForDealsAsyncTask(this, api).execute(
																						getServiceArea(),
																						getGarage(),
																						user);
		}
		//-------------------------------------------------------------------------------------------------------------
		// hide soft keyboard
		//-------------------------------------------------------------------------------------------------------------
		InputMethodManager	mgr	= (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the clicked view's token rather than the currently focused view, unlike hideIme.
		mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	//-----------------------------------------------------------------------------------------------------------------
	private		User updateUserInfo()
	{
		EditText	fName	= (EditText)findViewById(R.id.dmr_edtYourFirstName);
		EditText	lName	= (EditText)findViewById(R.id.dmr_edtYourLastName);
		EditText	email	= (EditText)findViewById(R.id.dmr_edtYourEmail);
		EditText	phone	= (EditText)findViewById(R.id.dmr_edtYourPhone);
		// Built from the raw text of the four form fields; validate then supplies any error
		// messages.
		User		u		= new User(
									fName.getText().toString(),
									lName.getText().toString(),
									email.getText().toString(),
									phone.getText().toString()
								);
		//-------------------------------------------------------------------------------------------------------------
		List<String>	errs	= u.validate();
		// Only a valid user is written to settings. With several errors only the first is toasted,
		// and null is returned.
		if (errs.isEmpty())
		{
			u.write(settings);
		}
		else
		{
			Toast.makeText(this, errs.get(0), Toast.LENGTH_SHORT).show();
			u	= null;
		}
		//-------------------------------------------------------------------------------------------------------------
		return u;
	}

	//-----------------------------------------------------------------------------------------------------------------
	protected String buildDirectionsParams(Location current, IGarage g)
	{
		// Yields parameters such as daddr=40.7,-74.0&saddr=40.6,-73.9. The destination is the
		// garage position, and saddr is appended only when a current location is given.
		StringBuilder bldr =
			new StringBuilder()
					.append("daddr=")
					.append(g.getPosition().latitude)
					.append(",")
					.append(g.getPosition().longitude);
		if (current != null)
			bldr.append("&saddr=")
				.append(current.getLatitude())
				.append(",")
				.append(current.getLongitude());
		return bldr.toString();
	}

	//=================================================================================================================
	// IApiTaskCallbacks implementation
	//-----------------------------------------------------------------------------------------------------------------
	public void onHttpRequestSuccess(Boolean payload, TaskExtras extras)
	{
		Resources	rs		= getResources();
		// Marker codes 11, 12 and 13 pick the partner thank-you text; any other code gets the
		// non-partner text.
		int			marker	= getGarage().getMarkerCode();
		String		msg;
		//-------------------------------------------------------------------------------------------------------------
		if (marker == 11 || marker == 12 || marker == 13)
			msg = rs.getString(R.string.dmr_thank_you_partner);
		else
			msg = rs.getString(R.string.dmr_thank_you_non_partner);
		//-------------------------------------------------------------------------------------------------------------
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so only Close dismisses the dialog; its null listener means Close does
		// nothing beyond dismissing.
		builder
			.setMessage(msg)
			.setCancelable(false)
			.setTitle(rs.getString(R.string.dmr_inquiry_success))
			.setPositiveButton("Close", null);
		//-------------------------------------------------------------------------------------------------------------
		AlertDialog alert = builder.create();
		alert.show();
	}

	//-----------------------------------------------------------------------------------------------------------------
	public void onHttpRequestFailure(List<String> errs, int responseCode, TaskExtras extras)
	{
		// Passes the first error message to check.fail, or a fixed text when the list is empty.
		if (errs.size() > 0)
			check.fail(errs.get(0));
		else
			check.fail("gdm: failure submitting monthly special deals form");
	}

	//=================================================================================================================
	// GarageDetail overrides
	//-----------------------------------------------------------------------------------------------------------------
	@Override public void initPageOfferingsHistory(Bundle savedInstanceState)
	{
		GarageDetail.PageOfferingHistory	hist;
		//-------------------------------------------------------------------------------------------------------------
		if (savedInstanceState == null)
		{
			IGarage g = getGarage();
			// The Maybe.Visitor unwraps the optional service-area id, mapping an absent id to -1.
			// Only id 9 gets the GetDeal offering; every other id starts with an empty offering
			// list.
			if (g.getServiceAreaId().accept(new Maybe.Visitor<Integer,Integer>() { public Integer onSome(Integer x){return x; } public Integer onNothing(){return -1; }} ) == 9)
				hist = new GarageDetail.PageOfferingHistory(new ValueAddedService[] { ValueAddedService.GetDeal }, check);
			else
				hist = new GarageDetail.PageOfferingHistory(new ValueAddedService[] {}, check);
		}
		else
		{
			// Offerings and their accepted flags are read back as two parallel arrays.
			String[]	os		= savedInstanceState.getStringArray("pageOfferings");
			boolean[]	states	= savedInstanceState.getBooleanArray("pageOfferingsAccepted");
			//---------------------------------------------------------------------------------------------------------
			check.expect(os != null  &&  states != null, "missing state for page offering history");
			hist = new GarageDetail.PageOfferingHistory(os, states, check);
		}
		//-------------------------------------------------------------------------------------------------------------
		setPageOfferingHistory(hist);
	}

	//=================================================================================================================
}
