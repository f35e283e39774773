/*
 * Keeps one service area's overlays on a GoogleMap: markers mapped to the builders that made them,
 * and polylines mapped to their street segments, each with a Maybe recording which overlay type it
 * currently holds. The update methods diff the new content against what is already on the map, so
 * that unchanged markers or lines stay, and then record the new type. Some update methods first
 * clear the other overlay kind, depending on the token's map mode. The query methods read the
 * recorded marker type and the marker map, and the dispose methods remove map objects and reset
 * the recorded types.
 */
package com.lorvivik.overlays;

import android.os.Handler;

import com.lorvivik.R;
import com.lorvivik.overlays.OverlayStore.OverlayTypes;
import com.renleto.core.data.IGarage;
import com.renleto.core.data.Neighborhood;
import com.renleto.core.data.Segment;
import com.renleto.core.data.ServiceArea;
import com.renleto.core.data.extra.Token;
import com.renleto.core.data.geo.Area;
import com.renleto.core.data.geo.LatLng;
import com.renleto.core.enums.MapMode;
import com.renleto.core.prefs.CtxParkingSites;
import com.renleto.core.util.Check;
import com.renleto.core.util.Maybe;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SvcAreaOverlayStore {
  private final ServiceArea serviceArea;
  private final IMarkerOptionsFacade mkrOptsFacade; 
  /**
   * Records which kind of marker content (service area, neighborhoods or garages) markersToBldrs
   * holds; it is set by each update and cleared by disposeMarkers.
   */
  private Maybe<OverlayTypes> mkrContents = Maybe.nothing();
  private HashMap<Marker,IMarkerOptBldr> markersToBldrs = new HashMap<Marker,IMarkerOptBldr>();
  private Maybe<OverlayTypes> plnContents = Maybe.nothing();
  /**
   * Keyed by segment so that mergePolylines can tell which lines to keep, add or remove by segment
   * equality.
   */
  private HashMap<Segment,Polyline> segsToLines = new HashMap<Segment,Polyline>(); 
  
  public SvcAreaOverlayStore(ServiceArea sa, IMarkerOptionsFacade mkrOpts) {
    serviceArea = sa;
    mkrOptsFacade = mkrOpts;
  }

  /**
   * Looks up the garage behind a marker, when garage markers are shown.
   * 
   * @param marker the marker to look up
   * @return the selected garage, if any
   */
  public IGarage getGarage(Marker marker) {
    IGarage garage = null;
    // The loop over the Maybe runs only for the held type, so the lookup happens only while garage
    // markers are recorded; for any other content it returns null.
    for (OverlayTypes type:mkrContents)
      if (type == OverlayTypes.Garages 
          && markersToBldrs.containsKey(marker)) {
        // The cast relies on the Garages tag meaning that every builder in the map came from
        // buildGarageOptions.
        MarkerOptGarageBldr bldr = (MarkerOptGarageBldr) markersToBldrs.get(marker);
        garage = bldr.garage;
      }
    return garage;
  }
  
  /**
   * True as soon as one marker position falls inside the given area; the break stops the marker
   * scan early.
   */
  public boolean holdsVisibleGarageMarkers(Area visibleMapArea) {
    boolean holds = false;
    for (OverlayTypes type:mkrContents)
      if (type == OverlayTypes.Garages)
        for (Marker mkr:markersToBldrs.keySet())  {
          LatLng pnt = new LatLng(mkr.getPosition());
          if (visibleMapArea.encloses(pnt)) {
            holds = true;
            break;
          }
        }
    return holds;
  }
  
  /**
   * Matches markers by the drawable their builder chose, so only the two NA icons count.
   */
  public boolean holdsVisibleNAGarageMarkers(Area visibleMapArea) {
    boolean holds = false;
    for (OverlayTypes type:mkrContents)
      if (type == OverlayTypes.Garages)
        for (Map.Entry<Marker,IMarkerOptBldr> item:markersToBldrs.entrySet())  {
          int drawableId = item.getValue().getDrawableId();
          LatLng pnt = new LatLng(item.getKey().getPosition());
          if ((drawableId == R.drawable.mkr_na 
              || drawableId == R.drawable.mkr_na_passive)
              && visibleMapArea.encloses(pnt)) {
            holds = true;
            break;
          }
        }
    return holds;
  }
  
  public boolean holdsVisibleMeteredGarageMarkers(Area visibleMapArea) {
    boolean holds = false;
    for (OverlayTypes type:mkrContents)
      if (type == OverlayTypes.Garages)
        for (Map.Entry<Marker,IMarkerOptBldr> item:markersToBldrs.entrySet())  {
          int drawableId = item.getValue().getDrawableId();
          LatLng pnt = new LatLng(item.getKey().getPosition());
          if ((drawableId == R.drawable.mkr_rate_metered 
              || drawableId == R.drawable.mkr_rate_metered_passive)
              && visibleMapArea.encloses(pnt)) {
            holds = true;
            break;
          }
        }
    return holds;
  }

  /**
   * Segments are tracked in plnContents, and every other type is tracked in mkrContents. Since
   * each Maybe holds at most one type, the loop ends with true only when that held type equals ot.
   */
  public boolean containsOverlayType(OverlayTypes ot) {
    boolean temp = false;
    Maybe<OverlayTypes> contents = (ot == OverlayTypes.Segments)
        ? plnContents
        : mkrContents;
    
    for (OverlayTypes type:contents)
      if (type == ot) {
        temp = true;
      } else {
        temp = false;
      }
    return temp;
  }

  /**
   * Replaces all current markers with the single service-area marker. A marker whose builder
   * equals the new one is kept, and polylines are cleared if any are recorded.
   */
  public SvcAreaOverlayStore updateServiceArea(ServiceArea sa, GoogleMap gmap, Token token) {
    for (OverlayTypes types:plnContents)
      disposePolylines();
    IMarkerOptBldr bldr = mkrOptsFacade.buildServiceAreaOption(sa);
    Set<IMarkerOptBldr> bldrs = new HashSet<IMarkerOptBldr>();
    bldrs.add(bldr);
    mergeMarkers(bldrs, gmap, markersToBldrs);
    mkrContents = Maybe.just(OverlayTypes.ServiceAreas);
    return this;
  }

  /**
   * Add or update neighborhood markers.
   * 
   * @param ns new neighborhoods
   * @param gmap map to be adorned
   * @param token
   * @return this
   */
  public SvcAreaOverlayStore updateNeighborhoods(List<Neighborhood> ns, GoogleMap gmap, Token token) {
    // Requires neighborhood markers to be enabled for this store's service area before any map
    // change is made.
    Check.expected(serviceArea.isNbrhdMarkersOn(), "neiborhood markers must be enabled to run this function");
    for (OverlayTypes types:plnContents)
      disposePolylines();
    Set<IMarkerOptBldr> bldrs = mkrOptsFacade.buildNeighborhoodOptions(ns);
    mergeMarkers(bldrs, gmap, markersToBldrs);
    mkrContents = Maybe.just(OverlayTypes.Neighborhoods);
    return this;
  }

  /**
   * Add or update garage markers.
   * @param data garages to be shown
   * @param gmap map to be adorned
   * @return this
   */
  public SvcAreaOverlayStore updateGarages(List<IGarage> data, GoogleMap gmap, CtxParkingSites parking, Token token) {
    // Polylines are cleared only when the token is in Garages mode; otherwise street lines stay
    // alongside the new garage markers.
    if (token.dataMapMode == MapMode.Garages) 
      disposePolylines();
    Set<IMarkerOptBldr> bldrs = mkrOptsFacade.buildGarageOptions(data, parking, serviceArea);
    mergeMarkers(bldrs, gmap, markersToBldrs);
    mkrContents = Maybe.just(OverlayTypes.Garages);
    return this;
  }
  
  
  public SvcAreaOverlayStore updateSegments(List<Segment> data, GoogleMap gmap, Token token) {
    Check.expected(serviceArea.isStreetServiceOn(), "street service must be available to call this function");
    // In Streets mode the markers are removed and their recorded type is reset, leaving only the
    // segment lines.
    if (token.dataMapMode == MapMode.Streets)
      disposeMarkers();
    mergePolylines(data, gmap, segsToLines);
    plnContents = Maybe.just(OverlayTypes.Segments);
    return this;
  }

  /**
   * Keeps markers whose builders are still wanted, adds markers for new builders
   * and disposes of the rest.
   * 
   * @param bldrs builders, each parametrising a marker
   * @param gmap to be updated
   * @param markersToModels records of markers associated with their descriptor models
   * @return as chained call
   */
  protected SvcAreaOverlayStore mergeMarkers(Set<IMarkerOptBldr> bldrs, GoogleMap gmap, HashMap<Marker, IMarkerOptBldr> markersToModels) {
    // Disposals and additions are collected first, because changing markersToModels while
    // iterating its live key set would break the iteration.
    ArrayList<Marker> mkrsToDispose = new ArrayList<Marker>();
    Set<IMarkerOptBldr> bldrsToAdd = new HashSet<IMarkerOptBldr>();
    bldrsToAdd.addAll(bldrs);
    Set<Marker> mkrs = markersToModels.keySet();
    
    for (Iterator<Marker> iter = mkrs.iterator(); iter.hasNext(); ) {
      Marker mkr = iter.next();
      IMarkerOptBldr existing = markersToModels.get(mkr);
      // Matching relies on the builders' equals and hashCode. For example, with existing markers
      // for builders {A, B} and new builders {B, C}, B's marker is kept, A's marker is disposed
      // and a marker is added for C.
      if (bldrsToAdd.contains(existing)) {
        // mkr is already a member
        bldrsToAdd.remove(existing); // remove it from the set to be added
      } else {
        // is to be removed
        mkrsToDispose.add(mkr);
      }
    }
    for (Iterator<Marker> iter = mkrsToDispose.iterator(); iter.hasNext(); ) {
      Marker mkr = iter.next();
      markersToModels.remove(mkr);
    }
    // New markers are added to the map before the posted task runs, so the old markers leave the
    // map only after their replacements are in place.
    for (Iterator<IMarkerOptBldr> iter = bldrsToAdd.iterator(); iter.hasNext(); ) {
      IMarkerOptBldr bldr = iter.next();
      Marker mkr = gmap.addMarker(bldr.build());
      markersToModels.put(mkr, bldr);
    }
    // Remove old markers from the map in a later pass of this thread's message loop
    final Handler handler = new Handler();
    Runnable r = new Runnable() {
      @Override
      public void run() {
        for (Marker mkr:mkrsToDispose) {
          mkr.remove();
        }
      }
    };
    handler.post(r);
    return this;
  }
  
  /**
   * Existing lines are read from the given map, but addPolylines and removePolylines update the
   * segsToLines field; the one call here passes that same field.
   */
  protected SvcAreaOverlayStore mergePolylines(List<Segment> newSegs, GoogleMap gmap, HashMap<Segment,Polyline> segsToPolylines) {
    Set<Segment> existing = segsToPolylines.keySet();
    
    ArrayList<Segment> toAdd = new ArrayList<Segment>();
    // For example, with existing segments {s1, s2} and new [s2, s3], s3 is added, s1 is removed
    // and s2's line is left untouched.
    for (Iterator<Segment> iter = newSegs.iterator(); iter.hasNext(); ) {
      Segment newSeg = iter.next();
      if (! existing.contains(newSeg)) {
        toAdd.add(newSeg);
      } 
    }
    
    // A set copy gives constant-time membership tests while the existing segments are scanned.
    Set<Segment> newSegsSet = new HashSet<Segment>(newSegs);
    ArrayList<Segment> toRemove = new ArrayList<Segment>();
    // Removals are gathered into a list, because removePolylines changes segsToLines, whose live
    // key set is being iterated here.
    for (Iterator<Segment> iter = existing.iterator(); iter.hasNext(); ) {
      Segment existingSeg = iter.next();
      if (! newSegsSet.contains(existingSeg)) {
        toRemove.add(existingSeg);
      } 
    }

    Set<PolylnOptSegmentBldr> bldrs = mkrOptsFacade.buildSegmentOptions(toAdd);
    addPolylines(bldrs, gmap);
    removePolylines(toRemove);
    return this;
  }

  /**
   * Drops each segment's mapping and removes its line from the map in the same step.
   */
  private void removePolylines(List<Segment> segs) {
    for (Segment seg: segs) {
      Polyline polyline = segsToLines.remove(seg);
      polyline.remove();
    }
  }

  private void addPolylines(Set<PolylnOptSegmentBldr> symbs, GoogleMap map) {
    for (PolylnOptSegmentBldr symb: symbs) {
      Segment seg = symb.getSegment();
      Polyline polyline = map.addPolyline(symb.build());
      segsToLines.put(seg, polyline);
    }
  }

  ///
  /// Disposal
  ///
  
  public void disposeAll() {
    disposeMarkers();
    disposePolylines();
  }
  
  public void disposePolylines() {
    for (Polyline pl:segsToLines.values())
      pl.remove();
    segsToLines.clear();
    plnContents = Maybe.nothing();
  }

  /**
   * Clears every marker, and only when garages are the recorded marker content; neighborhood or
   * service-area markers are left as they are.
   */
  public void disposeGarageMarkers() {
    for (OverlayTypes content:mkrContents) 
      if (content == OverlayTypes.Garages) {
        disposeMarkers();
      }
  }

  private void disposeMarkers() {
    for (Marker mkr:markersToBldrs.keySet())
      mkr.remove();
    markersToBldrs.clear();
    mkrContents = Maybe.nothing();
  }
  
  /**
   * Reports non-empty only when a content type is recorded and its matching map actually holds at
   * least one marker or line.
   */
  public boolean isEmpty() {
    boolean empty = true;
    for(Iterator<OverlayTypes> iter = mkrContents.iterator(); iter.hasNext(); ) {
      OverlayTypes types = iter.next();
      if (markersToBldrs.size() > 0) {
        empty = false;
      } 
    }
    for(Iterator<OverlayTypes> iter = plnContents.iterator(); iter.hasNext(); ) {
      OverlayTypes types = iter.next();
      if (segsToLines.size() > 0) {
        empty = false;
      }
    }
    return empty;
  }
  
}
