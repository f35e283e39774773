/*
 * Positions popups for garage markers, using the mkr_daily drawable's intrinsic size as the
 * default marker size.
 */
package com.lorvivik.overlays;

import android.app.Activity;

import com.lorvivik.R;
import com.lorvivik.fragments.main.IMapFragment;
import com.renleto.core.data.geo.LatLng;
import com.renleto.core.types.Pair;

public class PopupGaragePositioner extends PopupPositioner
{
    /*
     * methods
     */

    public PopupGaragePositioner(LatLng target, IMapFragment mapFrag, Activity ctx, ExtraInfo extra) {
        super(target, mapFrag, ctx, extra);
    }

    @Override
    protected Pair<Integer, Integer> calcDefaultMarkerSize(Activity ctx) {
        // The drawable is loaded on the first call and kept in the inherited defaultMarker field
        // for later calls.
        if(defaultMarker == null) {
            defaultMarker = ctx.getResources().getDrawable(R.drawable.mkr_daily);
        }

        return new Pair<Integer, Integer>(defaultMarker.getIntrinsicWidth(), defaultMarker.getIntrinsicHeight());
    }

}
