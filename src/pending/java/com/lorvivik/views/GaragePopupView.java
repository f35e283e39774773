/*
 * Builds a map-marker popup from two stacked layouts: a MarkerPopupBg background at child 0 and a
 * text foreground at child 1. initializeText fills the name, a supplemental line and the arrow
 * text color from an IGarage and its ExtraInfo. doLayout then sizes and places the popup from a
 * LayoutData, pushes the foreground away from the arrow side and tells the background where the
 * arrow goes. Every text and color choice keys off extra.background, a drawable resource id, and
 * the passive marker variants swap in filter wording.
 */
package com.lorvivik.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvivik.R;
import com.lorvivik.overlays.ExtraInfo;
import com.renleto.core.data.GarageDly;
import com.renleto.core.data.GarageMly;
import com.renleto.core.data.IGarage;
import com.renleto.core.util.Check;

/**
 * Popup showing information about a garage marker.
 */
public class GaragePopupView extends RelativeLayout {

    /**
     * Immutable placement for one popup: the margins become the popup's left and top layout
     * margins in pixels, and the arrow side and offset go to the background.
     */
    public static class LayoutData {
        final public int marginLeft;
        final public int marginTop;
        final public MarkerPopupBg.ArrowPositioning arrowPos;
        final public float arrowOffset;

        public LayoutData(int mLeft, int mTop, MarkerPopupBg.ArrowPositioning pos, float offset) {
            marginLeft = mLeft;
            marginTop = mTop;
            arrowPos = pos;
            arrowOffset = offset;
        }
    }

    public GaragePopupView(Context context, AttributeSet attr)
    {
        super(context, attr);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflation order fixes the child indexes; doLayout casts child 0 to MarkerPopupBg, so the
        // background layout's root must be that class.
        inflater.inflate(R.layout.vw_marker_popup_bg, this, true);    // 0: background
        inflater.inflate(R.layout.vw_marker_popup_fg, this, true);    // 1: foreground
    }

    /**
     * Returns this so creation, text setup and layout can be chained; the arrow color set here is
     * set again in doLayout.
     */
    public GaragePopupView initializeText(IGarage g, ExtraInfo extra)
    {
        TextView txtName = (TextView) this.findViewById(R.id.dmp_txtName);
        txtName.setText(calcPrimaryText(g, extra));

        TextView txtSupplemental = (TextView) this.findViewById(R.id.dmp_txtSupplemental);
        txtSupplemental.setText(calcSupplementalText(g, extra));

        TextView txtArrow = (TextView) this.findViewById(R.id.dmp_txtArrow);
        txtArrow.setTextColor(getResources().getColorStateList(calcTextColor(extra)));

        return this;
    }

    private String calcPrimaryText(IGarage g, ExtraInfo extra)
    {
        String temp;
        // The fifteen passive ids here are the same set as in calcSupplementalText, so a new
        // passive marker must be added to both or it gets the default garage wording.
        switch (extra.background) {
            case R.drawable.mkr_apr_passive:
            case R.drawable.mkr_apr_sold_out_passive:
            case R.drawable.mkr_daily_passive:
            case R.drawable.mkr_get_deal_passive:
            case R.drawable.mkr_na_passive:
            case R.drawable.mkr_rate1_passive:
            case R.drawable.mkr_rate2_passive:
            case R.drawable.mkr_rate3_passive:
            case R.drawable.mkr_rate4_passive:
            case R.drawable.mkr_rate5_passive:
            case R.drawable.mkr_rate_metered_passive:
            case R.drawable.mkr_rate_na_passive:
            case R.drawable.mkr_reservation_passive:
            case R.drawable.mkr_reservation_rate_passive:
            case R.drawable.mkr_yearly_passive:
                temp = getResources().getString(R.string.gpv_filtered);
                break;

            default:
                // Company and name are joined with one space, so company "North" and name "Lot 4"
                // give "North Lot 4".
                temp = g.getCompany() + " " + g.getName();
                break;
        }
        return temp;
    }

    public void doLayout(LayoutData ld, ExtraInfo extra)
    {
        // Container size and margins are set first, then the foreground margins, then the
        // background arrow; all three use the same arrow altitude dimension.
        positionAndSizeContainer(ld);
        positionTextContent(ld.arrowPos, extra);

        MarkerPopupBg popupBg = (MarkerPopupBg) getChildAt(0);
        popupBg.setArrowPosition(ld.arrowPos, ld.arrowOffset, extra);
    }

    private void positionTextContent(MarkerPopupBg.ArrowPositioning pos, ExtraInfo extra)
    {
        TextView txtArrow = (TextView) this.findViewById(R.id.dmp_txtArrow);
        txtArrow.setTextColor(getResources().getColorStateList(calcTextColor(extra)));

        View layFg = this.findViewById(R.id.dmp_layForeground);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layFg.getLayoutParams();

        // The foreground gets a margin equal to the arrow altitude on the arrow's side only, which
        // keeps the text inside the body and off the arrow; Top gives margins (0, px, 0, 0).
        int px = getResources().getDimensionPixelSize(R.dimen.marker_popup_arrow_altitude);
        int rightMargin=0;
        int topMargin=0;
        int leftMargin=0;
        int bottomMargin=0;
        if (pos == MarkerPopupBg.ArrowPositioning.Bottom) {
            bottomMargin = px;
        } else if (pos == MarkerPopupBg.ArrowPositioning.Top) {
            topMargin = px;
        } else if (pos == MarkerPopupBg.ArrowPositioning.Left) {
            leftMargin = px;
        }
        else {
            rightMargin = px;
        }

        params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        layFg.setLayoutParams(params);
    }

    private void positionAndSizeContainer(LayoutData ld)
    {
        // Copies the current params, so the view must already have layout params; only the size
        // and the left and top margins are then overwritten.
        RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams(getLayoutParams());
        int arrowAlt = getResources().getDimensionPixelSize(R.dimen.marker_popup_arrow_altitude);
        int w, h;
        // The arrow altitude is added along the arrow's axis: with a nominal 200 by 80 and an
        // altitude of 10, Bottom or Top gives 200 by 90 and Left or Right gives 210 by 80.
        if (ld.arrowPos == MarkerPopupBg.ArrowPositioning.Bottom || ld.arrowPos == MarkerPopupBg.ArrowPositioning.Top) {
            w = getResources().getDimensionPixelSize(R.dimen.marker_popup_width_nominal);
            h = getResources().getDimensionPixelSize(R.dimen.marker_popup_height_nominal) + arrowAlt;
        }
        else {
            w = getResources().getDimensionPixelSize(R.dimen.marker_popup_width_nominal) + arrowAlt;
            h = getResources().getDimensionPixelSize(R.dimen.marker_popup_height_nominal);
        }
        ps.width = w;
        ps.height = h;
        ps.leftMargin = ld.marginLeft;
        ps.topMargin = ld.marginTop;
        this.setLayoutParams(ps);
    }

    private String calcSupplementalText(IGarage g, ExtraInfo extra)
    {
        String temp;
        switch (extra.background) {
            case R.drawable.mkr_apr_passive:
            case R.drawable.mkr_apr_sold_out_passive:
            case R.drawable.mkr_daily_passive:
            case R.drawable.mkr_get_deal_passive:
            case R.drawable.mkr_na_passive:
            case R.drawable.mkr_rate1_passive:
            case R.drawable.mkr_rate2_passive:
            case R.drawable.mkr_rate3_passive:
            case R.drawable.mkr_rate4_passive:
            case R.drawable.mkr_rate5_passive:
            case R.drawable.mkr_rate_metered_passive:
            case R.drawable.mkr_rate_na_passive:
            case R.drawable.mkr_reservation_passive:
            case R.drawable.mkr_reservation_rate_passive:
            case R.drawable.mkr_yearly_passive:
                // Passive markers show the garage title here instead of rate or availability
                // wording.
                temp = g.getTitle();
                break;

            default:
                // Any garage that is not a GarageDly is cast to GarageMly, so another IGarage type
                // reaching this branch throws ClassCastException.
                if (g instanceof GarageDly) {
                    GarageDly t = (GarageDly) g;
                    temp = calcSupplementalInfo(t);
                } else {
                    GarageMly t = (GarageMly) g;
                    temp = calcSupplementalInfo(t);
                }
                break;
        }
        return temp;
    }

    /**
     * Monthly line: code -3 on an unavailable garage gives the not-posted notice and -11 on an
     * available one gives the deal prompt. Every other case, a null code included, gives the
     * street address, so an unavailable garage with -11 shows its address.
     */
    protected static String calcSupplementalInfo(final GarageMly g)
    {
        String tmp;
        if (!g.isParkingAvailable()) {
            Double cd = g.getRate().getMissingRateCode();
            // The null check must come first because comparing the Double to -3 unboxes it.
            if (cd != null && cd == -3) {
                tmp = "N/P = Monthly Rate Not Posted";
            } else {
                tmp = g.getStreetAddress();
            }
        } else {
            Double cd = g.getRate().getMissingRateCode();
            if (cd != null && cd == -11) {
                tmp = "Get a Deal! Touch for Info.";
            } else {
                tmp = g.getStreetAddress();
            }
        }
        return tmp;
    }

    /**
     * Daily line: for an available garage the marker code 1 to 8 picks a fixed phrase, with 1 and
     * 2 sharing the estimate wording, and an unavailable garage shows its own reason text.
     */
    protected static String calcSupplementalInfo(final GarageDly g)
    {
        String tmp;

        if (g.isParkingAvailable()) {
            switch (g.getMarkerCode()) {
                case 1:
                    tmp = "Rate Estimate - Not Guaranteed";
                    break;

                case 2:
                    tmp = "Rate Estimate - Not Guaranteed";
                    break;

                case 3:
                    tmp = "Get Rate Guarantee";
                    break;

                case 4:
                    tmp = "Get Required Coupon";
                    break;

                case 5:
                    tmp = "Reservation Required for Rate Shown";
                    break;

                case 6:
                    tmp = "Get Reservation";
                    break;

                case 7:
                    tmp = "Get Reservation or Rate Guarantee";
                    break;

                case 8:
                    tmp = "Get Reservation or Required Coupon";
                    break;

                default:
                    // The address is assigned before Check.failed, so if that call returns the
                    // method still returns the address.
                    tmp = g.getStreetAddress();
                    Check.failed("unable to determine supplemental info for parking available facility");
                    break;
            }
        } else {
                tmp = g.getParkingNotAvailableReason();
        }
        return tmp;
    }
    /**
     * Maps a marker drawable id to the color state list resource id used for the arrow text; the
     * active and passive variants of each marker share one color.
     */
    protected int calcTextColor(ExtraInfo extra) {
        // The method starts with the n/a color, and an unknown background still returns it after
        // Check.failed reports the miss.
        int color = R.color.sel_marker_na_bg;
        switch (extra.background) {
            case (R.drawable.mkr_rate1):
                color = R.color.sel_marker_rate1_bg;
                break;

            case (R.drawable.mkr_rate1_passive):
                color = R.color.sel_marker_rate1_bg;
                break;

            case (R.drawable.mkr_rate2):
                color = R.color.sel_marker_rate2_bg;
                break;

            case (R.drawable.mkr_rate2_passive):
                color = R.color.sel_marker_rate2_bg;
                break;

            case (R.drawable.mkr_rate3):
                color = R.color.sel_marker_rate3_bg;
                break;

            case (R.drawable.mkr_rate3_passive):
                color = R.color.sel_marker_rate3_bg;
                break;

            case (R.drawable.mkr_rate4):
                color = R.color.sel_marker_rate4_bg;
                break;

            case (R.drawable.mkr_rate4_passive):
                color = R.color.sel_marker_rate4_bg;
                break;

            case (R.drawable.mkr_rate5):
                color = R.color.sel_marker_rate5_bg;
                break;

            case (R.drawable.mkr_rate5_passive):
                color = R.color.sel_marker_rate5_bg;
                break;

            // Deal markers reuse the rate-1 color.
            case (R.drawable.mkr_get_deal):
                color = R.color.sel_marker_rate1_bg;
                break;

            case (R.drawable.mkr_get_deal_passive):
                color = R.color.sel_marker_rate1_bg;
                break;

            case (R.drawable.mkr_daily):
                color = R.color.sel_marker_daily_bg;
                break;

            case (R.drawable.mkr_daily_passive):
                color = R.color.sel_marker_daily_bg;
                break;

            // Reservation, reservation-rate, APR and sold-out APR markers, active or passive, all
            // take the APR color.
            case (R.drawable.mkr_reservation):
                color = R.color.sel_marker_apr_bg;
                break;

            case (R.drawable.mkr_reservation_passive):
                color = R.color.sel_marker_apr_bg;
                break;


            case (R.drawable.mkr_reservation_rate):
                color = R.color.sel_marker_apr_bg;
                break;

            case (R.drawable.mkr_reservation_rate_passive):
                color = R.color.sel_marker_apr_bg;
                break;

            case (R.drawable.mkr_apr):
                color = R.color.sel_marker_apr_bg;
                break;

            case (R.drawable.mkr_apr_passive):
                color = R.color.sel_marker_apr_bg;
                break;

            case (R.drawable.mkr_apr_sold_out):
                color = R.color.sel_marker_apr_bg;
                break;

            case (R.drawable.mkr_apr_sold_out_passive):
                color = R.color.sel_marker_apr_bg;
                break;

            case (R.drawable.mkr_yearly):
                color = R.color.sel_marker_yearly_bg;
                break;

            case (R.drawable.mkr_yearly_passive):
                color = R.color.sel_marker_yearly_bg;
                break;

            case (R.drawable.mkr_na):
                color = R.color.sel_marker_na_bg;
                break;

            case (R.drawable.mkr_na_passive):
                color = R.color.sel_marker_na_bg;
                break;

            // Metered and unknown-rate markers share the n/a color with the n/a marker.
            case (R.drawable.mkr_rate_metered):
                color = R.color.sel_marker_na_bg;
                break;

            case (R.drawable.mkr_rate_metered_passive):
                color = R.color.sel_marker_na_bg;
                break;

            case (R.drawable.mkr_rate_na):
                color = R.color.sel_marker_na_bg;
                break;

            case (R.drawable.mkr_rate_na_passive):
                color = R.color.sel_marker_na_bg;
                break;

            default:
                Check.failed("could not find background for marker popup");
                break;
        }
        return color;
    }
}
