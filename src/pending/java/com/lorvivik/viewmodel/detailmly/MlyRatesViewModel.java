/*
 * Fills a monthly-rate detail page from one garage's JSON object, with the user, service area and
 * garage passed as extra register arguments. register runs three steps in order: the contact
 * header (addresses, non-vehicle address, capacity, hours, phone, summary, optional website link),
 * then the sign-up form, then the alternate rate display. The form and the alternate display test
 * opposite conditions on the service area's monthly specials and the rate's missing-rate code of
 * -11, so one is made visible and the other hidden. An exception in any step is logged and handed
 * to Check.failed, and the steps after it do not run.
 */
package com.lorvivik.viewmodel.detailmly;

import android.app.Activity;
import android.text.Html;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvivik.R;
import com.lorvivik.billing3.IBillingService;
import com.lorvivik.util.JsonTool;
import com.lorvivik.viewmodel.BpViewModel;
import com.lorvivik.viewmodel.detaildly.PageFormatter;
import com.renleto.core.IOrgConfig;
import com.renleto.core.data.IGarage;
import com.renleto.core.data.ServiceArea;
import com.renleto.core.prefs.User;
import com.renleto.core.util.Check;
import com.renleto.core.util.Maybe;
import com.google.inject.Inject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MlyRatesViewModel extends BpViewModel<JSONObject> {
    private static final String TAG = MlyRatesViewModel.class.getSimpleName();

    //patterns
    public static final Pattern STARRED_RATE = Pattern.compile("\\d\\*");
    /**
     * Matches the literal word "Website" in the inflated website view, which Linkify turns into a
     * link whose target the transform filter replaces with the garage's site_link.
     */
    private static final Pattern ptnSite = Pattern.compile("Website");

    //tools
    private JsonTool ex = new JsonTool();
    private PageFormatter fmtr = new PageFormatter();

    @Inject
    public MlyRatesViewModel(IOrgConfig org, IBillingService service) {
        super(org, service);
    }

    /**
     * args must hold a User, a ServiceArea and an IGarage at indices 0, 1 and 2; fewer arguments
     * or other types throw before the try block is reached.
     */
    public void register(Activity ctx, JSONObject jsonObj, Object... args) {
        super.register(ctx, jsonObj);

        //args
        User user = (User)args[0];
        ServiceArea sa = (ServiceArea)args[1];
        IGarage g = (IGarage)args[2];

        // A JSONException in an earlier step skips the later ones, so their layouts keep whatever
        // visibility the layout file gives them.
        try {
            initContactInfoArea(jsonObj);
            initFormInfo(user, jsonObj, sa, g);
            initAltRateDisplay(jsonObj, sa, g);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            Check.failed(ex.getMessage());
        }
    }

    public void onCompleted() {
    }

    public void onError(Throwable e) {
    }

    public void onNext(String evnt) {
    }

    //The top part of page: basic facility information
    private void initContactInfoArea(JSONObject jsonObj) throws JSONException {
        // addresses
        addAddressLines(jsonObj);

        //non_vehicle_address
        TextView txtNonVeh = (TextView)findViewById(R.id.dmr_txtNonVehAddr);
        Maybe<String> nvAddr = ex.extractString("non_vehicle_address", jsonObj);
        // A present value is wrapped as "(Non-Vehicle Address: x)"; an absent one hides the view
        // so no empty line is left in the header.
        nvAddr.accept(new Maybe.Visitor<String, Void>() {
            public Void onSome(String x) {
                txtNonVeh.setText("(Non-Vehicle Address: " + x + ")");
                return null;
            }

            public Void onNothing() {
                txtNonVeh.setVisibility(View.GONE);
                return null;
            }
        });

        //capacity
        TextView txtCapacity = (TextView)findViewById(R.id.dmr_txtCapacity);
        Maybe<String> cap = ex.extractString("capacity", jsonObj);
        cap.accept(new Maybe.Visitor<String, Void>() {
            public Void onSome(String x) {
                txtCapacity.setText("Capacity: " + x);
                return null;
            }

            public Void onNothing() {
                txtCapacity.setVisibility(View.GONE);
                return null;
            }
        });

        //hours
        TextView txtOpenHours = (TextView)findViewById(R.id.dmr_txtOpenHours);
        Maybe<String> openHrs = fmtr.extractOpenHours(jsonObj);
        // The hours string is rendered as HTML; the visitor's View return type is not used, since
        // both branches return null.
        openHrs.accept(new Maybe.Visitor<String, View>() {
            public View onSome(String x) {
                txtOpenHours.setText(Html.fromHtml(x));
                return null;
            }

            public View onNothing() {
                txtOpenHours.setVisibility(View.GONE);
                return null;
            }
        });

        //phone
        TextView txtPhone = (TextView)findViewById(R.id.dmr_txtPhone);
        Maybe<String> phone = ex.extractString("phone_mon", jsonObj);
        phone.accept(new JsonTool.SetElseGone(txtPhone));
        // The loop body runs for each value the Maybe yields, so phone links are added only when a
        // number was set.
        for (String s : phone) {
            Linkify.addLinks(txtPhone, Linkify.PHONE_NUMBERS);
        }

        //summary attributes
        TextView txtSvcs = (TextView)findViewById(R.id.dmr_txtSvcSummary);
        Maybe<String> svcs = fmtr.extractTopAttributes(jsonObj);
        svcs.accept(new JsonTool.SetElseGone(txtSvcs));

        // site link
        if (getOrgConfig().displaysGarageUrlInDetail() && jsonObj.has("site_link")) {
            final String siteLink = jsonObj.getString("site_link");
            LayoutInflater inf = getActivity().getLayoutInflater();
            ViewGroup vg = (ViewGroup) findViewById(R.id.dmr_layHeaderArea);
            inf.inflate(R.layout.vw_website, vg);
            // inflate with a root to attach to returns the root, not the new view, so the website
            // view is taken as the header's last child.
            TextView txtWebsite = (TextView) vg.getChildAt(vg.getChildCount()-1);
            // An empty scheme and no match filter are passed; the transform filter ignores the
            // matched text and returns siteLink, so the word links to the garage's URL.
            Linkify.addLinks(txtWebsite, ptnSite, "", null, new Linkify.TransformFilter() {
                public String transformUrl(Matcher match, String url) {
                    return siteLink;
                }
            });
        }
    }

    private void addAddressLines(JSONObject jsonObj) throws JSONException {

        //data
        JSONArray as = jsonObj.optJSONArray("addresses");

        //view
        ViewGroup vg = (ViewGroup)findViewById(R.id.dmr_layHeaderArea);

        // A missing or non-array "addresses" value gives null and no lines are added.
        if (as != null) {

            //get inflater
            LayoutInflater inf = getActivity().getLayoutInflater();

            // insert at the top in reverse order so the lines keep their original order
            for (int i = as.length()-1; i>=0; i--) {

                // Inflating without attaching returns the TextView itself, which can then be added
                // at a chosen index.
                TextView vw = (TextView)inf.inflate(R.layout.vw_garage_detail_header_text, vg, false);

                JSONObject addr = as.getJSONObject(i);
                vw.setText(fmtr.extractAddressLine(addr));
                // Index 0 places each line ahead of the header's existing children; for addresses
                // [A, B, C] the loop adds C, then B, then A, leaving A, B, C at the top.
                vg.addView(vw, 0);
            }
        }
    }

    //SignUp Form
    private void initFormInfo(User user, JSONObject jsonObj, ServiceArea sa, IGarage g) {
        // The boxed code can be null; the null check in the condition comes first so the
        // comparison with -11.0 never unboxes null.
        Double rateCd = g.getRate().getMissingRateCode();

        // show the form when monthly specials are offered or the rate is marked with code -11
        if(sa.offersMonthlySpecials() || (null != rateCd && -11.0 == rateCd)) {

            int marker = g.getMarkerCode();

            findViewById(R.id.dmr_layForm).setVisibility(View.VISIBLE);

            TextView txtTitle = (TextView)findViewById(R.id.dmr_txtFormTitle);
            Activity ctx = getActivity();
            // Marker codes 11, 12 and 13 pick the "deals at" title; every other code picks "deals
            // nearby".
            if (marker == 11
                    || marker == 12
                    || marker == 13) {
                txtTitle.setText(ctx.getResources().getString(R.string.dmr_deals_at));
            }
            else {
                txtTitle.setText(ctx.getResources().getString(R.string.dmr_deals_nearby));
            }

            // pre-fill with the known user details
            if (user.getFirstName() != null) {
                EditText fname = (EditText)findViewById(R.id.dmr_edtYourFirstName);
                fname.setText(user.getFirstName());
            }
            if (user.getLastName() != null) {
                EditText lname = (EditText)findViewById(R.id.dmr_edtYourLastName);
                lname.setText(user.getLastName());
            }
            if (user.getEmail() != null) {
                EditText email = (EditText)findViewById(R.id.dmr_edtYourEmail);
                email.setText(user.getEmail());
            }
            if (user.getPhone() != null) {
                EditText phone = (EditText)findViewById(R.id.dmr_edtYourPhone);
                phone.setText(user.getPhone());
            }
        }
        else {
            findViewById(R.id.dmr_layForm).setVisibility(View.GONE);
        }
    }

    //Alternate rate display, shown when the sign-up form is not
    private void initAltRateDisplay(JSONObject jsonObj, ServiceArea sa, IGarage g) throws JSONException {

        Activity ctx = getActivity();
        Double rateCd = g.getRate().getMissingRateCode();

        // This condition is the exact negation of the one in initFormInfo, so this display shows
        // only when the sign-up form is hidden.
        if (!sa.offersMonthlySpecials() && (null == rateCd || -11.0 != rateCd)) {
            findViewById(R.id.dmr_layAltRateDisplay).setVisibility(View.VISIBLE);

            // getInt throws if rate_regular is missing or not numeric, and the exception reaches
            // register's catch; -3 shows "Not Posted", while a value such as 250 becomes "$250"
            // inside the dmr_monthly_rate_dollars string.
            int rate = jsonObj.getInt("rate_regular");
            String rateDisplay;
            if (rate == -3) {
                rateDisplay = "Not Posted";
            }
            else {
                rateDisplay = "$" + Integer.valueOf(rate).toString();
            }
            TextView txtRate = (TextView) findViewById(R.id.dmr_txtMonthlyRateDollars);
            String rateStr = ctx.getResources().getString(R.string.dmr_monthly_rate_dollars, rateDisplay);
            txtRate.setText(rateStr);
            // Attributes and footnotes are filled in only along with the alternate rate display.
            initOtherAttributes(jsonObj);
            initFootnotes(jsonObj);
        }
        else {
            findViewById(R.id.dmr_layAltRateDisplay).setVisibility(View.GONE);
        }
    }

    /**
     * Each array element is a group with a title and an "attributes" string array. For
     * [{title:"A", attributes:["x","y"]}, {title:"B", attributes:["z"]}], "A" and "x" go into the
     * existing title and attribute views, then "y", "B" and "z" are appended as new views in that
     * order.
     */
    private void initOtherAttributes(JSONObject jsonObj) throws JSONException {

        ViewGroup otherAttrs = (ViewGroup)findViewById(R.id.dmr_layOtherAttributes);
        JSONArray xs = jsonObj.optJSONArray("garage_attributes_monthly");

        // An empty array passes this check, so the section stays visible and its title and first
        // attribute views keep the layout's text.
        if (xs != null) {
            TextView txtTitle = (TextView)findViewById(R.id.dmr_txtAttrTitle);
            TextView txtAttr = (TextView)findViewById(R.id.dmr_txtAttr);

            for (int i=0; i<xs.length(); i++) {
                JSONObject attr = xs.getJSONObject(i);
                if (i == 0) {
                    populateFirstAttribute(attr, txtTitle, txtAttr, otherAttrs);
                }
                else {
                    populateFurtherAttributes(attr, txtTitle, txtAttr, otherAttrs);
                }
            }
        }
        else {
            otherAttrs.setVisibility(View.GONE);
        }
    }

    /**
     * The title is optional here and hides the template title when missing, but "attributes" is
     * required and getJSONArray throws without it; the first string reuses txtAttr, later ones get
     * new views.
     */
    private void populateFirstAttribute(JSONObject attr, TextView txtTitle, TextView txtAttr, ViewGroup parent) throws JSONException {
        Maybe<String> title = ex.extractString("title", attr);
        title.accept(new JsonTool.SetElseGone(txtTitle));

        JSONArray xs = attr.getJSONArray("attributes");
        for (int i=0; i<xs.length(); i++) {
            if (i == 0) {
                txtAttr.setText(xs.getString(i));
            }
            else {
                TextView temp = mkAttrView(txtAttr);
                temp.setText(xs.getString(i));
                parent.addView(temp);
            }
        }
    }

    private void populateFurtherAttributes(JSONObject attr, TextView txtTitle, TextView txtAttr, ViewGroup parent) throws JSONException {
        // Unlike the first group, later groups need a title; getString throws when it is absent.
        String title = attr.getString("title");
        TextView tmpTitle = mkAttrTitleView(txtTitle);
        tmpTitle.setText(title);
        parent.addView(tmpTitle);

        JSONArray xs = attr.getJSONArray("attributes");
        for (int i=0; i<xs.length(); i++) {
            TextView temp = mkAttrView(txtAttr);
            temp.setText(xs.getString(i));
            parent.addView(temp);
        }
    }

    private void initFootnotes(JSONObject jsonObj) {

        //last_visited_notice
        TextView txtLastVisited = (TextView)findViewById(R.id.dmr_txtLastVisited);
        // The last-visited notice is shown when present and hidden otherwise.
        Maybe<String> dt = ex.extractString("last_visited_notice", jsonObj);
        dt.accept(new JsonTool.SetElseGone(txtLastVisited));
    }

    /**
     * Copies padding and text colors from the template title, so appended titles look like the
     * first one.
     */
    private TextView mkAttrTitleView(TextView example) {
        TextView vw = new TextView(getActivity());
        vw.setPadding(example.getPaddingLeft(), example.getPaddingTop(), example.getPaddingRight(), example.getPaddingBottom());
        vw.setTextColor(example.getTextColors());
        return vw;
    }

    /**
     * Copies only padding, so appended attribute rows keep the TextView's default text color.
     */
    private TextView mkAttrView(TextView example) {
        TextView vw = new TextView(getActivity());
        vw.setPadding(example.getPaddingLeft(), example.getPaddingTop(), example.getPaddingRight(), example.getPaddingBottom());
        return vw;
    }
}
