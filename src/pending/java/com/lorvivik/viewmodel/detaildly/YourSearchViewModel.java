/*
 * Fills in a parking-garage detail screen from a JSON model: address and contact header, a
 * three-by-three rate grid, specials, limitation notices, attribute groups, a footnote and a
 * footer of action panels. register is the only entry point; it reads the parking request and
 * garage from its varargs, then runs the section builders in a fixed order. Every builder looks up
 * views in the screen layout that register binds. Some builders inflate extra rows or text views
 * and attach them to containers already in the layout. A JSONException or other exception from any
 * builder stops the remaining sections and is passed to Check.failed.
 */
package com.lorvivik.viewmodel.detaildly;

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
import com.renleto.core.IOrgConfig;
import com.renleto.core.data.IGarage;
import com.renleto.core.data.extra.ParkingSites;
import com.renleto.core.util.Check;
import com.renleto.core.util.Maybe;
import com.google.inject.Inject;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YourSearchViewModel extends BpViewModel<JSONObject> {

    /**
     * Matches the literal word "Website" in the inflated website view, so Linkify turns just that
     * word into the garage link.
     */
    private static final Pattern ptnSite = Pattern.compile("Website");
    /**
     * Joda patterns printed in the default locale; "E, MMM d" gives a short weekday, then a short
     * month and day, for the departure heading.
     */
    protected DateTimeFormatter fmtWkMntDay = DateTimeFormat.forPattern("E, MMM d");
    protected DateTimeFormatter fmtWk = DateTimeFormat.forPattern("E,");
    protected DateTimeFormatter fmtMntDay = DateTimeFormat.forPattern("MMM d");
    /**
     * "h:mma" prints a 12-hour time with no space before the marker, such as 9:30AM, for the
     * grid's row and column headings.
     */
    protected DateTimeFormatter fmtHrMin = DateTimeFormat.forPattern("h:mma");
    private JsonTool jsonTool = new JsonTool();
    private PageFormatter pageFormatter = new PageFormatter();

    /**
     * Built by Guice, which supplies the org config and billing service; both go straight to
     * BpViewModel.
     */
    @Inject
    public YourSearchViewModel(IOrgConfig orgConfig, IBillingService billingService) {
        super(orgConfig, billingService);
    }

    @Override
    public void register(Activity ctx, JSONObject model, Object... objects) {
        // The super call must come first because every builder below calls findViewById and
        // getActivity, which depend on the activity bound here.
        super.register(ctx, model);

        // Callers must pass the ParkingSites first and the IGarage second; a missing or mistyped
        // argument fails here, outside the try block.
        ParkingSites parking = (ParkingSites) objects[0];
        IGarage garage = (IGarage) objects[1];

        // Order matters within the shared header area: initContactInfoArea inserts the address
        // lines at its top and appends the website link at its bottom, so later header additions
        // land after them.
        try {
            initContactInfoArea(model);
            initRateTable(model, parking);
            initSpecials(model);
            initLimitations(model);
            initOtherAttributes(model);
            initFootnotes(model);
            initFooterActions(garage, parking);
        } catch (Exception e) {
            Check.failed(e.getMessage());
        }
    }

    /**
     * An absent key and a non-array value both hide the whole attributes section; an array is
     * rendered group by group into the same container.
     */
    private void initOtherAttributes(JSONObject jsonObj) throws JSONException {
        ViewGroup otherAttrs = (ViewGroup) findViewById(R.id.dys_layOtherAttributes);

        if (!jsonObj.has("garage_attributes_daily")) {
            otherAttrs.setVisibility(View.GONE);
            return;
        }

        JSONArray xs = jsonObj.optJSONArray("garage_attributes_daily");
        if (xs != null) {
            TextView txtTitle = (TextView) findViewById(R.id.dys_txtAttrTitle);
            TextView txtAttr = (TextView) findViewById(R.id.dys_txtAttr);

            for (int i = 0; i < xs.length(); i++) {
                JSONObject attr = xs.getJSONObject(i);

                // The first group fills the title and attribute views already in the layout, and
                // every later group adds its own new views after them, so the section reads as one
                // continuous list.
                if (i == 0) {
                    populateFirstAttribute(attr, txtTitle, txtAttr, otherAttrs);
                } else {
                    populateFurtherAttributes(attr, txtTitle, txtAttr, otherAttrs);
                }
            }
        } else {
            otherAttrs.setVisibility(View.GONE);
        }
    }

    /**
     * The group's first attribute string reuses txtAttr; each further string gets a new view
     * appended at the end of parent. A group with no "attributes" array throws JSONException and
     * aborts the remaining sections in register.
     */
    private void populateFirstAttribute(JSONObject attr, TextView txtTitle, TextView txtAttr, ViewGroup parent) throws JSONException {
        Maybe<String> title = jsonTool.extractString("title", attr);
        title.accept(new JsonTool.SetElseGone(txtTitle));

        JSONArray xs = attr.getJSONArray("attributes");
        for (int i = 0; i < xs.length(); i++) {
            if (i == 0) {
                txtAttr.setText(xs.getString(i));
            } else {
                TextView temp = mkAttrView(txtAttr);
                temp.setText(xs.getString(i));
                parent.addView(temp);
            }
        }
    }

    /**
     * Unlike the first group, the title here is read with getString, so a later group without
     * "title" throws. The title view copies padding and text colors from the layout's title, and
     * each attribute view copies only padding.
     */
    private void populateFurtherAttributes(JSONObject attr, TextView txtTitle, TextView txtAttr, ViewGroup parent) throws JSONException {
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
        TextView txtLastVisited = (TextView) findViewById(R.id.dys_txtLastVisited);
        Maybe<String> notice = jsonTool.extractString("last_visited_notice", jsonObj);
        notice.accept(new JsonTool.SetElseGone(txtLastVisited));
    }

    /**
     * Copies only padding and text colors from the example view; text size and style stay at
     * TextView defaults.
     */
    private TextView mkAttrTitleView(TextView example) {
        TextView vw = new TextView(getActivity());

        vw.setPadding(
                example.getPaddingLeft(),
                example.getPaddingTop(),
                example.getPaddingRight(),
                example.getPaddingBottom());

        vw.setTextColor(example.getTextColors());
        return vw;
    }

    private TextView mkAttrView(TextView example) {
        TextView vw = new TextView(getActivity());

        vw.setPadding(
                example.getPaddingLeft(),
                example.getPaddingTop(),
                example.getPaddingRight(),
                example.getPaddingBottom());

        return vw;
    }

    /**
     * Notices are appended in this order: the grid notice, na_notice, each event notice, each SUV
     * notice, then the space-availability notice. A missing "grid" object or "notice" string
     * throws JSONException.
     */
    private void initLimitations(JSONObject jsonObj) throws JSONException {
        ViewGroup root = (ViewGroup) findViewById(R.id.dys_layLimitations);
        LayoutInflater inf = getActivity().getLayoutInflater();

        // primary limitation
        String notice = jsonObj.getJSONObject("grid").getString("notice");
        // Lower-casing with Locale.US makes the check case-insensitive regardless of device
        // locale, so "Rate does NOT apply" matches. The spaces mean "cannot" or "note" alone do
        // not match.
        if (notice.toLowerCase(Locale.US).contains(" not ")) {
            appendPrimaryLimitation(inf, root, notice);
        }

        if (jsonObj.has("na_notice")) {
            String naNote = jsonObj.getString("na_notice");
            addLimitation(inf, root, naNote);
        }

        // all event notices
        if (jsonObj.has("event_notice")) {
            JSONArray xs = jsonObj.getJSONArray("event_notice");
            for (int i = 0; i < xs.length(); i++) {
                addLimitation(inf, root, xs.getString(i));
            }
        }

        // all suv notices
        if (jsonObj.has("suv_notice")) {
            JSONArray xs = jsonObj.getJSONArray("suv_notice");
            for (int i = 0; i < xs.length(); i++) {
                addLimitation(inf, root, xs.getString(i));
            }
        }

        // The space-availability notice always uses the primary style, even when it starts with a
        // parenthesis.
        if (jsonObj.has("space_availability_notice")) {
            appendPrimaryLimitation(inf, root, jsonObj.getString("space_availability_notice"));
        }
    }

    /**
     * Text starting with "(" uses the secondary style; for example "(oversize vehicles extra)" is
     * secondary and "Closed Sundays" is primary.
     */
    private void addLimitation(LayoutInflater inf, ViewGroup root, String text) {
        if (text.startsWith("(")) {
            appendSecondaryLimitation(inf, root, text);
        } else {
            appendPrimaryLimitation(inf, root, text);
        }
    }

    /**
     * inflate with a root attaches the new layout to root and returns root itself, so the new text
     * view is found as root's last child. Returns true in every case.
     */
    private boolean appendPrimaryLimitation(LayoutInflater inf, ViewGroup root, String text) {
        ViewGroup vg = (ViewGroup) inf.inflate(R.layout.vw_garage_detail_primary_limitation, root);
        TextView vw = (TextView) vg.getChildAt(vg.getChildCount() - 1);
        vw.setText(text);
        return true;
    }

    private boolean appendSecondaryLimitation(LayoutInflater inf, ViewGroup root, String text) {
        ViewGroup vg = (ViewGroup) inf.inflate(R.layout.vw_garage_detail_secondary_limitation, root);
        TextView vw = (TextView) vg.getChildAt(vg.getChildCount() - 1);
        vw.setText(text);
        return true;
    }

    /**
     * The specials table is filled only when a specials alert exists; otherwise initSpecialsAlert
     * has hidden the whole specials section.
     */
    private void initSpecials(JSONObject jsonObj) throws JSONException {
        if (initSpecialsAlert(jsonObj)) {
            initSpecialsTable(jsonObj);
        }
    }

    private void initSpecialsTable(JSONObject jsonObj) throws JSONException {
        ViewGroup tbl = (ViewGroup) findViewById(R.id.dys_laySpecialsTbl);
        // The layout's child at index 1 is reused for the first special; each later special
        // inflates a new row appended after it.
        TableRow firstDataRow = (TableRow) tbl.getChildAt(1);

        JSONArray xs = jsonObj.getJSONArray("specials_applied");

        String[] fields = new String[]{"In Between", "Out By", "Hours", "Rate"};

        LayoutInflater inf = getActivity().getLayoutInflater();

        for (int i = 0; i < xs.length(); i++) {
            final TableRow tblRow = i == 0 ? firstDataRow : mkTableRow(inf, tbl);
            JSONObject rowData = xs.getJSONObject(i);

            // Cell j gets the value under fields[j], and the loop runs once per key in the row
            // object. So a row holding the four keys fills the four cells left to right in the
            // order In Between, Out By, Hours, Rate.
            for (int j = 0; j < rowData.length(); j++) {
                TextView cell = (TextView) tblRow.getChildAt(j);
                String cellContent = rowData.getString(fields[j]);
                cell.setText(cellContent);
            }
        }
    }

    /**
     * Inflating with the parent attaches the row and returns the parent, so the new row is read
     * back as the parent's last child.
     */
    private TableRow mkTableRow(LayoutInflater inf, ViewGroup parent) {
        inf.inflate(R.layout.vw_garage_detail_special_deals_row, parent);
        return (TableRow) parent.getChildAt(parent.getChildCount() - 1);
    }

    private boolean initSpecialsAlert(JSONObject jsonObj) throws JSONException {
        boolean has = jsonObj.has("specials_alert");

        if (has) {
            TextView vwH = (TextView) findViewById(R.id.dys_txtSpecialHeader);
            TextView vwD = (TextView) findViewById(R.id.dys_txtSpecialDtl);

            // The alert is split at colons. "Early Bird: in by 8am" shows header "Early Bird" and
            // detail "in by 8am". Text with no colon hides the header and puts everything in the
            // detail. Only the first two pieces are shown.
            String[] temp = jsonObj.getString("specials_alert").split(":");
            if (temp.length == 1) { // single line of content
                vwH.setVisibility(View.GONE);
                vwD.setText(temp[0].trim());
            } else { // header and detail
                vwH.setText(temp[0].trim());
                vwD.setText(temp[1].trim());
            }
        } else {
            findViewById(R.id.dys_laySpecials).setVisibility(View.GONE);
        }

        // Reports whether "specials_alert" was present, which decides whether initSpecials goes on
        // to fill the table.
        return has;
    }

    /**
     * A model without a "grid" object throws here. Headings are set before the nine charge cells
     * they label.
     */
    private void initRateTable(JSONObject jsonObj, ParkingSites parking) throws JSONException {
        JSONObject grid = jsonObj.getJSONObject("grid");

        initRateTableTopHeaders(grid, parking);
        initRateTableLeftHeaders(grid, parking);
        initRateTableContents(grid);
    }

    private void initRateTableContents(JSONObject grid) throws JSONException {
        JSONArray charges = grid.getJSONArray("charges");
        // The nine charges are in row-major order, index = (row-1)*3 + (col-1); charges[5], for
        // example, lands in row 2, column 3. Rows follow arrival times and columns follow
        // departure times.
        Check.expected(charges.length() == 9, "wrong length for grid elements: " + charges.length());

        TextView txt11 = (TextView) findViewById(R.id.dys_txtR1C1);
        txt11.setText(correctDashes(charges.getString(0)));

        TextView txt12 = (TextView) findViewById(R.id.dys_txtR1C2);
        txt12.setText(correctDashes(charges.getString(1)));

        TextView txt13 = (TextView) findViewById(R.id.dys_txtR1C3);
        txt13.setText(correctDashes(charges.getString(2)));

        TextView txt21 = (TextView) findViewById(R.id.dys_txtR2C1);
        txt21.setText(correctDashes(charges.getString(3)));

        TextView txt22 = (TextView) findViewById(R.id.dys_txtR2C2);
        txt22.setText(correctDashes(charges.getString(4)));

        TextView txt23 = (TextView) findViewById(R.id.dys_txtR2C3);
        txt23.setText(correctDashes(charges.getString(5)));

        TextView txt31 = (TextView) findViewById(R.id.dys_txtR3C1);
        txt31.setText(correctDashes(charges.getString(6)));

        TextView txt32 = (TextView) findViewById(R.id.dys_txtR3C2);
        txt32.setText(correctDashes(charges.getString(7)));

        TextView txt33 = (TextView) findViewById(R.id.dys_txtR3C3);
        txt33.setText(correctDashes(charges.getString(8)));
    }

    /**
     * Only a value that is exactly the HTML em-dash entity becomes a plain "-". Any other string,
     * including one that merely contains the entity, is returned unchanged.
     */
    private String correctDashes(String value) {
        String temp = value;
        if ("&#8212;".equals(temp)) {
            temp = "-";
        }
        return temp;
    }

    /**
     * Row headings span the arrival time by "range" minutes either way. With an arrival at 9:00AM
     * and a range of 30, rows 1 to 3 read 8:30AM, 9:00AM and 9:30AM. The arrival weekday and
     * month-day go in separate views.
     */
    private void initRateTableLeftHeaders(JSONObject grid, ParkingSites parking) throws JSONException {
        DateTime arrival = parking.interval.getStart();
        Integer minuteInterval = grid.getInt("range");

        TextView txtArriveDow = (TextView) findViewById(R.id.dys_txtArriveDow);
        txtArriveDow.setText(fmtWk.print(arrival));
        TextView txtArriveMnthDay = (TextView) findViewById(R.id.dys_txtArriveDayOfMnth);
        txtArriveMnthDay.setText(fmtMntDay.print(arrival));
        TextView txtR1 = (TextView) findViewById(R.id.dys_txtR1);
        txtR1.setText(fmtHrMin.print(arrival.minusMinutes(minuteInterval)));
        TextView txtR2 = (TextView) findViewById(R.id.dys_txtR2);
        txtR2.setText(fmtHrMin.print(arrival));
        TextView txtR3 = (TextView) findViewById(R.id.dys_txtR3);
        txtR3.setText(fmtHrMin.print(arrival.plusMinutes(minuteInterval)));
    }

    /**
     * Column headings do the same around the departure time. A 5:00PM departure with a range of 15
     * gives 4:45PM, 5:00PM and 5:15PM, under a "DEPART" heading with weekday, month and day.
     */
    private void initRateTableTopHeaders(JSONObject grid, ParkingSites parking) throws JSONException {
        DateTime departure = parking.interval.getEnd();
        Integer minuteInterval = grid.getInt("range");

        TextView txtDepart = (TextView) findViewById(R.id.dys_txtDepart);
        String depart = "DEPART " + fmtWkMntDay.print(departure);
        txtDepart.setText(depart);
        TextView txtC1 = (TextView) findViewById(R.id.dys_txtC1);
        txtC1.setText(fmtHrMin.print(departure.minusMinutes(minuteInterval)));
        TextView txtC2 = (TextView) findViewById(R.id.dys_txtC2);
        txtC2.setText(fmtHrMin.print(departure));
        TextView txtC3 = (TextView) findViewById(R.id.dys_txtC3);
        txtC3.setText(fmtHrMin.print(departure.plusMinutes(minuteInterval)));
    }

    private void initContactInfoArea(JSONObject jsonObj) throws JSONException {

        addAddressLines(jsonObj);

        // non_vehicle_address
        final TextView txtNonVeh = (TextView) findViewById(R.id.dys_txtNonVehAddr);
        Maybe<String> nvAddr = jsonTool.extractString("non_vehicle_address", jsonObj);
        // Shows the non-vehicle address in parentheses when present, and hides the view otherwise.
        nvAddr.accept(new Maybe.Visitor<String, Void>() {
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

        // capacity
        final TextView txtCapacity = (TextView) findViewById(R.id.dys_txtCapacity);
        Maybe<String> cap = jsonTool.extractString("capacity", jsonObj);
        cap.accept(new Maybe.Visitor<String, Void>() {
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

        // open hours
        final TextView txtOpenHours = (TextView) findViewById(R.id.dys_txtOpenHours);
        // Open hours come as HTML from PageFormatter and are rendered through Html.fromHtml, so
        // markup in the value is styled rather than shown as text.
        Maybe<String> openHrs = pageFormatter.extractOpenHours(jsonObj);
        openHrs.accept(new Maybe.Visitor<String, View>() {
            @Override
            public View onSome(String x) {
                txtOpenHours.setText(Html.fromHtml(x));
                return null;
            }

            @Override
            public View onNothing() {
                txtOpenHours.setVisibility(View.GONE);
                return null;
            }
        });

        // contact
        final TextView txtPhone = (TextView) findViewById(R.id.dys_txtPhone);
        Maybe<String> phone = jsonTool.extractString("phone_day", jsonObj);
        phone.accept(new JsonTool.SetElseGone(txtPhone));
        // Maybe is iterable here, and the body runs once per contained value. The phone number is
        // therefore linkified only when it was present and set.
        for (String s : phone) {
            Linkify.addLinks(txtPhone, Linkify.PHONE_NUMBERS);
        }

        TextView txtSvcs = (TextView) findViewById(R.id.dys_txtSvcSummary);
        Maybe<String> svcs = pageFormatter.extractTopAttributes(jsonObj);
        svcs.accept(new JsonTool.SetElseGone(txtSvcs));

        // site link
        if (getOrgConfig().displaysGarageUrlInDetail() && jsonObj.has("site_link")) {
            final String siteLink = jsonObj.getString("site_link");
            LayoutInflater inf = getActivity().getLayoutInflater();
            ViewGroup vg = (ViewGroup) findViewById(R.id.dys_layHeaderArea);
            inf.inflate(R.layout.vw_website, vg);
            TextView txtWebsite = (TextView) vg.getChildAt(vg.getChildCount() - 1);
            // Linkify links each match of "Website" in the view's text. The empty scheme and a
            // transform filter that ignores the match make the link target exactly siteLink.
            Linkify.addLinks(txtWebsite, ptnSite, "", null, new Linkify.TransformFilter() {
                @Override
                public String transformUrl(Matcher match, String url) {
                    return siteLink;
                }
            });
        }
    }

    /**
     * Missing or non-array "addresses" adds nothing. Each address object becomes one line built by
     * PageFormatter.extractAddressLine.
     */
    private void addAddressLines(JSONObject jsonObj) throws JSONException {
        JSONArray addresses = jsonObj.optJSONArray("addresses");

        ViewGroup vg = (ViewGroup) findViewById(R.id.dys_layHeaderArea);

        if (addresses != null) {
            LayoutInflater inf = getActivity().getLayoutInflater();
            // Walking backwards while inserting at index 0 keeps array order and puts the
            // addresses above existing header content. For [A, B], B is inserted first and then A
            // goes in front of it.
            for (int i = addresses.length() - 1; i >= 0; i--) {
                // attachToRoot is false, so inflate returns the text view itself; it is attached
                // explicitly at the top by addView.
                TextView vw = (TextView) inf.inflate(R.layout.vw_garage_detail_header_text, vg, false);
                JSONObject addr = addresses.getJSONObject(i);
                vw.setText(pageFormatter.extractAddressLine(addr));
                vg.addView(vw, 0);
            }
        }
    }

    /**
     * Marker codes 3, 4, 6, 7 and 8 show the footer and discounts area and hide the
     * inaccurate-info panel, but only with a non-null nominal rate. Every other case falls to the
     * defaults branch.
     */
    public void initFooterActions(IGarage garage, ParkingSites parking) {
        final View layFooter = findViewById(R.id.dys_layFooter);
        final View layInaccInfo = findViewById(R.id.dys_layInaccurateInfo);
        final View layDiscounts = findViewById(R.id.dys_layDiscountServices);
        final View layCoupon = findViewById(R.id.dys_layCoupon);
        final View layGuarantee = findViewById(R.id.dys_layRateGuarantee);
        final View layReservation = findViewById(R.id.dys_layReservation);
        final TextView txtCouponHint = (TextView) findViewById(R.id.dys_txtCouponHint);
        final TextView txtReservationHint = (TextView) findViewById(R.id.dys_txtReservationHint);
        final View txtRateGuarHint = findViewById(R.id.dys_txtRateGuaranteeHint);

        if (garage.getMarkerCode() == 3 && garage.getRate().getNominalRate() != null) {

            layInaccInfo.setVisibility(View.GONE);
            layDiscounts.setVisibility(View.VISIBLE);
            layFooter.setVisibility(View.VISIBLE);

            layCoupon.setVisibility(View.GONE);

            // For codes 3 and 7, the rate guarantee shows only when the parking starts less than
            // eight days from now. Code 3 hides the guarantee hint and code 7 shows it.
            if (parking.interval.getStart().isBefore(DateTime.now().plusDays(8))) {
                layGuarantee.setVisibility(View.VISIBLE);
                txtRateGuarHint.setVisibility(View.GONE);
            } else {
                layGuarantee.setVisibility(View.GONE);
            }

            layReservation.setVisibility(View.GONE);
        }

        else if (garage.getMarkerCode() == 4 && garage.getRate().getNominalRate() != null) {

            layInaccInfo.setVisibility(View.GONE);
            layDiscounts.setVisibility(View.VISIBLE);
            layFooter.setVisibility(View.VISIBLE);

            // Codes 4 and 8 show the coupon panel with different hint strings. Codes 6, 7 and 8
            // show the reservation panel.
            layCoupon.setVisibility(View.VISIBLE);
            txtCouponHint.setText(getActivity().getResources().getString(R.string.dys_coupon_req));

            layGuarantee.setVisibility(View.GONE);
            layReservation.setVisibility(View.GONE);
        }

        else if (garage.getMarkerCode() == 6 && garage.getRate().getNominalRate() != null) {

            layInaccInfo.setVisibility(View.GONE);
            layDiscounts.setVisibility(View.VISIBLE);
            layFooter.setVisibility(View.VISIBLE);

            layCoupon.setVisibility(View.GONE);
            layGuarantee.setVisibility(View.GONE);

            layReservation.setVisibility(View.VISIBLE);
            txtReservationHint.setText(getActivity().getResources().getString(R.string.dys_rsvtn_prepayment_required));
        }

        else if (garage.getMarkerCode() == 7 && garage.getRate().getNominalRate() != null) {

            layInaccInfo.setVisibility(View.GONE);
            layDiscounts.setVisibility(View.VISIBLE);
            layFooter.setVisibility(View.VISIBLE);

            layCoupon.setVisibility(View.GONE);

            if (parking.interval.getStart().isBefore(DateTime.now().plusDays(8))) {
                layGuarantee.setVisibility(View.VISIBLE);
                txtRateGuarHint.setVisibility(View.VISIBLE);
            } else {
                layGuarantee.setVisibility(View.GONE);
            }

            layReservation.setVisibility(View.VISIBLE);
            txtReservationHint.setText(getActivity().getResources().getString(R.string.dys_rsvtn_prepayment_required));
        }

        else if (garage.getMarkerCode() == 8 && garage.getRate().getNominalRate() != null) {

            layInaccInfo.setVisibility(View.GONE);
            layDiscounts.setVisibility(View.VISIBLE);
            layFooter.setVisibility(View.VISIBLE);

            layCoupon.setVisibility(View.VISIBLE);
            txtCouponHint.setText(getActivity().getResources().getString(R.string.dys_coupon_req_space_available));

            layGuarantee.setVisibility(View.GONE);

            layReservation.setVisibility(View.VISIBLE);
            txtReservationHint.setText(getActivity().getResources().getString(R.string.dys_rsvtn_coupon_inc));
        }

        // defaults
        else {
            if (getOrgConfig().allowsReportingOfInaccurateInfo()) {
                layInaccInfo.setVisibility(View.VISIBLE);
                layFooter.setVisibility(View.VISIBLE);
            } else {
                layInaccInfo.setVisibility(View.GONE);
                layFooter.setVisibility(View.GONE);
            }

            layDiscounts.setVisibility(View.GONE);
        }
    }

    /**
     * The three callbacks below override the supertype with empty bodies, so completion, errors
     * and emitted strings leave the screen as register built it.
     */
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(String s) {
    }
}
