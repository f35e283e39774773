/*
 * Runs the map screen's header panel: an address search box with instant suggestions and past
 * searches, a clear button, two map-mode check boxes, and arrival and departure date pickers. The
 * owner must call initialize first, which injects the members and registers the view model. Only
 * then can onActivityCreated and onStart build the RxJava subscriptions, which are kept in a map
 * keyed by the SUB_ constants so onDestroy can cancel them and a failed stream can be rebuilt. The
 * shared field minSearchTextLen gates suggestion lookups: it is raised to Integer.MAX_VALUE while
 * a search or destination change is in progress and put back to 2 half a second later. Geocoded
 * search results set the destination on the location context, and dates picked in the Datetime
 * activity are validated, then either applied or turned into a switch to monthly rates.
 */
package com.lorvivik.fragments.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.lorvivik.R;
import com.lorvivik.activities.Datetime;
import com.lorvivik.activities.MonthlySpecialsSelect;
import com.lorvivik.config.IOrgFilters;
import com.lorvivik.db.IHistoricalSearches;
import com.lorvivik.db.IServiceAreas;
import com.lorvivik.db.data.HistoricalSearch;
import com.lorvivik.util.Alert;
import com.lorvivik.util.rx.OperatorEditorSearchClick;
import com.lorvivik.util.rx.OperatorViewItemClick;
import com.lorvivik.viewmodel.IViewModel;
import com.lorvivik.viewmodel.main.SuggestionsAdapter;
import com.renleto.core.api.Api;
import com.renleto.core.api.IMapsApi;
import com.renleto.core.data.ServiceArea;
import com.renleto.core.data.ServiceAreaIndex;
import com.renleto.core.data.extra.Address;
import com.renleto.core.data.geo.GeocodeInfo;
import com.renleto.core.enums.DateStyle;
import com.renleto.core.enums.DoEvent;
import com.renleto.core.enums.MapMode;
import com.renleto.core.enums.RateStructure;
import com.renleto.core.prefs.CtxLocation;
import com.renleto.core.prefs.CtxParkingSites;
import com.renleto.core.types.IFn;
import com.renleto.core.util.Check;
import com.renleto.core.util.Maybe;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.name.Named;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.Interval;

import rx.Notification;
import rx.Observable;
import rx.Subscription;
import rx.android.observables.ViewObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The search/date/options panel on the map screen.
 */
public class MainHeaderFragment extends Fragment {

   /**
    * Keys into the subscriptions map; resubscribe can rebuild only SUB_SEARCH_CLICK,
    * SUB_SUGGESTION_CLICK and SUB_SEARCHTEXT_CHANGE.
    */
   private static final int SUB_SEARCH_CLICK = 0;
   private static final int SUB_SUGGESTION_CLICK = 1;
   private static final int SUB_SEARCHTEXT_CHANGE = 2;
   private static final int SUB_SEARCHTEXT_EMPTY_AND_CLICK = 3;
   private static final int SUB_INITIALIZE_IDX = 4;
   private static final int SUB_SEARCHTEXT_CLEAR =5;
   private static final int SUB_FORWARD_CTX_EVENTS = 6;
   private static final int SUB_MAP_MODE_CHANGE = 7;

   /**
    * Request codes for the Datetime activity, compared in onActivityResult; they evaluate to 17299
    * and 17300.
    */
   protected static final int REQ_CD_ARRIVAL_DATE = 17*1000 + 299;
   protected static final int REQ_CD_DEPARTURE_DATE = 17*1000 + 300;

   private static final String TAG = MainHeaderFragment.class.getSimpleName();
   /**
    * One fragment tag is shared by the validation-error alert and the monthly-rates notice, both
    * shown through the injected alertDlg.
    */
   private static final String TAG_ALERT_DLG = TAG + ".alertDlg";

   /**
    * Every implementation from mkUiActions looks its views up through getActivity(), so these
    * calls need the fragment attached to an activity whose layout holds ms_txtSearchText.
    */
   public interface IUiActions {
      void hideSoftKeyboard();
      void showLoadingAnimation();
      void hideLoadingAnimation();
      String getSearchText();
      void setSearchText(String text);
      void addItemsToSuggestions(List<Address> as);
      void addHistoricalItemsToSuggestions(List<HistoricalSearch> items);
      void clearSearchText();
   }

   /**
    * Filled by inj.injectMembers in initialize and null until then, so initialize must run before
    * onActivityCreated, onStart or any tap handler.
    */
   @Inject private IMapsApi mapsApi;
   @Inject private IHistoricalSearches tblHistoricalSearches;
   @Inject private IServiceAreas tblServiceAreas;
   @Inject private Check check;
   @Inject private IOrgFilters orgFilters;
   @Inject @Named("MainHeaderVm") private IViewModel<CtxParkingSites> viewModel;
   @Inject @Named("Alert") private DialogFragment alertDlg;

   /**
    * Set in onCreateView, which runs before onActivityCreated, so every subscription built there
    * can use it.
    */
   protected IUiActions ui;

   private CtxParkingSites ctxParking;
   private CtxLocation ctxLocation;
   /**
    * Written on the main thread once tblServiceAreas.indexAll emits; it stays null until that load
    * finishes.
    */
   protected ServiceAreaIndex svcAreaIdx;
   /**
    * Search text must be strictly longer than this value. With 2, "ab" starts no lookup and "abc"
    * does. Integer.MAX_VALUE blocks all lookups and also makes the ui suggestion methods discard
    * results.
    */
   private int minSearchTextLen = 2;

   @SuppressLint("UseSparseArrays")
   private HashMap<Integer,Subscription> subscriptions = new HashMap<Integer,Subscription>();

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.ui = mkUiActions();
      return inflater.inflate(R.layout.frg_main_header, container, false);
   }

   /**
    * Stores both contexts, injects the members and registers the view model with the activity and
    * both contexts; it returns this so it can be chained. With a Duration-style arrival, the
    * padding is first resynced to the current time.
    */
   public MainHeaderFragment initialize(CtxParkingSites ctxPrking, CtxLocation ctxLoc, Injector inj) {
      this.ctxParking = ctxPrking;
      this.ctxLocation = ctxLoc;
      inj.injectMembers(this);
      if (ctxParking.getDateStyleArrive() == DateStyle.Duration) {
         ctxParking.resyncDatePaddingTo(DateTime.now());
      }
      viewModel.register(getActivity(), ctxParking, ctxLocation);
      return this;
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);

      // The adapter must be in place before any subscription whose callback casts
      // view.getAdapter() to SuggestionsAdapter.
      initDropdownList();

      // among others, these subscriptions forward context (CtxParkingSites, CtxLocation)
      // events through to the view model
      initSubscriptions();
   }

   @Override
   public void onStart() {
      super.onStart();
      // Repeats the resync from initialize, so a Duration-style arrival is measured from the
      // current time each time the fragment starts again.
      if (ctxParking.getDateStyleArrive() == DateStyle.Duration) {
         ctxParking.resyncDatePaddingTo(DateTime.now());
      }
      // initSubscriptions does not build the text-change stream, so it is first created here. On
      // later starts it is rebuilt only when no entry exists.
      if (subscriptions.get(SUB_SEARCHTEXT_CHANGE) == null) {
         initSearchTextChangeSubscription();
      }
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Null when initialize never ran, because injection happens there.
      if (viewModel != null) {
         viewModel.unregister();
      }
      // Cancels every stored subscription; ones that already ended, for example after an error,
      // are skipped.
      for (Subscription s : subscriptions.values()) {
         if (!s.isUnsubscribed()) { s.unsubscribe(); }
      }
   }

   private void initDropdownList() {
      // The adapter starts empty; addItemsToSuggestions and addHistoricalItemsToSuggestions clear
      // and refill it.
      final Activity ctx = getActivity();
      SuggestionsAdapter<String> adapter =
            new SuggestionsAdapter<String>(ctx, R.layout.vw_search_suggestions);
      AutoCompleteTextView view = (AutoCompleteTextView) ctx.findViewById(R.id.ms_txtSearchText);
      view.setAdapter(adapter);
   }

   private void initSubscriptions() {
      // The index loads asynchronously and reaches svcAreaIdx on the main thread. The subscription
      // is stored so onDestroy can cancel a load that is still pending.
      Subscription s = tblServiceAreas.indexAll(Api.Io.Async)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new Action1<ServiceAreaIndex>() {
         public void call(ServiceAreaIndex idx) {
            svcAreaIdx = idx;
         }
      });
      subscriptions.put(SUB_INITIALIZE_IDX, s);

      initSearchClickSubscription();
      initSearchSuggestionClickSubscription();

      initSearchTextClearSubscription();

      initFowardOfCtxEvents();

      initMapModeChangeSubscription();

      initSearchTextEmptyAndClick();
   }

   private void initSearchTextEmptyAndClick() {
      // A click on the search box passes only when the box is empty. Each such click starts its
      // own asynchronous findAll, and the past searches it returns are shown as suggestions on the
      // main thread. The false argument skips an initial emission.
      Subscription s = ViewObservable.clicks(
         getActivity().findViewById(R.id.ms_txtSearchText), false)
      .filter(new Func1<View,Boolean>() {
         public Boolean call(View arg) {
            return ((EditText) arg).getText().toString().length() == 0;
         }})
      .flatMap(new Func1<View, Observable<List<HistoricalSearch>>>() {
         public Observable<List<HistoricalSearch>> call(View arg) {
            return tblHistoricalSearches.findAll(Api.Io.Async);
         }})
         .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new Action1<List<HistoricalSearch>>() {
         public void call(List<HistoricalSearch> items) {
            ui.addHistoricalItemsToSuggestions(items);
         }});
      subscriptions.put(SUB_SEARCHTEXT_EMPTY_AND_CLICK, s);
   }

   private void initMapModeChangeSubscription() {
      CheckBox garages = (CheckBox) getActivity().findViewById(R.id.ms_chkGarages);
      CheckBox streets = (CheckBox) getActivity().findViewById(R.id.ms_chkStreets);
      // Each box emits its new checked state when toggled, with no initial value. Both streams
      // lead to onChangeMapMode, which reads the two boxes itself.
      Observable<Boolean> garagesSignal = ViewObservable.input(garages, false);
      Observable<Boolean> streetsSignal = ViewObservable.input(streets, false);
      Subscription s = Observable.merge(garagesSignal, streetsSignal).subscribe(new Action1<Boolean>() {
         public void call(Boolean tf) {
            onChangeMapMode(tf);
         }});
      subscriptions.put(SUB_MAP_MODE_CHANGE, s);
   }

   private void initFowardOfCtxEvents() {
      // Forwards every event name from both contexts to the view model. For destinationAddress,
      // both the drop-down threshold and minSearchTextLen are raised to Integer.MAX_VALUE before
      // forwarding, so text changes made while the view model handles the event start no lookup
      // and open no drop-down. resetMinSearchLength lowers them again 500 ms later.
      Subscription sub = Observable.merge(ctxLocation.asObservable(), ctxParking.asObservable())
            .subscribe(new Action1<String>() {
         @Override
         public void call(String evnt) {
            if (evnt == "destinationAddress") {
               AutoCompleteTextView view = (AutoCompleteTextView) getActivity().findViewById(R.id.ms_txtSearchText);
               view.setThreshold(Integer.MAX_VALUE);
               minSearchTextLen = Integer.MAX_VALUE;
            }
            viewModel.onNext(evnt);
            if (evnt == "destinationAddress") { // reset the min search length
               resetMinSearchLength();
            }
         }});
      subscriptions.put(SUB_FORWARD_CTX_EVENTS, sub);
   }

   private void initSearchTextClearSubscription() {
      // A tap on the clear button empties the search box, focuses it and shows the keyboard.
      Observable<View> clicks = ViewObservable.clicks(
            getActivity().findViewById(R.id.ms_btnClear), false);
      Subscription sub = clicks.subscribe(new Action1<View>() {
         public void call(View arg0) {
            ui.clearSearchText();
         }
      });
      subscriptions.put(SUB_SEARCHTEXT_CLEAR, sub);
   }

   private void initSearchSuggestionClickSubscription() {
      final AutoCompleteTextView view = (AutoCompleteTextView) getActivity().findViewById(R.id.ms_txtSearchText);
      // Before geocoding, each emission closes the drop-down and blocks lookups, so no suggestion
      // lookup fires while the chosen address is resolved.
      Observable<View> base = Observable.create(new OperatorViewItemClick(view))
         .doOnNext(new Action1<View>() { public void call(View vw) {
            view.dismissDropDown();
            minSearchTextLen = Integer.MAX_VALUE; // cancel any pending lookup
         }});
      Observable<List<GeocodeInfo>> dropdownClicks =
            addAddressGeocodeingProcessing(base).observeOn(AndroidSchedulers.mainThread());
      Subscription s = dropdownClicks
      .subscribe(new Action1<List<GeocodeInfo>>() {
         public void call(List<GeocodeInfo> xs) {
            ui.hideLoadingAnimation();
            updateDestination(xs);
            resetMinSearchLength();
         }},
         new Action1<Throwable>() {
            public void call(Throwable e) {
               ui.hideLoadingAnimation();
               Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
               resubscribe(SUB_SUGGESTION_CLICK);
               resetMinSearchLength();
            }});
      subscriptions.put(SUB_SUGGESTION_CLICK,s);
   }

   /**
    * doOnEach fires for every notification, errors and completion included, hiding the keyboard
    * and showing the spinner. The subscribers in the callers hide the spinner again. flatMap reads
    * the search text at the moment of each emission and starts its own asynchronous geocode
    * request.
    */
   protected Observable<List<GeocodeInfo>> addAddressGeocodeingProcessing(Observable<View> obs) {
      return obs
         .doOnEach(new Action1<Notification<? super View>>() {
            public void call(Notification<? super View> notification) {
               ui.hideSoftKeyboard();
               ui.showLoadingAnimation();
            }})
         .flatMap(new Func1<View, Observable<List<GeocodeInfo>>>() {
               public Observable<List<GeocodeInfo>> call(View view) {
                  String address = ui.getSearchText();
                  return mapsApi.addressGeocodes(address, Api.Io.Async);
               }});
   }

   /**
    * Built from onStart and from resubscribe only, never from initSubscriptions.
    */
   private void initSearchTextChangeSubscription() {
      // listen for changes to the search text, using the input event
      Observable<String> base = ViewObservable.input(
         (EditText) getActivity().findViewById(R.id.ms_txtSearchText), false);
      // The results reach addItemsToSuggestions on the main thread. That method drops them if
      // lookups were blocked after the request left.
      Observable<List<Address>> searchTextChanges =
            addSuggestionLookupProcessing(base).observeOn(AndroidSchedulers.mainThread());
      Subscription s = searchTextChanges
      .subscribe(new Action1<List<Address>>() {
         public void call(List<Address> items) {
            ui.addItemsToSuggestions(items);
         }}, new Action1<Throwable>() {
            public void call(Throwable e) {
               Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
               resubscribe(SUB_SEARCHTEXT_CHANGE);
            }});
      subscriptions.put(SUB_SEARCHTEXT_CHANGE,s);
   }

   // the suggestions are used for the instant search drop down, this performs the lookup chain
   protected Observable<List<Address>> addSuggestionLookupProcessing(Observable<String> obs) {
      // Reads the field on every emission, so raising it to Integer.MAX_VALUE stops new lookups at
      // once. Example with 2: "par" (3) passes and "pa" (2) is dropped.
      return obs.filter(new Func1<String,Boolean>() { // ignore search text that is too short
         @Override public Boolean call(String arg) { return arg.length() > minSearchTextLen; }
      })
      .flatMap(new Func1<String, Observable<List<Address>>>() {
         // Each passing phrase starts its own request, biased by the current position. flatMap
         // keeps earlier requests running, so their responses are still delivered after newer ones
         // start.
         @Override public Observable<List<Address>> call(final String phrase) {
            return mapsApi.getSuggestions(phrase, ctxLocation.getCurrentPosition(), Api.Io.Async);
      }});
   }


   private void initSearchClickSubscription() {
      // monitor for the search button click
      final AutoCompleteTextView txt = (AutoCompleteTextView) getActivity().findViewById(R.id.ms_txtSearchText);
      // Each search action closes the drop-down and blocks lookups before the empty-text filter
      // runs. An empty box is then dropped before any geocoding or spinner.
      Observable<View> base = Observable.create(new OperatorEditorSearchClick(txt))
      .doOnNext(new Action1<View>() { public void call(View arg0) {
         txt.dismissDropDown();
         minSearchTextLen = Integer.MAX_VALUE; // cancel any pending lookup
      }})
      .filter(new Func1<View,Boolean>() { // ignore clicks on an empty search box
         public Boolean call(View arg0) {
            String address = ui.getSearchText();
            return address.length() > 0;
         }});
      Observable<List<GeocodeInfo>> searchBtnClicks =
            addAddressGeocodeingProcessing(base).observeOn(AndroidSchedulers.mainThread());
      // Success and error handling match the suggestion-click stream, with SUB_SEARCH_CLICK
      // rebuilt on error.
      Subscription s = searchBtnClicks.subscribe(new Action1<List<GeocodeInfo>>() {
         public void call(List<GeocodeInfo> xs) {
            ui.hideLoadingAnimation();
            updateDestination(xs);
            resetMinSearchLength();
         }}, new Action1<Throwable>() {
            public void call(Throwable e) {
               ui.hideLoadingAnimation();
               Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
               resubscribe(SUB_SEARCH_CLICK);
               resetMinSearchLength();
            }});
      subscriptions.put(SUB_SEARCH_CLICK, s);
   }

   /**
    * Returns the first match, or null for an empty list. For [A, B] the result is A; for []
    * updateDestination shows the not-found toast.
    */
   protected GeocodeInfo selectBestDestination(List<GeocodeInfo> gs) {
      // takes the first match, if any
      GeocodeInfo temp = null;
      if (gs.size() > 0) {
         temp = gs.get(0);
      }
      return temp;
   }

   // select the type of resubscription to make
   private void resubscribe(int subscriptionId) {
      // Called from the onError handlers, where the subscription has already ended. The rebuilt
      // one replaces it under the same key, and any other id reaches check.fail.
      final Subscription s = subscriptions.remove(subscriptionId);
      if (!s.isUnsubscribed()) { s.unsubscribe(); }
      if (subscriptionId == SUB_SEARCH_CLICK) { initSearchClickSubscription(); }
      else if (subscriptionId == SUB_SUGGESTION_CLICK) { initSearchSuggestionClickSubscription(); }
      else if (subscriptionId == SUB_SEARCHTEXT_CHANGE) { initSearchTextChangeSubscription(); }
      else { check.fail("unhandled subscription id"); }
   }

   /**
    * Opens Datetime with the current interval start and arrival style; the picked value comes back
    * in onActivityResult under REQ_CD_ARRIVAL_DATE.
    */
   public void onTapArrive(View vw) {
      Intent i = new Intent(getActivity(), Datetime.class);
      i.putExtra("targetDateType", Datetime.TargetDateType.Arrival.toString());
      i.putExtra("targetDate", ctxParking.getInterval().getStartMillis());
      i.putExtra("dateStyle", ctxParking.getDateStyleArrive().toString());
      startActivityForResult(i, REQ_CD_ARRIVAL_DATE);
   }

   public void onTapDepart(View vw) {
      Intent i = new Intent(getActivity(), Datetime.class);
      i.putExtra("targetDateType", Datetime.TargetDateType.Departure.toString());
      i.putExtra("targetDate", ctxParking.getInterval().getEndMillis());
      // The departure picker also gets the interval start as departureDate.
      i.putExtra("departureDate", ctxParking.getInterval().getStartMillis());
      i.putExtra("dateStyle", ctxParking.getDateStyleDepart().toString());
      startActivityForResult(i, REQ_CD_DEPARTURE_DATE);
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      final Activity ctx = this.getActivity();
      // On RESULT_OK, a missing targetDate reads as 0 and is flagged by check.expect. A valid date
      // that qualifies for monthly rates switches the rate structure instead of being stored.
      // Otherwise it is applied with the returned style. On errors only the first message is
      // shown.
      if (resultCode == Activity.RESULT_OK) {
         if (requestCode == REQ_CD_ARRIVAL_DATE || requestCode == REQ_CD_DEPARTURE_DATE) {
            long msecs = data.getLongExtra("targetDate", 0);
            check.expect(msecs > 0, "did not recieve target date");
            DateTime dt = new DateTime(msecs);
            DateStyle style = DateStyle.valueOf(data.getStringExtra("dateStyle"));
            List<String> errs = validateDate(dt, ctxParking, requestCode);
            if (errs.isEmpty()) {
               if (qualifiesForMonthlyRates(dt, ctxParking, requestCode)) {
                  switchToMonthlyView(ctxParking);
               } else {
                  updateDate(dt, style, ctxParking, requestCode);
               }
            } else {
               String title = ctx.getResources().getString(R.string.title_notice);
               String msg = errs.get(0);
               Alert.show(ctx, alertDlg, TAG_ALERT_DLG, title, msg);
            }
         }
      } else if (data != null) {
         if (requestCode == REQ_CD_ARRIVAL_DATE || requestCode == REQ_CD_DEPARTURE_DATE) {
            DateStyle style = DateStyle.valueOf(data.getStringExtra("dateStyle"));
            if (requestCode == REQ_CD_ARRIVAL_DATE) {
               ctxParking.setArriveAt(ctxParking.getInterval().getStart(), style);
            } else {
               ctxParking.setDepartBy(ctxParking.getInterval().getEnd(), style);
            }
         }
      }
   }

   private void updateDestination(List<GeocodeInfo> xs) {
      ui.hideLoadingAnimation();

      // Turns off follow-user mode and sets the formatted address, which raises an event only if
      // it changed. The position always raises an event.
      final GeocodeInfo dest = selectBestDestination(xs);
      if (dest != null) {
         ctxLocation.setFollowUserMode(false);
         ctxLocation.setDestinationAddress(dest.address.formattedAddress, DoEvent.IfChanged);
         ctxLocation.setDestination(dest.pos, DoEvent.Always);

         // record the search in the historical search table
         new Runnable() { public void run() {
            String addr = dest.toStdSearchStringFormat();
            if (addr != null) {
               HistoricalSearch hs = new HistoricalSearch();
               hs.setSearchText(addr);
               tblHistoricalSearches.insertUnique(hs);
               tblHistoricalSearches.prune();
            }
         }}.run();

      } else {
         final Activity ctx = getActivity();
         String notFound = ctx.getResources().getString(R.string.no_location_found);
         Toast.makeText(ctx, notFound, Toast.LENGTH_SHORT).show();
      }
   }

   private void resetMinSearchLength() {
      // The Handler posts to the calling thread's looper, the main thread here. Until the 500 ms
      // pass, input events are still filtered out. Android then treats a threshold of 0 as 1.
      new Handler().postDelayed(new Runnable() {
         public void run() {
            AutoCompleteTextView view = (AutoCompleteTextView) getActivity().findViewById(R.id.ms_txtSearchText);
            view.setThreshold(0);
            minSearchTextLen = 2;
         }
      }, 500);
   }

   private void updateDate(final DateTime dt, final DateStyle style, final CtxParkingSites parking, final int reqCd) {
      // Arrival codes set the arrival; any other code sets the departure.
      if (reqCd == REQ_CD_ARRIVAL_DATE) {
         parking.setArriveAt(dt, style);
      } else {
         parking.setDepartBy(dt, style);
      }
   }

   private void switchToMonthlyView(CtxParkingSites parking) {
      parking.setRateStructure(RateStructure.Monthly, true);

      final Activity ctx = this.getActivity();
      String title = ctx.getResources().getString(R.string.title_notice);
      String msg = ctx.getResources().getString(R.string.date_showing_monthly);
      Alert.show(ctx, alertDlg, TAG_ALERT_DLG, title, msg);
   }

   /**
    * Only for location type C. The span from a new arrival to the current end, or from the current
    * start to a new departure, must be strictly longer than 30 standard days. A departure 31 days
    * after the start qualifies; exactly 30 does not. An arrival at or after the end, or a
    * departure at or before the start, never qualifies.
    */
   protected boolean qualifiesForMonthlyRates(DateTime dt, CtxParkingSites parking, int reqCd) {
      boolean quals = false;
      if (parking.getLocationType() == ServiceArea.Type.C) {
         if (reqCd == REQ_CD_ARRIVAL_DATE && dt.isBefore(parking.getInterval().getEnd())) {
            Interval temp = new Interval(dt, parking.getInterval().getEnd());
            quals = temp.toDuration().isLongerThan(Duration.standardDays(30));
         } else if (reqCd == REQ_CD_DEPARTURE_DATE && dt.isAfter(parking.getInterval().getStart())) {
            Interval temp = new Interval(parking.getInterval().getStart(), dt);
            quals = temp.toDuration().isLongerThan(Duration.standardDays(30));
         }
      }
      return quals;
   }

   /**
    * Unknown codes reach check.fail and leave errors null; onActivityResult passes only the two
    * date codes.
    */
   protected List<String> validateDate(DateTime dt, CtxParkingSites parking, int reqCd) {
      List<String> errors = null;
      if (reqCd == REQ_CD_DEPARTURE_DATE) {
         errors = validateDepartureDate(dt, parking);
      } else if (reqCd == REQ_CD_ARRIVAL_DATE) {
         errors = validateArrivalDate(dt, parking);
      } else {
         check.fail("bad code, can not validate: " + reqCd);
      }
      return errors;
   }

   private List<String> validateArrivalDate(DateTime arr, CtxParkingSites parking) {
      List<String> es = new ArrayList<String>();
      // Only type A arrivals before the current end are checked. A span over 90 days, for example
      // 91 days before the end, adds the long-stay message; an arrival at or after the end gets no
      // error here.
      if (parking.getLocationType() == ServiceArea.Type.A && arr.isBefore(parking.getInterval().getEnd())) {
         Interval temp = new Interval(arr, parking.getInterval().getEnd());
         if (temp.toDuration().isLongerThan(Duration.standardDays(90))) {
            es.add(getActivity().getResources().getString(R.string.date_long_airport_stays));
         }
      }
      return es;
   }

   private List<String> validateDepartureDate(DateTime dep, CtxParkingSites parking) {
      List<String> es = new ArrayList<String>();
      Interval intrvl = parking.getInterval();
      // A departure at or before the start is an error. The 90-day type A check runs only when
      // that passed, so the list holds at most one message.
      if (dep.isBefore(intrvl.getStart()) || dep.isEqual(intrvl.getStart())) {
         es.add(getActivity().getResources().getString(R.string.date_dep_before_arr));
      }
      if (es.isEmpty() && parking.getLocationType() == ServiceArea.Type.A) {
         Interval temp = new Interval(intrvl.getStart(), dep);
         if (temp.toDuration().isLongerThan(Duration.standardDays(90))) {
            es.add(getActivity().getResources().getString(R.string.date_long_airport_stays));
         }
      }
      return es;
   }

   public void onChangeMapMode(Boolean tf) {
      final CheckBox garages = (CheckBox) getActivity().findViewById(R.id.ms_chkGarages);
      final CheckBox streets = (CheckBox) getActivity().findViewById(R.id.ms_chkStreets);

      // The boxes are read after the toggle: both checked gives AllParking, one checked gives that
      // box's mode.
      if (garages.isChecked() && streets.isChecked()) {
         ctxParking.setMapMode(MapMode.AllParking, true);
      } else if (garages.isChecked()) {
         ctxParking.setMapMode(MapMode.Garages, true);
      } else if (streets.isChecked()) {
         ctxParking.setMapMode(MapMode.Streets, true);
      } else { // neither is checked, keep the previous one on
         check.expect(
               (garages.isChecked() == false) && (streets.isChecked() == false),
               "both should be false"
               );
         check.expect(tf.booleanValue() == false, "should have turned off a check box to get here");

         // When the last box is unchecked, the box of the previous mode is checked again.
         // setChecked fires its change listener, so onChangeMapMode runs once more and lands in a
         // single-mode branch. A previous mode of AllParking cannot be restored here and reaches
         // check.fail.
         if (ctxParking.getMapMode() == MapMode.Garages) {
            garages.setChecked(true);
         } else if (ctxParking.getMapMode() == MapMode.Streets) {
            streets.setChecked(true);
         } else {
            check.fail("not a possible map mode transition");
         }
      }
   }

   public void onTapDaily(View vw) {
      ctxParking.setRateStructure(RateStructure.Daily, true);
   }

   public void onTapMonthly(View vw) {
      ctxParking.setRateStructure(RateStructure.Monthly, true);
   }

   public void onTapMonthlySpecials(View vw) {
      // With a nominal service area, MonthlySpecialsSelect opens with it as the destination extra;
      // with none, the call reaches check.fail.
      ctxLocation.getNominalServiceArea().accept(new Maybe.Visitor<ServiceArea,Void>() {
         @Override public Void onSome(ServiceArea sa) {
            Intent i = new Intent(getActivity(), MonthlySpecialsSelect.class);
            i.putExtra("destination",sa);
            startActivity(i);
            return null;
         }
         @Override public Void onNothing() {
            check.fail("there is no defined service area, dont show the monthly specials button");
            return null;
         }
      });
   }

   // get a set of wrapper functions around the ui that can be
   // mocked out for tests
   private IUiActions mkUiActions() {
      return new IUiActions() {
         public void hideSoftKeyboard() {
            Activity ctx = getActivity();
            View edtSearch = ctx.findViewById(R.id.ms_txtSearchText);
            InputMethodManager mgr = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden using the search box's window token, and the box then loses
            // focus.
            mgr.hideSoftInputFromWindow(edtSearch.getApplicationWindowToken(), 0);
            edtSearch.clearFocus();
         }

         public void showLoadingAnimation() {
            getActivity().findViewById(R.id.ms_pbLoadingMapData).setVisibility(View.VISIBLE);
         }

         public void hideLoadingAnimation() {
            getActivity().findViewById(R.id.ms_pbLoadingMapData).setVisibility(View.GONE);
         }

         public String getSearchText() {
            return ((EditText) getActivity().findViewById(R.id.ms_txtSearchText)).getText().toString();
         }

         public void setSearchText(String text) {
            EditText txtSearch = (EditText) getActivity().findViewById(R.id.ms_txtSearchText);
            txtSearch.setText(text);
         }

         public void addItemsToSuggestions(List<Address> items) {
            AutoCompleteTextView view = (AutoCompleteTextView) getActivity().findViewById(R.id.ms_txtSearchText);

            // ignore empty results
            if (items.size() > 0 && minSearchTextLen != Integer.MAX_VALUE) {
               SuggestionsAdapter<String> suggestions = (SuggestionsAdapter<String>) view.getAdapter();
               suggestions.setNotifyOnChange(false);
               suggestions.clear();

               IFn<Address,Boolean> filter = orgFilters.getPlacesSuggestionsFilter();
               for (Address item : items) {
                  if (filter.run(item)) {
                     suggestions.add(item.toString());
                  }
               }
               suggestions.notifyDataSetChanged();
               view.showDropDown();
            }
         }

         public void addHistoricalItemsToSuggestions(List<HistoricalSearch> items) {
            AutoCompleteTextView view = (AutoCompleteTextView) getActivity().findViewById(R.id.ms_txtSearchText);
            // Same refill as addItemsToSuggestions, but past searches are added without the org
            // filter.
            if (items.size() > 0 && minSearchTextLen != Integer.MAX_VALUE) {
               SuggestionsAdapter<String> suggestions = (SuggestionsAdapter<String>) view.getAdapter();
               suggestions.setNotifyOnChange(false);
               suggestions.clear();

               for (HistoricalSearch item : items) {
                  suggestions.add(item.toString());
               }
               suggestions.notifyDataSetChanged();
               view.showDropDown();
            }
         }

         @Override
         public void clearSearchText() {
            final Activity ctx = getActivity();
            EditText txt = (EditText) ctx.findViewById(R.id.ms_txtSearchText);
            // After clearing, the box takes focus and the keyboard is requested so typing can
            // start at once.
            txt.setText("");
            txt.requestFocus();
            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(txt, 0);
         }
      };
   }
}
