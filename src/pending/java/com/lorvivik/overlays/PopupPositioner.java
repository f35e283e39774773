package com.lorvivik.overlays;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lorvivik.R;
import com.lorvivik.activities.interfaces.IOccludable;
import com.lorvivik.fragments.main.IMapFragment;
import com.lorvivik.util.ui.RectOps;
import com.lorvivik.views.GaragePopupView;
import com.lorvivik.views.MarkerPopupBg;
import com.renleto.core.data.geo.LatLng;
import com.renleto.core.types.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Works out where a garage popup goes relative to its marker:
 * (1) beside the marker when the garage is at the very left or right edge of the map
 * (2) otherwise above the marker, or below it when that is less obstructed by the map
 *      edges and the exclusion areas; near the left or right edge the popup stops at that edge.
 */
public abstract class PopupPositioner {
  /**
   * Shared by every positioner instance and subclass; a subclass loads it once and later instances
   * reuse it.
   */
  protected static Drawable defaultMarker;
  
  private final IMapFragment mapView;
  private final Pair<Integer,Integer> wxhMap;
  
  // Convenience attributes derived from knowledge of the popup and its supporting map
  private final float density;
  private final float arrowAltitude; // distance along vertical component of arrow
  private final float popupWidth;
  private final float popupHeight;
  private final Point pntGarage;
  private final List<Rect> exclusionAreas; // map areas the popup should not cover
  protected final Pair<Integer,Integer> wxhMarker; // icon size
  
  private static final int BG_RADIUS_OF_CURVATURE = 10;
  
 
  public PopupPositioner(LatLng viewpointLatLng, IMapFragment mapView, Activity ctx, ExtraInfo extra) {
    this.density = ctx.getResources().getDisplayMetrics().density;
    this.popupWidth = ctx.getResources().getDimension(R.dimen.marker_popup_width_nominal);
    this.popupHeight = ctx.getResources().getDimension(R.dimen.marker_popup_height_nominal);
    this.arrowAltitude = ctx.getResources().getDimension(R.dimen.marker_popup_arrow_altitude);
    this.wxhMap = new Pair<Integer,Integer>(mapView.getWidth(), mapView.getHeight());
    this.mapView = mapView;
    this.pntGarage = mapView.toScreenLocation(viewpointLatLng);
    // The activity must implement IOccludable, otherwise this cast throws ClassCastException.
    this.exclusionAreas = ((IOccludable) ctx).getMapOcclusions();
    // This abstract call runs inside the superclass constructor, so an override must not rely on
    // subclass fields, which are still unset here.
    this.wxhMarker = calcDefaultMarkerSize(ctx);
  }
  
  /**
   * @param ctx context for accessing resources
   * @return width and height of the default marker icon
   */
  protected abstract Pair<Integer,Integer> calcDefaultMarkerSize(Activity ctx);

  /**
   * Produces the layout for the garage popup.
   * 
   * When the garage is at the very left or right edge of the map the popup is placed
   * beside it; otherwise it is placed above or below the garage.
   * 
   * @return layoutdata to be used by the caller to position the popup view
   * 
   * @see com.lorvivik.views.GaragePopupView
   */
  public GaragePopupView.LayoutData positionPopup() {
    // The edge zones are tested before the stop and centre zones. If the map is narrower than
    // twice the edge threshold, both edge tests can hold and the left one wins.
    return garageInLeftExcludeZone()
        ? mkLayoutDataForLeftExcludeZone()
        : garageInRightExcludeZone()
            ? mkLayoutDataForRightExcludeZone()
            : configurePopupByOrderedPriority(mapBounds());
  }
  
  /** The 'map bounds' rectangle is the surface outside which popup pieces are assumed to be invisible. */
  private Rect mapBounds() {
    return new Rect(0, 0, mapView.getWidth(), mapView.getHeight());
  }
  
  /**
   * Chooses the configuration according to the horizontal zone the garage lies in.
   */
  private GaragePopupView.LayoutData configurePopupByOrderedPriority(Rect rMap) {
    // The left stop zone is tested first, so on a map narrower than the popup the left stop wins.
    return garageInPopupLeftStopZone() 
        ? configLeftStop(rMap) 
        : garageInPopupRightStopZone()
            ? configRightStop(rMap)
            : configCenter(rMap);
  }

  
  /**
   * Positioning config when the popup is centred horizontally on the garage,
   * above the garage icon or, if that is less obstructed, below it.
   * 
   * @return the config details
   */
  private GaragePopupView.LayoutData configCenter(Rect rMap) {
    // Trial A puts the popup above the icon, with the arrow at its bottom edge. Trial B puts it
    // below the garage point, with the arrow at its top edge.
    GaragePopupView.LayoutData data = null;
    Rect trialA = getTrialPositionAlignBottomCenter(pntGarage);
    long optA = RectOps.obstructedArea(trialA, rMap, exclusionAreas);
    // Zero obstructed area means the trial fits entirely, so the above placement is taken without
    // trying below.
    if (optA == 0) {
      data = mkLayoutData(trialA, MarkerPopupBg.ArrowPositioning.Bottom);
    } else {
      Rect trialB = getTrialPositionAlignTopCenter(pntGarage);
      long optB = RectOps.obstructedArea(trialB, rMap, exclusionAreas);
      if (optB == 0) {
        data = mkLayoutData(trialB, MarkerPopupBg.ArrowPositioning.Top);
      } else {
        // On equal obstruction the above placement wins.
        long bestOpt = Math.min(optA, optB);
        if (optA == bestOpt) {
          data = mkLayoutData(trialA, MarkerPopupBg.ArrowPositioning.Bottom);
        } else {
          data = mkLayoutData(trialB, MarkerPopupBg.ArrowPositioning.Top);
        }
      }
    }
    return data;
  }

  /**
   * Positioning config when the popup stops at the right map edge,
   * above the garage icon or, if that is less obstructed, below it.
   * 
   * @return  the config details
   */
  private GaragePopupView.LayoutData configRightStop(Rect rMap) {
    GaragePopupView.LayoutData data = null;
    Rect trialA = getTrialPositionAlignBottomAndRightStop(pntGarage);
    long optA = RectOps.obstructedArea(trialA, rMap, exclusionAreas);
    if (optA == 0) {
      data = mkLayoutData(trialA, MarkerPopupBg.ArrowPositioning.Bottom);
    } else {
      Rect trialB = getTrialPositionAlignTopAndRightStop(pntGarage);
      long optB = RectOps.obstructedArea(trialB, rMap, exclusionAreas);
      if (optB == 0) {
        data = mkLayoutData(trialB, MarkerPopupBg.ArrowPositioning.Top);
      } else {
        long bestOpt = Math.min(optA, optB);
        if (optA == bestOpt) {
          data = mkLayoutData(trialA, MarkerPopupBg.ArrowPositioning.Bottom);
        } else {
          data = mkLayoutData(trialB, MarkerPopupBg.ArrowPositioning.Top);
        }
      }
    }
    return data;
  }
  
  /**
   * Positioning config when the popup stops at the left map edge,
   * above the garage icon or, if that is less obstructed, below it.
   * 
   * @return  the config details
   */
  private GaragePopupView.LayoutData configLeftStop(Rect rMap) {
    GaragePopupView.LayoutData data = null;
    Rect trialB = getTrialPositionAlignBottomAndLeftStop(pntGarage);
    long optA = RectOps.obstructedArea(trialB, rMap, exclusionAreas);
    if (optA == 0) {
      data = mkLayoutData(trialB, MarkerPopupBg.ArrowPositioning.Bottom);
    } else {
      Rect trialB1 = getTrialPositionAlignTopAndLeftStop(pntGarage);
      long optB = RectOps.obstructedArea(trialB1, rMap, exclusionAreas);
      if (optB == 0) {
        data = mkLayoutData(trialB1, MarkerPopupBg.ArrowPositioning.Top);
      } else {
        long bestOpt = Math.min(optA, optB);
        if (optA == bestOpt) {
          data = mkLayoutData(trialB, MarkerPopupBg.ArrowPositioning.Bottom);
        } else {
          data = mkLayoutData(trialB1, MarkerPopupBg.ArrowPositioning.Top);
        }
      }
    }
    return data;
  }
  
  private GaragePopupView.LayoutData mkLayoutData(Rect trial, MarkerPopupBg.ArrowPositioning vpos) {
    // Fraction of the popup width at which the arrow meets the garage. For example, a left stop
    // with left 0, width 300 and garage x 60 gives 0.2; a centred popup gives 0.5.
    final float arrowFrac = (pntGarage.x - trial.left) / (1.0f * trial.width());
    return new GaragePopupView.LayoutData(trial.left, trial.top, vpos, arrowFrac);
  }
  
  private GaragePopupView.LayoutData mkLayoutDataForLeftExcludeZone() {
    // Float to int truncates toward zero. The popup starts arrowAltitude to the right of the
    // garage and is vertically centred on it; popupHeight 120 puts the top at y - 60.
    final int horizOffset = Float.valueOf(arrowAltitude).intValue();
    final int vertOffset  = Float.valueOf(popupHeight / 2).intValue();
    return new GaragePopupView.LayoutData(pntGarage.x + horizOffset, pntGarage.y - vertOffset, MarkerPopupBg.ArrowPositioning.Left, 0.0f);
  }
  
  private GaragePopupView.LayoutData mkLayoutDataForRightExcludeZone() {
    // The popup's right edge ends arrowAltitude left of the garage. With width 300, altitude 20
    // and x 1070, the left edge is 750.
    final int horizOffset = Float.valueOf(popupWidth + arrowAltitude).intValue();
    final int vertOffset  = Float.valueOf(popupHeight / 2).intValue();
    return new GaragePopupView.LayoutData(pntGarage.x - horizOffset, pntGarage.y - vertOffset, MarkerPopupBg.ArrowPositioning.Right, 0.0f);
  }
  
  private boolean garageInLeftExcludeZone() {
    // The threshold is 10 scaled by display density, so 20 px at density 2.0.
    return pntGarage.x <= BG_RADIUS_OF_CURVATURE * density;
  }
  
  /**
   * This is where a centred popup would cross x = 0. With popupWidth 300 and density 2.0 it covers
   * x in (20, 150].
   */
  private boolean garageInPopupLeftStopZone() {
    return pntGarage.x > BG_RADIUS_OF_CURVATURE * density
        && pntGarage.x <= popupWidth / 2;
  }
  
  private boolean garageInPopupRightStopZone() {
    // This is the mirror of the left stop zone, measured from the map width captured at
    // construction.
    return pntGarage.x < wxhMap.first - BG_RADIUS_OF_CURVATURE * density
        && pntGarage.x >= wxhMap.first - popupWidth / 2;
  }
  
  private boolean garageInRightExcludeZone() {
    return pntGarage.x >= wxhMap.first - BG_RADIUS_OF_CURVATURE * density;
  }
  
  /** @return vertical icon pixel size of the marker. */
  protected Integer markerHeight() {
    return wxhMarker.second;
  }
  
  private Rect getTrialPositionAlignTopAndLeftStop(Point pntGarage) {
    // The below trials start at the garage point itself and extend arrowAltitude + popupHeight
    // down.
    return new Rect(0, 
        pntGarage.y, 
        (int) popupWidth, 
        (int) (pntGarage.y + arrowAltitude + popupHeight));
  }
  
  private Rect getTrialPositionAlignTopAndRightStop(Point pntGarage) {
    return new Rect((int) (wxhMap.first - popupWidth), 
        pntGarage.y, 
        wxhMap.first - 0, 
        (int) (pntGarage.y + arrowAltitude + popupHeight));
  }
  
  private Rect getTrialPositionAlignTopCenter(Point pntGarage) {
    return new Rect((int) (pntGarage.x - popupWidth / 2), 
        pntGarage.y, 
        (int) (pntGarage.x + popupWidth / 2), 
        (int) (pntGarage.y + arrowAltitude + popupHeight));
  }
  
  private Rect getTrialPositionAlignBottomAndLeftStop(Point pntGarage) {
    // The above trials end markerHeight over the point so the icon stays uncovered. With y 500,
    // marker 40, altitude 20 and popup 120, top is 320 and bottom is 460.
    return new Rect(0, 
        (int) (pntGarage.y - markerHeight() - arrowAltitude - popupHeight), 
        (int) popupWidth, 
        pntGarage.y - markerHeight());
  }
  
  private Rect getTrialPositionAlignBottomAndRightStop(Point pntGarage) {
    return new Rect((int) (wxhMap.first - popupWidth), 
        (int) (pntGarage.y - markerHeight() - arrowAltitude - popupHeight), 
        wxhMap.first - 0, 
        pntGarage.y - markerHeight());
  }
  
  private Rect getTrialPositionAlignBottomCenter(Point pntGarage) {
    return new Rect((int) (pntGarage.x - popupWidth / 2), 
        (int) (pntGarage.y - markerHeight() - arrowAltitude - popupHeight), 
        (int) (pntGarage.x + popupWidth / 2), 
        pntGarage.y - markerHeight());
  }

  /**
   * Whether the popup lies within the map and overlaps none of the exclusion areas.
   */
  public boolean clearsObstructions(Rect popup, Rect map, List<Rect> exclusionAreas) {
    boolean clear = true;
    if (map.contains(popup)) {
      for (Rect exclusionArea:exclusionAreas) {
        if (Rect.intersects(popup, exclusionArea)) {
          clear = false;
          break;
        }
      }
    } else {
      clear = false;
    }
    return clear;
  }
  
  /**
   * @return the visible views found for the given resource IDs
   */
  public List<View> createViewsFromIds(Activity ctx, int[] idList) {
    // Ids with no view, or views that are INVISIBLE or GONE, are skipped; the result keeps idList
    // order.
    List<View> views = new ArrayList<View>();
    for (int id:idList) {
      View v = ctx.findViewById(id);
      if (v != null && v.getVisibility() == View.VISIBLE) {
        views.add(v);
      }
    }
    return views;
  }
}
