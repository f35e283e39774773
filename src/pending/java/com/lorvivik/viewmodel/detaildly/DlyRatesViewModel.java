/*
 * Fills a daily parking rates detail screen from a JSON model. register keeps the ParkingSites
 * passed as the first extra argument and selects the day tab for the parking start day. It then
 * fills the contact header, that day's rate tables and the footnote. Each day's rates are one
 * entry of the all_rates array, Monday first, and onNext re-renders them with a fade when a day
 * tab event arrives. Tables keep their first two layout rows, the header and a template row, and
 * each render deletes the rest before inflating fresh rows, so switching days does not pile up
 * rows.
 */
package com.lorvivik.viewmodel.detaildly;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lorvivik.R;
import com.lorvivik.billing3.IBillingService;
import com.lorvivik.util.JsonTool;
import com.lorvivik.viewmodel.BpViewModel;
import com.renleto.core.IOrgConfig;
import com.renleto.core.data.extra.ParkingSites;
import com.renleto.core.types.Pair;
import com.renleto.core.util.Check;
import com.renleto.core.util.Maybe;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DlyRatesViewModel extends BpViewModel<JSONObject> {
	private static final String TAG = DlyRatesViewModel.class.getSimpleName();
	/**
	 * Matches a digit followed by an asterisk, as in "12*". initTableTrailerInfo searches the raw
	 * JSON text of the rates and the applied specials with it to decide whether the starred rate
	 * alert shows.
	 */
	public static final Pattern STARRED_RATE = Pattern.compile("\\d\\*");
	/**
	 * Matches the literal word Website inside the inflated website view, so Linkify turns only
	 * that word into a link.
	 */
	private static final Pattern ptnSite = Pattern.compile("Website");

	private JsonTool ex = new JsonTool();
	private PageFormatter fmtr = new PageFormatter();
	/**
	 * Text color for starred rate cells. It is read from resources in register and stays 0 until
	 * register runs.
	 */
	private int green;
	/**
	 * Set in register from the first extra argument; its interval start day picks the initial tab
	 * and the initial day's rates.
	 */
	private ParkingSites parking;


	@Inject
	public DlyRatesViewModel(IOrgConfig org, IBillingService svc) {
		super(org,svc);
	}



	@Override
	public void register(Activity ctx, JSONObject model, Object...others) {
		super.register(ctx, model);
		// The caller must pass a ParkingSites as the first extra. With no extras this throws
		// ArrayIndexOutOfBoundsException, and with another type it throws ClassCastException.
		parking = (ParkingSites) others[0];
		// Loaded before the tables are filled, because starred cells are colored with it.
		green = ctx.getResources().getColor(R.color.marker_daily_background);
		initDowTabs(parking);

		// Any exception from the three fill steps is passed to Check.failed with its message. A
		// step that throws leaves the later steps unrun.
		try {
			initContactInfoArea(model);
			initRatesInformationToArrivalDay(model,parking);
			initFootnotes(model);
		} catch ( Exception e ) {
			Check.failed(e.getMessage());
		}
	}



	private void initDowTabs(ParkingSites parking) {
		// getDayOfWeek yields 1..7 here, which lines up with checkTab's cases of 1 for Monday
		// through 7 for Sunday.
		int selectedTabIndex = parking.interval.getStart().getDayOfWeek();
		checkTab(selectedTabIndex);		
	}



	private void initContactInfoArea(JSONObject jsonObj) throws JSONException {
		addAddressLines(jsonObj);

		// non vehicular address optional
		final TextView txtNonVeh = (TextView) findViewById(R.id.ddr_txtNonVehAddr);
		Maybe<String> nvAddr = ex.extractString("non_vehicle_address", jsonObj);
		// Each optional field follows one pattern: a present value is formatted into its TextView,
		// and an absent one hides the view with GONE so it takes no layout space.
		nvAddr.accept(new Maybe.Visitor<String,Void>() {
			@Override
			public Void onSome(String x) {
				txtNonVeh.setText("(Non-Vehicle Address: " + x + ")");
				return null;
			}

			@Override
			public Void onNothing() {
				txtNonVeh.setVisibility(View.GONE);
				return null;
			}
		});

		// capacity? optional
		final TextView txtCapacity = (TextView) findViewById(R.id.ddr_txtCapacity);
		Maybe<String> cap = ex.extractString("capacity", jsonObj);
		cap.accept(new Maybe.Visitor<String,Void>() {
			@Override
			public Void onSome(String x) {
				txtCapacity.setText("Capacity: " + x);
				return null;
			}

			@Override
			public Void onNothing() {
				txtCapacity.setVisibility(View.GONE);
				return null;
			}
		});

		// open hours?   optional
		final TextView txtOpenHours = (TextView) findViewById(R.id.ddr_txtOpenHours);
		Maybe<String> openHrs = fmtr.extractOpenHours(jsonObj);
		openHrs.accept(new Maybe.Visitor<String,View>() {
			@Override
			public View onSome(String x) {
				// The open hours string carries <b> tags built by PageFormatter, so it is rendered
				// through Html.fromHtml rather than set as plain text.
				txtOpenHours.setText(Html.fromHtml(x));
				return null;
			}

			@Override
			public View onNothing() {
				txtOpenHours.setVisibility(View.GONE);
				return null;
			}
		});

		// phone day
		TextView txtPhone = (TextView) findViewById(R.id.ddr_txtPhone);
		Maybe<String> phone = ex.extractString("phone_day", jsonObj);
		phone.accept(new JsonTool.SetElseGone(txtPhone));
		// Iterating the Maybe runs the body once per contained value, so phone links are added
		// only when a phone_day value was extracted.
		for ( String s : phone ) {
			Linkify.addLinks(txtPhone, Linkify.PHONE_NUMBERS);
		}

		// services
		TextView txtSvcs = (TextView) findViewById(R.id.ddr_txtSvcSummary);
		Maybe<String> svcs = fmtr.extractTopAttributes(jsonObj);
		svcs.accept(new JsonTool.SetElseGone(txtSvcs));

		// The website link depends on both the org setting and a site_link key in the model; if
		// either is missing, nothing is inflated.
		if (getOrgConfig().displaysGarageUrlInDetail()) {
			if (jsonObj.has("site_link")) {
				final String siteLink = jsonObj.getString("site_link");
				LayoutInflater inf = getActivity().getLayoutInflater();
				ViewGroup vg = (ViewGroup) findViewById(R.id.ddr_layHeaderArea);
				// inflate with a root attaches the new view at the end of the header area and
				// returns the group, not the view, so the next line takes the last child to reach
				// it.
				inf.inflate(R.layout.vw_website, vg);
				// link the "Website" text directly to the site url
				TextView txtWebsite = (TextView) vg.getChildAt(vg.getChildCount() - 1);
				// An empty scheme plus a transform filter that always returns siteLink makes the
				// matched word Website open siteLink.
				Linkify.addLinks(txtWebsite, ptnSite, "", null, new Linkify.TransformFilter() {
					@Override
					public String transformUrl(Matcher match, String url) {
						return siteLink;
					}
				});
			}
		}
	}



	/**
	 * Add each address element as a separate line
	 * 
	 * @throws JSONException 
	 */
	private void addAddressLines(JSONObject jsonObj) throws JSONException {
		// optJSONArray returns null when addresses is missing or not an array; in that case no
		// lines are added.
		JSONArray as = jsonObj.optJSONArray("addresses");
		ViewGroup vg = (ViewGroup) findViewById(R.id.ddr_layHeaderArea);
		if ( as != null ) {
			LayoutInflater inf = getActivity().getLayoutInflater();
			// Walks backwards and inserts each line at index 0, so the lines sit above the
			// existing header content in array order. For [A, B], B is inserted first and then A
			// ahead of it, giving A, B.
			for ( int i=as.length()-1; i>=0; i-- ) {
				// attachToRoot false only borrows layout params from the group; addView below does
				// the actual insert at position 0.
				TextView vw = (TextView) inf.inflate(R.layout.vw_garage_detail_header_text, vg, false);
				JSONObject addr = as.getJSONObject(i);
				vw.setText(fmtr.extractAddressLine(addr));
				vg.addView(vw,0);
			}
		}
	}



	private void initFootnotes(JSONObject jsonObj) {
		TextView txtLastVisited = (TextView) findViewById(R.id.ddr_txtLastVisited);
		Maybe<String> dt = ex.extractString("last_visited_notice", jsonObj);
		dt.accept(new JsonTool.SetElseGone(txtLastVisited));
	}

	
    
	private void initRatesInformationToArrivalDay(JSONObject jsonObj, ParkingSites parking) throws JSONException {
		// Example: a Wednesday start gives 3, so all_rates index 2 is used. all_rates must hold
		// one entry per day with Monday first, the same layout onClickDowTab relies on.
		int idxArrive = parking.interval.getStart().getDayOfWeek() - 1;     // adjust from 1..7 to 0..6

		// A missing all_rates or an index past its end throws JSONException, which register hands
		// to Check.failed.
		JSONArray allRates = jsonObj.getJSONArray("all_rates");
		initRateInformation(allRates.getJSONObject(idxArrive), jsonObj);
	}



	/**
	 * Every render first cuts the special deals table back to its header and template rows, so a
	 * second day does not add rows onto the first. Hourly tables are trimmed per pair in
	 * populateNthHourlyParkingTablePair.
	 */
	private void initRateInformation(JSONObject rates, JSONObject jsonObj) throws JSONException {
		// delete special deals table child rows that are variable (all after the first two rows)
		delSpecialDealsExtraRows();
		initSpecialDealsTable(rates);
		initHourlyParkingTables(rates);
		initTableTrailerInfo(rates, jsonObj);
	}



	@SuppressLint("NewApi")
	private void initRateInformationAnimate(final JSONObject rates, final JSONObject jsonObj) throws JSONException {
		// The platform short animation time is used for both halves of the fade.
		long tm = getActivity().getResources().getInteger(android.R.integer.config_shortAnimTime);
		View layRates = findViewById(R.id.ddr_layRateInformation);

		/**   
		 * Fade out to 0.1f alpha, refresh the rates, then fade back in.
		 */
		if ( Build.VERSION.SDK_INT >= 11 ) {
			// ObjectAnimator exists only from API 11. Older devices take the else branch and
			// refresh at once with no fade.
			ObjectAnimator fadeOut = ObjectAnimator.ofFloat(layRates, "alpha", 1f, 0.1f);
			fadeOut.setDuration(tm);
			final ObjectAnimator fadeIn = ObjectAnimator.ofFloat(layRates, "alpha", 0.1f, 1f);
			fadeIn.setDuration(tm);

			fadeOut.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {}

				@Override
				public void onAnimationEnd(Animator animation) {
					// The refresh runs once the section is nearly transparent. finally starts the
					// fade-in even on bad JSON, so the section never stays at 0.1 alpha.
					try {
						initRateInformation(rates,jsonObj);
					} catch ( JSONException e ) {
						Log.e(TAG,e.getMessage());
					} finally {
						fadeIn.start();
					}
				}

				@Override
				public void onAnimationCancel(Animator animation) {}

				@Override
				public void onAnimationRepeat(Animator animation) {}
			});

			fadeOut.start();
		} else {
			initRateInformation(rates, jsonObj);
		}
	}



	/**
	 * Tax notice, coupons alert, SUV notice
	 * 
	 * @throws JSONException 
	 */
	private void initTableTrailerInfo(JSONObject rates, JSONObject jsonObj) throws JSONException {
		// suv notice. optional
		TextView txtSuvNote = (TextView) findViewById(R.id.vdr_txtSuvNotice);
		// extractSuvNotice returns nothing when suv_notice is absent, which hides the notice.
		Maybe<String> suvNote = extractSuvNotice(jsonObj);
		suvNote.accept(new JsonTool.SetElseGone(txtSuvNote));

		// tax notice
		final TextView txtTax = (TextView) findViewById(R.id.vdr_txtTaxNotice);
		Maybe<String> tax = ex.extractString("tax_notice", jsonObj);
		tax.accept(new Maybe.Visitor<String,Void>() {
			@Override
			public Void onSome(String x) {
				txtTax.setText("(" + x + ")");
				return null;
			}

			@Override
			public Void onNothing() {
				txtTax.setVisibility(View.GONE);
				return null;
			}
		});

		// evaluate coupons/starred rate alert
		View vwAlert = findViewById(R.id.vdr_layCouponRatesAlert);
		JSONArray specials = jsonObj.optJSONArray("specials_applied");
		// The alert shows when a digit followed by an asterisk, such as "5*", appears anywhere in
		// this day's rates JSON text or in specials_applied. A missing specials_applied counts as
		// no match.
		if ( STARRED_RATE.matcher(rates.toString()).find() ||
				( specials != null && STARRED_RATE.matcher(specials.toString()).find() ) ) {
			vwAlert.setVisibility(View.VISIBLE);
		} else {
			vwAlert.setVisibility(View.GONE);
		}
	}



	private Maybe<String> extractSuvNotice(JSONObject jsonObj) throws JSONException {
		// Joins the suv_notice strings with newlines, so ["A","B"] gives "A\nB". An empty array
		// yields a present empty string rather than nothing, and a non-array value throws
		// JSONException.
		Maybe<String> temp = Maybe.nothing();
		if ( jsonObj.has("suv_notice") ) {
			JSONArray xs = jsonObj.getJSONArray("suv_notice");
			StringBuilder bldr = new StringBuilder();
			for ( int i=0; i < xs.length(); i++ ) {
				if ( i != 0 ) {
					bldr.append("\n");
				}
				bldr.append(xs.getString(i));
			}	
			temp = Maybe.just(bldr.toString());
		}
		return temp;
	}



	private void delHourParkingExtraRows(TableLayout tbl1,TableLayout tbl2) {
		// Rows 0 and 1 are the header and the template row reused for the first entry. Every later
		// row is removed so it can be inflated again for the new data.
		Check.expected(tbl1.getChildCount() > 1, "error maintaining rows for first hourly parking table");
		while(tbl1.getChildCount() > 2) {
			tbl1.removeViewAt(2);
		}

		Check.expected(tbl2.getChildCount() > 1, "error maintaining rows for second hourly parking table");
		while(tbl2.getChildCount() > 2) {
			tbl2.removeViewAt(2);
		}

	}




	private void initHourlyParkingTables(JSONObject rates) throws JSONException {
		View layHourlyParking = findViewById(R.id.vdr_layHourlyParking);
		// Without HOURLY_PARKING the whole hourly section is hidden, and its earlier tables are
		// left as they were.
		if ( rates.has("HOURLY_PARKING") ) {

			JSONObject hpObj = rates.getJSONObject("HOURLY_PARKING");
			TextView txtHrlyParking = (TextView) findViewById(R.id.vdr_txtHourlyParking);
			txtHrlyParking.setText(hpObj.getString("HEADING"));

			JSONArray hrParkingDataSets = hpObj.getJSONArray("DATA");
			ViewGroup hrParkingAllTables = (ViewGroup) findViewById(R.id.vdr_layAllHourlyParkingSections);

			// trim or add tables per data set count
			initTableCountToMatchDataCount(hrParkingAllTables,hrParkingDataSets);

			// Container idx shows data set idx. initTableCountToMatchDataCount guarantees exactly
			// one container per data set.
			for ( int idx=0; idx < hrParkingDataSets.length(); idx++ ) {
				JSONObject dataSet = hrParkingDataSets.getJSONObject(idx);
				ViewGroup tblContainer = (ViewGroup) hrParkingAllTables.getChildAt(idx);
				populateNthHourlyParkingTablePair(dataSet,tblContainer);
			}

			layHourlyParking.setVisibility(View.VISIBLE);
		} else {
			layHourlyParking.setVisibility(View.GONE);          // entire section not present
		}
	}


	
	private void populateNthHourlyParkingTablePair(JSONObject data, ViewGroup tblContainer) throws JSONException {
		// Each container must be laid out as a subheading TextView at child 0 and a group of two
		// side-by-side TableLayouts at child 1.
		Check.expected(tblContainer.getChildCount() == 2, "should have a header and then a table pair");
		TextView txtSubHeading = (TextView) tblContainer.getChildAt(0);
		txtSubHeading.setText(data.getString("SUBHEADING"));

		JSONArray hrParkingData = data.getJSONArray("DATA");
		Pair<List<String[]>, List<String[]>> splitData = splitRateData(hrParkingData);

		ViewGroup tblPair = (ViewGroup) tblContainer.getChildAt(1);
		Check.expected(tblPair.getChildCount() == 2, "should have 2 tables side by side");
		TableLayout tbl1 = (TableLayout) tblPair.getChildAt(0);
		TableLayout tbl2 = (TableLayout) tblPair.getChildAt(1);
		// Trimming must come before filling, because initHoursRateTable appends its rows after the
		// template row.
		delHourParkingExtraRows(tbl1, tbl2);

		LayoutInflater inf = getActivity().getLayoutInflater();
		initHoursRateTable(splitData.first, tbl1, inf);
		initHoursRateTable(splitData.second, tbl2, inf);	
	}



	private void initTableCountToMatchDataCount(ViewGroup allTables, JSONArray hrParkingDataSets) {
		int neededTableCount = hrParkingDataSets.length(); 
		// Example: with two containers and four data sets, two more are inflated; with five
		// containers and three data sets, index 3 is removed twice. Each inflated copy must have
		// the layout shape that populateNthHourlyParkingTablePair checks.
		if ( allTables.getChildCount() < neededTableCount ) {
			LayoutInflater inflater = getActivity().getLayoutInflater();
			for ( int i=allTables.getChildCount(); i < neededTableCount; i++ ) {
				inflater.inflate(R.layout.vw_hourly_parking_base_table, allTables, true);
			}
		} else if ( allTables.getChildCount() > neededTableCount ) {
			while( allTables.getChildCount() > neededTableCount ) {
				// Removing at neededTableCount again and again drops the trailing containers and
				// keeps the first ones in place.
				allTables.removeViewAt(neededTableCount);
			}
		}
	}



	/**
	 * Empty data hides the table. This happens to the second table whenever a data set has a
	 * single entry.
	 */
	private void initHoursRateTable(List<String[]> data, TableLayout tbl, LayoutInflater inf) {
		if ( data.size() > 0 ) {
			tbl.setVisibility(View.VISIBLE);
			// Row 1 is the template row from the layout. The first tuple overwrites its cells
			// instead of inflating a new row.
			TableRow exampleRow = (TableRow) tbl.getChildAt(1);
			for ( int i=0; i < data.size(); i++ ) {
				String[] tuple = data.get(i);
				if ( i == 0 ) {
					TextView hrsCell = (TextView) exampleRow.getChildAt(0);
					hrsCell.setText(tuple[0]);
					TextView rateCell = (TextView) exampleRow.getChildAt(1);
					rateCell.setText(tuple[1]);
					// The template row survives re-renders, so its rate color is reset to the
					// hours cell's colors first. This clears any green left by the previously
					// shown day.
					rateCell.setTextColor(hrsCell.getTextColors());
					if ( tuple[1].contains("*") ) {
						rateCell.setTextColor(green);
					}
				} else {
					// Inflating with tbl as root appends the row, so the last child is the new
					// one. Fresh rows start with layout colors and need no reset.
					inf.inflate(R.layout.vw_garage_detail_hourly_parking_row, tbl);
					TableRow tempRow = (TableRow) tbl.getChildAt(tbl.getChildCount()-1);
					TextView hrsCell = (TextView) tempRow.getChildAt(0);
					hrsCell.setText(tuple[0]);
					TextView rateCell = (TextView) tempRow.getChildAt(1);
					rateCell.setText(tuple[1]);
					if ( tuple[1].contains("*") ) {
						rateCell.setTextColor(green);
					}
				}
			}
		} else {
			tbl.setVisibility(View.GONE);
		}
	}



	private Pair<List<String[]>,List<String[]>> splitRateData(JSONArray as) throws JSONException {
		ArrayList<String[]> fst = new ArrayList<String[]>();
		ArrayList<String[]> snd = new ArrayList<String[]>();		

		// The first table gets the larger half. Five entries give 5 - 2 = 3 to the first table and
		// 2 to the second, one entry gives 1 and 0, and zero entries give two empty lists.
		int splitIdx = as.length() - (as.length() / 2);

		for ( int i=0; i < splitIdx; i++ ) {
			JSONObject temp = as.getJSONObject(i);
			// Every entry needs hours and rate keys; a missing key throws JSONException.
			String[] pair = { temp.getString("hours"),
					temp.getString("rate") };
			fst.add(pair);
		}

		for ( int j=splitIdx; j < as.length(); j++ ) {
			JSONObject temp = as.getJSONObject(j);
			String[] pair = { temp.getString("hours"),
					temp.getString("rate") };
			snd.add(pair);            
		}

		return new Pair<List<String[]>, List<String[]>>(fst,snd);
	}



	private void delSpecialDealsExtraRows() {
		TableLayout tbl = (TableLayout) findViewById(R.id.vdr_tblSpecials);
		// Keeps the header row and the template row that initSpecialDealsFirstRow fills.
		Check.expected(tbl.getChildCount() > 1, "error maintaining number of child rows");
		while(tbl.getChildCount() > 2) {
			tbl.removeViewAt(2);
		}
	}



	/**
	 * Check JSON contents of rates data section. If there are no other deals the section is hidden.
	 * Otherwise extract all data and populate the table cells by matching heading to whatever is
	 * in the data JSON element; starred rates are colored.
	 * @param rates 
	 * 
	 * @throws JSONException 
	 */
	private void initSpecialDealsTable(JSONObject rates) throws JSONException {
		View layOtherDeals = findViewById(R.id.vdr_layOtherDeals);
		TableLayout tbl = (TableLayout) findViewById(R.id.vdr_tblSpecials);
		if ( rates.has("OTHER_DEALS") ) {
			JSONObject jsonOtherDeals = rates.getJSONObject("OTHER_DEALS");
			// isNull is true both when DATA is absent and when it is JSON null; either case hides
			// the section.
			if ( jsonOtherDeals.isNull("DATA") ) {
				layOtherDeals.setVisibility(View.GONE);
			} else {
				JSONArray data = jsonOtherDeals.getJSONArray("DATA");
				TextView txtSpecialDeals = (TextView) findViewById(R.id.vdr_txtSpecialDeals);
				txtSpecialDeals.setText(jsonOtherDeals.getString("HEADING"));
				// An empty DATA array makes getJSONObject(0) throw JSONException, which ends the
				// render.
				JSONObject firstDataRow = data.getJSONObject(0);
				// Column order for every deals row: cell j shows the value stored under fields[j].
				String[] fields = {"In Between","Out By",
						"Hours","Rate"};

				// populate first data row of table, then any remaining ones
				initSpecialDealsFirstRow(firstDataRow, tbl, fields);
				initSpecialDealsNthRows(data, tbl, fields);

				layOtherDeals.setVisibility(View.VISIBLE);
			}
		} else {
			layOtherDeals.setVisibility(View.GONE);
		}
	}



	private void initSpecialDealsNthRows(JSONArray data, TableLayout tbl, String[] fields) throws JSONException {
		if ( data.length() > 1 ) {
			LayoutInflater inf = getActivity().getLayoutInflater();
			for ( int i=1; i < data.length(); i++ ) {				
				inf.inflate(R.layout.vw_garage_detail_special_deals_row, tbl);
				TableRow tblRow = (TableRow) tbl.getChildAt(tbl.getChildCount()-1);
				JSONObject dataRow = data.getJSONObject(i);
				// The number of keys in the row sets how many cells are filled, and cell j always
				// reads fields[j]. Rows are expected to carry exactly these four keys, because a
				// missing key throws JSONException.
				for ( int j=0; j < dataRow.length(); j++ ) {
					TextView cell = (TextView) tblRow.getChildAt(j);
					String cellContent = dataRow.getString(fields[j]);
					cell.setText(cellContent);
					if ( fields[j].equals("Rate") && cellContent.contains("*") ) {
						cell.setTextColor(green);									
					}
				}
			}						
		}
	}



	private void initSpecialDealsFirstRow(JSONObject firstDataRow, TableLayout tbl, 
			String[] fields) throws JSONException {
		TableRow secondTableRow = (TableRow) tbl.getChildAt(1);
		for ( int i=0; i < firstDataRow.length(); i++ ) {
			TextView cell = (TextView) secondTableRow.getChildAt(i);
			String key = fields[i];
			if ( !key.equals("Rate") ) {
				cell.setText(firstDataRow.getString(key));
			} else {
				String rate = firstDataRow.getString(key);
				cell.setText(firstDataRow.getString(key));
				// The template row is reused across days, so the rate cell color is reset to the
				// first cell's before it may turn green.
				cell.setTextColor(((TextView) secondTableRow.getChildAt(0)).getTextColors());
				if ( rate.contains("*") ) {
					cell.setTextColor(green);
				}
			}
		}		
	}


	
	@Override
	public void onCompleted() {
	}



	@Override
	public void onError(Throwable error) {
	}



	@Override
	public void onNext(final String evnt) {
		// Maps the tab event's day name to 1 for Mon through 7 for Sun, the same numbering
		// checkTab and getDayOfWeek use. Any other string goes to Check.failed.
		if ( "Mon".equals(evnt) ) {
			onClickDowTab(1);
		} else if ( "Tue".equals(evnt) ) {
			onClickDowTab(2);
		} else if ( "Wed".equals(evnt) ) {
			onClickDowTab(3);
		} else if ( "Thu".equals(evnt) ) {
			onClickDowTab(4);
		} else if ( "Fri".equals(evnt) ) {
			onClickDowTab(5);
		} else if ( "Sat".equals(evnt) ) {
			onClickDowTab(6);
		} else if ( "Sun".equals(evnt) ) {
			onClickDowTab(7);
		} else {
			Check.failed("unknow event received by rates view model");
		}
	}


	
	/** animated */
	private void onClickDowTab(int idx) {
		Check.expected(idx >= 1 && idx <= 7, "invalid date time constant index");

		try {
			// Reads the model stored by register again, so the clicked day comes from the same
			// all_rates array used for the first render.
			JSONArray allRates = getModel().getJSONArray("all_rates");
			final JSONObject rates = allRates.getJSONObject(idx-1);
			initRateInformationAnimate(rates,getModel());
		} catch ( JSONException e ) {
			Check.failed(e.getMessage());
		}
	}



	/** static, no animation */
	private void checkTab(int idx) {
		// Only marks the day's RadioGroup button, for the initial tab set in register. The rates
		// for that day are filled separately by initRatesInformationToArrivalDay.
		Check.expected(idx >= 1 && idx <= 7, "invalid date time constant index");
		int buttonId = 0;

		switch ( idx ) {
		case 1:
			buttonId = R.id.ddr_btnMonday;
			break;
		case 2:
			buttonId = R.id.ddr_btnTuesday;
			break;
		case 3:
			buttonId = R.id.ddr_btnWednesday;
			break;
		case 4:
			buttonId = R.id.ddr_btnThursday;
			break;
		case 5:
			buttonId = R.id.ddr_btnFriday;
			break;
		case 6:
			buttonId = R.id.ddr_btnSaturday;
			break;
		case 7:
			buttonId = R.id.ddr_btnSunday;
			break;
		default:
			Check.failed("bad selected tab index: " + idx);
		}

		RadioGroup tabs = (RadioGroup) findViewById(R.id.ddr_layDowTabs);
		tabs.check(buttonId);
	}
}
