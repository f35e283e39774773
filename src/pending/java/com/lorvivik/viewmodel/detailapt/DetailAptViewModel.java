/*
 * Fills a parking detail screen from a facility JSON object and a ParkingSites search passed as
 * the first extra arg. register runs four steps in order: contact info with address lines,
 * attribute groups, reservation area, then footnotes. Any exception, JSON or otherwise, skips the
 * remaining steps and is passed to Check.failed. Optional fields hide their views when absent. The
 * reservation area shows either one booking view per apr_facilities entry or a single simple rate
 * row. Views are appended to the layout each time, never cleared, so registering twice on the same
 * activity shows them twice.
 */
package com.lorvivik.viewmodel.detailapt;

import android.app.Activity;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.lorvivik.R;
import com.lorvivik.billing3.IBillingService;
import com.lorvivik.util.JsonTool;
import com.lorvivik.viewmodel.BpViewModel;
import com.lorvivik.viewmodel.detaildly.PageFormatter;
import com.lorvivik.views.AprBookingInfoView;
import com.renleto.core.IOrgConfig;
import com.renleto.core.data.extra.ParkingSites;
import com.renleto.core.util.Check;
import com.renleto.core.util.Maybe;
import com.google.inject.Inject;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailAptViewModel extends BpViewModel<JSONObject> {

    //
    // Helpers
    //
    private JsonTool ex = new JsonTool();
    private PageFormatter fmtr = new PageFormatter();

    //
    // Internal data
    //
    protected DateTimeFormatter fmtWkMntDay = DateTimeFormat.forPattern("E, MMM d");
    protected DateTimeFormatter fmtHrMin = DateTimeFormat.forPattern("h:mma");

    /**
     * Short arrive and depart formats for the simple rate row; YY prints Joda's year-of-era as two
     * digits.
     */
    private DateTimeFormatter dtFmtDay = DateTimeFormat.forPattern("M/d/YY");
    private DateTimeFormatter dtFmtTime = DateTimeFormat.forPattern("h:mma");

    //
    // Ctor
    //
    @Inject
    public DetailAptViewModel(IOrgConfig org, IBillingService svc) {
        super(org, svc);
    }

    //
    // Bindings
    //

    @Override
    public void register(Activity ctx, JSONObject model, Object... args) {
        super.register(ctx, model);
        // Read before the try, so a missing arg or one that is not a ParkingSites throws out of
        // register rather than reaching Check.failed.
        ParkingSites parking = (ParkingSites) args[0];
        try {
            initContactInfoArea(model);
            initOtherAttributes(model);
            initReservationArea(model, parking);
            initFootnotes(model);
        } catch(Exception e) {
            Check.failed(e.getMessage());
        }
    }

    /**
     * apr_facilities decides the layout. When it is absent or not an array, optJSONArray gives
     * null and only the simple rate table shows. Otherwise a titled list shows one
     * AprBookingInfoView per facility, each given the whole object, its facility entry and the
     * search.
     */
    private void initReservationArea(JSONObject jsonObj, ParkingSites parking) throws JSONException {
        JSONArray fs = jsonObj.optJSONArray("apr_facilities");

        ViewGroup layResLoc = (ViewGroup) findViewById(R.id.gda_layReservationLocations);
        ViewGroup layJustRates = (ViewGroup) findViewById(R.id.gda_layJustRates);

        if (fs == null) {
            layResLoc.setVisibility(View.GONE);
            layJustRates.setVisibility(View.VISIBLE);

            initSimpleRateTable(jsonObj, layJustRates, parking);
        } else {
            layResLoc.setVisibility(View.VISIBLE);
            layJustRates.setVisibility(View.GONE);

            TextView title = (TextView) findViewById(R.id.gda_txtYourSearchFor);
            String strArr = parking.interval.getStart().toString(fmtWkMntDay);
            title.setText( getActivity().getResources().getString(R.string.gda_your_search_for, strArr) );

            for (int i = 0; i < fs.length(); i++) {
                JSONObject facility = fs.getJSONObject(i);
                AprBookingInfoView vw = new AprBookingInfoView(getActivity());
                vw.initialize(jsonObj, facility, parking);
                // An empty array still shows the title, with no entries under it.
                layResLoc.addView(vw);
            }
        }
    }

    private void initSimpleRateTable(JSONObject jsonObj, ViewGroup layJustRates, ParkingSites parking) throws JSONException {
        // Relies on a fixed layout: the second child of layJustRates is a group whose second child
        // is the TableRow holding the arrive, depart and rate cells, in that order.
        TableRow row = (TableRow) ((ViewGroup) layJustRates.getChildAt(1)).getChildAt(1);

        TextView txtArr = (TextView) row.getChildAt(0);
        txtArr.setText(parking.interval.getStart().toString(dtFmtDay)+"\n"+parking.interval.getStart().toString(dtFmtTime));

        TextView txtDep = (TextView) row.getChildAt(1);
        txtDep.setText(parking.interval.getEnd().toString(dtFmtDay)+"\n"+parking.interval.getEnd().toString(dtFmtTime));

        TextView txtRate = (TextView) row.getChildAt(2);
        // charge is required, since getDouble throws when it is missing. A negative charge prints
        // N/A. Otherwise "$" is followed by the value's string form, e.g. 12.5 → "$12.5", plus a
        // parenthesized tax notice line when one is given.
        if (jsonObj.getDouble("charge") < 0) {
            txtRate.setText("N/A");
        } else {
            String txt = "$"+jsonObj.getString("charge");
            String tax = jsonObj.optString("tax_notice");
            if (tax != null && !tax.isEmpty()) txt = txt+"\n(" + tax + ")";

            txtRate.setText(txt);
        }
    }

    private void initContactInfoArea(JSONObject jsonObj) throws JSONException {
        addAddressLines(jsonObj);

        final TextView txtNonVeh = (TextView) findViewById(R.id.gda_txtNonVehAddr);
        Maybe<String> nvAddr = ex.extractString("non_vehicle_address", jsonObj);
        // Each visitor here sets a labelled text when the key yields a value and hides the view
        // when it yields nothing, e.g. capacity "40" → "Capacity: 40".
        nvAddr.accept(new Maybe.Visitor<String, Void>() {
            @Override public Void onSome(String x) {
                txtNonVeh.setText("(Non-Vehicle Address: " + x + ")");
                return null;
            }

            @Override public Void onNothing() {
                txtNonVeh.setVisibility(View.GONE);
                return null;
            }
        });

        final TextView txtCapacity = (TextView) findViewById(R.id.gda_txtCapacity);
        Maybe<String> cap = ex.extractString("capacity", jsonObj);
        cap.accept(new Maybe.Visitor<String, Void>() {
            @Override public Void onSome(String x) {
                txtCapacity.setText("Capacity: " + x);
                return null;
            }

            @Override public Void onNothing() {
                txtCapacity.setVisibility(View.GONE);
                return null;
            }
        });

        final TextView txtOpenHours = (TextView) findViewById(R.id.gda_txtOpenHours);
        Maybe<String> openHrs = fmtr.extractOpenHours(jsonObj);
        openHrs.accept(new Maybe.Visitor<String, View>() {
            @Override public View onSome(String x) {
                // Rendered through Html.fromHtml, so markup in the extracted hours shows as styled
                // text.
                txtOpenHours.setText(Html.fromHtml(x));
                return null;
            }

            @Override public View onNothing() {
                txtOpenHours.setVisibility(View.GONE);
                return null;
            }
        });

        TextView txtPhone = (TextView) findViewById(R.id.gda_txtPhone);
        Maybe<String> phone = ex.extractString("phone_day", jsonObj);
        phone.accept(new JsonTool.SetElseGone(txtPhone));
        // The for-each runs its body for each value the Maybe yields, so phone links are added
        // only when a phone value exists.
        for (String s : phone) {
            Linkify.addLinks(txtPhone, Linkify.PHONE_NUMBERS);
        }
    }

    /**
     * addresses is optional. When present, each entry becomes an inflated header text inserted at
     * index 0 of the header area, above what the layout already holds, e.g. [A, B] inserts B, then
     * A → A, B.
     */
    private void addAddressLines(JSONObject jsonObj) throws JSONException {
        JSONArray as = jsonObj.optJSONArray("addresses");

        ViewGroup vg = (ViewGroup) findViewById(R.id.gda_layHeaderArea);

        if (as != null) {
            LayoutInflater inf = getActivity().getLayoutInflater();
            // Inserted at the top in reverse so they end up in the original order
            for (int i = as.length()-1; i >= 0; i--) {
                TextView vw = (TextView) inf.inflate(R.layout.vw_garage_detail_header_text, vg, false);
                JSONObject addr = as.getJSONObject(i);
                vw.setText( fmtr.extractAddressLine(addr) );
                vg.addView(vw, 0);
            }
        }
    }

    /**
     * Depends on the fixed structure of the json.
     */
    private void initOtherAttributes(JSONObject jsonObj) throws JSONException {
        ViewGroup otherAttrs = (ViewGroup) findViewById(R.id.gda_layOtherAttributes);

        if (!jsonObj.has("garage_attributes_daily")) {
            // Don't show blank otherAttr bar when none has been given
            otherAttrs.setVisibility(View.GONE);
            return;
        }

        JSONArray xs = jsonObj.optJSONArray("garage_attributes_daily");
        // has() can be true while the value is not an array, such as a JSON null or an object;
        // optJSONArray then returns null and the bar is hidden as well.
        if (xs != null) {
            TextView txtTitle = (TextView) findViewById(R.id.gda_txtAttrTitle);
            TextView txtAttr = (TextView) findViewById(R.id.gda_txtAttr);

            // Entry 0 reuses the title and attribute views already in the layout, and each later
            // entry appends new views after them. An empty array leaves the bar shown with its
            // layout views untouched.
            for (int i = 0; i < xs.length(); i++) {
                JSONObject attr = xs.getJSONObject(i);
                if (i == 0) {
                    populateFirstAttribute(attr, txtTitle, txtAttr, otherAttrs);
                } else {
                    populateFurtherAttributes(attr, txtTitle, txtAttr, otherAttrs);
                }
            }
        } else {
            // The above *opt* json method can return null to hint at there being no data
            // (attrs)
            otherAttrs.setVisibility(View.GONE);
        }
    }

    private void populateFirstAttribute(JSONObject attr, TextView txtTitle, TextView txtAttr, ViewGroup parent) throws JSONException {
        // The first group fills the title and attribute views already in the layout
        Maybe<String> title = ex.extractString("title", attr);
        title.accept( new JsonTool.SetElseGone(txtTitle) );

        // attributes is required. The first string fills txtAttr, and each further string is
        // appended as a new view, e.g. ["a","b","c"] → txtAttr "a" plus two new views. An empty
        // array leaves txtAttr's layout text unchanged.
        JSONArray xs = attr.getJSONArray("attributes");
        for (int i = 0; i < xs.length(); i++) {
            if (i == 0) {
                txtAttr.setText( xs.getString(i) );
            } else {
                TextView temp = mkAttrView(txtAttr);
                temp.setText( xs.getString(i) );
                parent.addView(temp);
            }
        }
    }

    /**
     * Adds a further attribute group: a new title view followed by one new view
     * per attribute, styled after the views of the first group.
     */
    private void populateFurtherAttributes(JSONObject attr, TextView txtTitle, TextView txtAttr, ViewGroup parent) throws JSONException {
        // Unlike in the first group, title is required here; a missing one throws a JSONException,
        // which skips the remaining steps of register.
        String title = attr.getString("title");
        TextView tmpTitle = mkAttrTitleView(txtTitle);
        tmpTitle.setText(title);
        parent.addView(tmpTitle);

        JSONArray xs = attr.getJSONArray("attributes");
        for (int i = 0; i < xs.length(); i++) {
            TextView temp = mkAttrView(txtAttr);
            temp.setText(xs.getString(i));
            parent.addView(temp);
        }
    }

    private void initFootnotes(JSONObject jsonObj) {
        TextView txtLastVisited = (TextView) findViewById(R.id.gda_txtLastVisited);
        Maybe<String> dt = ex.extractString("last_visited_notice", jsonObj);
        dt.accept(new JsonTool.SetElseGone(txtLastVisited));
    }

    /**
     * Copies only the padding and text colors of the layout's title view, not its text size or
     * style.
     */
    private TextView mkAttrTitleView(TextView example) {
        TextView vw = new TextView(getActivity());
        vw.setPadding(example.getPaddingLeft(), example.getPaddingTop(), example.getPaddingRight(), example.getPaddingBottom());
        vw.setTextColor(example.getTextColors());
        return vw;
    }

    /**
     * Copies only the padding, so text color and size are not taken from the example view.
     */
    private TextView mkAttrView(TextView example) {
        TextView vw = new TextView(getActivity());
        vw.setPadding(example.getPaddingLeft(), example.getPaddingTop(), example.getPaddingRight(), example.getPaddingBottom());
        return vw;
    }

    //
    // Observer<String>
    //

    @Override
    public void onCompleted() { }

    @Override
    public void onError(Throwable e) { }

    @Override
    public void onNext(String value) { }
}
