/*
 * Supplies the size of the star drawable to the base positioner, which uses the marker height to
 * shift popups above or below the marker.
 */
package com.lorvivik.overlays;

import android.app.Activity;
import android.content.res.Resources;

import com.lorvivik.R;
import com.lorvivik.fragments.main.IMapFragment;
import com.renleto.core.data.geo.LatLng;
import com.renleto.core.types.Pair;

/**
 * PopupStarPositioner positions the main popup with respect
 * to a star marker.
 */
public class PopupStarPositioner extends PopupPositioner {

  public PopupStarPositioner(LatLng viewpointLatLng, IMapFragment mapView, Activity ctx, ExtraInfo extra) {
    super(viewpointLatLng, mapView, ctx, extra);
  }

  @Override
  protected Pair<Integer, Integer> calcDefaultMarkerSize(Activity ctx) {
    // The static field is shared by the base class, so a drawable already stored there is reused;
    // only a call with it still unset loads the star.
    if (defaultMarker == null) {
      Resources res = ctx.getResources();
      defaultMarker =   res.getDrawable(R.drawable.star);
    }
    return new Pair<Integer, Integer>(defaultMarker.getIntrinsicWidth(), defaultMarker.getIntrinsicHeight());
  }



}
