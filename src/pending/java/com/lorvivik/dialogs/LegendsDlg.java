/*
 * Shows a map legend popup that is positioned around a horizontal pixel anchor, the same way as
 * the filter popup. initView chooses which legend sections are visible from the service area type,
 * its id, its street service flag and the rate structure. The anchor is saved to and restored from
 * the instance state bundle so the position survives recreation.
 */
package com.lorvivik.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lorvivik.R;
import com.renleto.core.data.ServiceArea;
import com.renleto.core.data.extra.ParkingSites;
import com.renleto.core.enums.RateStructure;

public class LegendsDlg extends Dialog
{

    /**
     * Bundle key for the saved anchor offset.
     */
    private class State {
        public static final String OFFSET_LEFT = "offsetLeft";
    }

    /**
     * Anchor x position in pixels, taken from the constructor or from saved state.
     */
    private int offsetLeft;

    public LegendsDlg(Context context, ServiceArea sa, ParkingSites parking, int anchor, boolean showNAGraphic, boolean showMeteredGraphic)
    {
        super(context, R.style.SliderActivity);
        setContentView(R.layout.dlg_legends);
        offsetLeft = anchor;
        initView(sa, parking, showNAGraphic, showMeteredGraphic);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A saved offset takes precedence over the constructor value.
            offsetLeft = savedInstanceState.getInt(LegendsDlg.State.OFFSET_LEFT);
        }
        initPosition(offsetLeft);
    }
    @Override
    public Bundle onSaveInstanceState()
    {
        Bundle bdl = super.onSaveInstanceState();
        bdl.putInt(LegendsDlg.State.OFFSET_LEFT, offsetLeft);
        return bdl;
    }
    /**
     * Centres the legend on the anchor unless that would cross a screen edge. Crossing the right
     * edge aligns it to the right, and crossing the left edge keeps the layout default. For
     * example, an anchor of 300 with a half width of 150 gives a left margin of 150. Nothing
     * happens when the layout has no bottom pointer.
     */
    private void initPosition(double offsetL)
    {
        View pointer = findViewById (R.id.dl_imgPointerBottom);
        if (pointer != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            ViewGroup box = (ViewGroup) findViewById(R.id.dl_layLegends);
            View chld = box.getChildAt(0);
            double chldHalfW = Double.valueOf(getOwnerActivity().getResources().getDimension(R.dimen.std_tablet_popup_wnd_half_width));
            if (offsetL + chldHalfW > metrics.widthPixels) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) chld.getLayoutParams();
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else if (offsetL - chldHalfW < 0) {
                // do nothing
            }
            else {
                RelativeLayout.LayoutParams cps = (RelativeLayout.LayoutParams) chld.getLayoutParams();
                cps.leftMargin = Double.valueOf((offsetL - chldHalfW)).intValue();
            }
        }
    }
    /**
     * Airport areas show only the airport legend. Other areas show either the value-added legend
     * or the rate legend, plus the street legend when street service is on and rates are daily.
     */
    private void initView(ServiceArea sa, ParkingSites parking, boolean showNAGraphic, boolean showMeteredGraphic)
    {
        View lgndApt = findViewById (R.id.dl_lgndAirportParking);
        View lgndRateArray = findViewById (R.id.dl_lgndRateArray);
        View lgndStreets = findViewById (R.id.dl_lgndStreets);
        View lgndNYC = findViewById (R.id.dl_lgndValueAddedServices);
        if (sa.getType() == ServiceArea.Type.A) {
            lgndApt.setVisibility(View.VISIBLE);
            lgndRateArray.setVisibility(View.GONE);
            lgndStreets.setVisibility(View.GONE);
            lgndNYC.setVisibility(View.GONE);
        } else {
            // Service area 9 (New York) shows the value added services legend for daily rates.
            if (sa.get_id() == 9 && parking.rateStructure == RateStructure.Daily) {
                lgndNYC.setVisibility(View.VISIBLE);
                View pntr = findViewById (R.id.dl_imgPointerBottom);
                // When streets are shown below it in the pointer layout, the value-added legend
                // gets the top-section background shape.
                if (sa.isStreetServiceOn() && parking.rateStructure == RateStructure.Daily &&  pntr !=  null) {
                    lgndNYC.setBackgroundResource(R.drawable.shp_popup_window_content_top);
                }
                lgndRateArray.setVisibility(View.GONE);
            }
            else  {
                lgndRateArray.setVisibility(View.VISIBLE);
                lgndNYC.setVisibility(View.GONE);
                // With street parking, show the optional garage / lot title.
                if (sa.isStreetServiceOn() && parking.rateStructure == RateStructure.Daily)
                {
                    findViewById (R.id.lgnd_txtOptGarageLotTitle).setVisibility(View.VISIBLE);
                    View pntr = findViewById (R.id.dl_imgPointerBottom);
                    // The rate legend gets the top-section background only in the layout that has
                    // the bottom pointer.
                    if (pntr !=  null) {
                        lgndRateArray.setBackgroundResource(R.drawable.shp_popup_window_content_top);
                    }
                }
                // The unavailable and metered sections are hidden on request; this happens only in
                // the rate legend branch.
                if (!showNAGraphic) {
                    findViewById (R.id.lgnd_layParkingUnavailable).setVisibility(View.GONE);
                }
                if (!showMeteredGraphic) {
                    findViewById (R.id.lgnd_layParkingMetered).setVisibility(View.GONE);
                }
            }
            if (sa.isStreetServiceOn() && parking.rateStructure == RateStructure.Daily) {
                lgndStreets.setVisibility(View.VISIBLE);
            } else {
                lgndStreets.setVisibility(View.GONE);
            }
            lgndApt.setVisibility(View.GONE);
        }

    }
}
