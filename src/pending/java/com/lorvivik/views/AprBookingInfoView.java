/*
 * Fills an inflated booking-details layout from two JSON objects and a ParkingSites value, then
 * wires taps that open the reservation link in a viewer or a details activity. initialize runs
 * service info, rate table and reservation info in that order. Each step finds its views by child
 * index under the layout's first child, so the layout's child order must stay fixed. A
 * JSONException from the rate table stops initialize before the reservation section is set up.
 */
package com.lorvivik.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvivik.R;
import com.lorvivik.activities.AprMoreDetails;
import com.lorvivik.activities.GarageDetailApt;
import com.lorvivik.util.JsonTool;
import com.renleto.core.data.extra.ParkingSites;
import com.renleto.core.enums.ValueAddedService;
import com.renleto.core.util.Maybe;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AprBookingInfoView extends LinearLayout {
    private JsonTool ex = new JsonTool();
    /**
     * Used for both the arrival and departure cells: unpadded month and day, a two-digit year, a
     * 12-hour hour, minutes and the half-day marker.
     */
    private DateTimeFormatter dtFmt = DateTimeFormat.forPattern("M/d/YY h:mma");
    private static Drawable offDrawable = null;


    public AprBookingInfoView(Context context)
    {
        super(context);


        // Inflating with attachToRoot true makes the layout's root this view's child 0, which
        // every init method reads as layMain.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.vw_apr_booking_info, this, true);
    }

    private Drawable getOffImageDrawable() {
        if (offDrawable == null) {
            offDrawable = getResources().getDrawable(R.drawable.ic_rating_star_off);
        }
        return offDrawable;
    }

    /**
     * facility supplies name, rating, charge, link and payment texts, model supplies only the
     * surcharge, and parking supplies the two times.
     */
    public void initialize(final JSONObject model, final JSONObject facility, ParkingSites parking) throws JSONException
    {
        initServiceInfo(facility);
        initRateTable(facility, parking);
        initReservationInfo(model, facility);
    }

    private void initReservationInfo(final JSONObject model, final JSONObject facility) {
        // The reservation section is child 2; its children 0 to 4 are the reserve control,
        // pay-now, pay-rest, more-details and surcharge views, in that order.
        ViewGroup layMain = (ViewGroup) getChildAt(0);
        ViewGroup layResInfo = (ViewGroup) layMain.getChildAt(2);

        layResInfo.getChildAt(0).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read at tap time, so a facility without "apr_url" is only noticed on
                // a tap, and then the catch leaves the tap doing nothing.
                try {
                    String url = facility.getString("apr_url");
                    onTapGetReservation(url);
                } catch (JSONException ex) {
                }
            }
        });


        TextView txtPayNow = (TextView) layResInfo.getChildAt(1);
        ex.extractString("paynow", facility)
                .accept(new JsonTool.SetElseGone(txtPayNow));


        TextView txtPayRest = (TextView) layResInfo.getChildAt(2);
        ex.extractString("payrest", facility)
                .accept(new JsonTool.SetElseGone(txtPayRest));

        TextView txtMore = (TextView) layResInfo.getChildAt(3);
        String more = getResources().getString(R.string.ari_more_details);
        final SpannableString content = new SpannableString(more);
        // The span covers the whole string, from 0 to its length.
        content.setSpan(new UnderlineSpan(), 0, more.length(), 0);
        txtMore.setText(content);
        txtMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTapMoreDetails(facility);
            }
        });

        TextView txtCharge = (TextView) layResInfo.getChildAt(4);
        ex.extractString("APR_surcharge", model)
                .accept(new JsonTool.SetElseGone(txtCharge));
    }

    private void initServiceInfo(final JSONObject facility) {
        ViewGroup layMain = (ViewGroup) getChildAt(0);
        ViewGroup laySvcInfo = (ViewGroup) layMain.getChildAt(0);

        TextView txtParkingSvcs = (TextView) laySvcInfo.getChildAt(0);
        Maybe<String> parkingSvcs = ex.extractString("name", facility);
        parkingSvcs.accept(new JsonTool.SetElseInvisible(txtParkingSvcs));

        // optInt yields 0 when "rating" is absent or not a number, and that turns all five stars
        // off.
        Integer rating = facility.optInt("rating");
        // Children 1 to 5 are the stars, and those above the rating get the off image; a rating of
        // 3 turns off children 4 and 5, and 5 or more changes none.
        for (int i=rating + 1; i<= 5; ++i) {
            ImageView img = (ImageView) laySvcInfo.getChildAt(i);
            img.setImageDrawable(getOffImageDrawable());
        }
    }

    private void initRateTable(final JSONObject facility, ParkingSites parking) throws JSONException
    {
        ViewGroup layMain = (ViewGroup) getChildAt(0);
        ViewGroup tbl = (ViewGroup) layMain.getChildAt(1);
        ViewGroup row = (ViewGroup) tbl.getChildAt(1);

        TextView txtArr = (TextView)row.getChildAt(0);
        txtArr.setText(parking.interval.getStart().toString(dtFmt));

        TextView txtDep = (TextView)row.getChildAt(1);
        txtDep.setText(parking.interval.getEnd().toString(dtFmt));

        TextView txtRate = (TextView) row.getChildAt(2);
        // getString throws when "charge" is missing, which aborts initialize.
        txtRate.setText(facility.getString("charge"));
    }

    public void onTapMoreDetails(final JSONObject facility)
    {
        // A null here, for a missing or non-array key, makes the tap do nothing.
        JSONArray ls = facility.optJSONArray("details_text");
        if (ls != null) {
            Intent i = new Intent(getContext(), AprMoreDetails.class);
            i.putExtra("facilityDetails", ls.toString());
            getContext().startActivity(i);
        }
    }

    public void onTapGetReservation(final String url)
    {
        // The literal "&mobile" is appended to the stored URL before parsing.
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url + "&mobile"));
        Context ctx = getContext();
        // When the host is a GarageDetailApt, isAccepted is called with the Apr service on its
        // page offering history before the viewer starts; other hosts only start the viewer.
        if (ctx instanceof GarageDetailApt) {
            GarageDetailApt garage = (GarageDetailApt) ctx;
            garage.getPageOfferingHistory().isAccepted(ValueAddedService.Apr);
        }
        ctx.startActivity(intent);
    }
}
