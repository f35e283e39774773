/*
 * Sorts the service areas that meet a request area into four public draw sets: service-area
 * markers, neighborhood markers, garage markers and segment lines. The choice depends on the zoom,
 * the map mode and the viewport. The constructor does all the work: it queries the index and sends
 * each area, by type and neighborhood flag, to one resolver. That resolver either picks a marker
 * set itself or hands the area to addSvcAreaToDetailMarkerSet, where the map mode chooses the
 * garage set, the segment set or both. Callers then only read the sets, the id and has… helpers,
 * and markersAreLikelyToBeVisible.
 */
package com.lorvivik.fragments.main;

import com.renleto.core.data.NeighborhoodIndex;
import com.renleto.core.data.ServiceArea;
import com.renleto.core.data.ServiceAreaIndex;
import com.renleto.core.data.geo.Area;
import com.renleto.core.enums.MapMode;
import com.renleto.core.prefs.CtxParkingSites;
import com.renleto.core.types.Range;
import com.renleto.core.util.Check;

import java.util.HashSet;
import java.util.Set;

public class MapDataRequestResolver {
	
	/**
	 * Compared with mapArea.minAxialRatio results: type A areas switch to a service-area marker
	 * only above twice this value (4), while neighborhood cities keep neighborhood markers at or
	 * below it (2).
	 */
	private final static float CUTOFF_RATIO = 2f;
	
	private static HashSet<MapMode> garageModes = new HashSet<>(); 
	private static HashSet<MapMode> segmentModes = new HashSet<>();
	
		static {
		garageModes.add(MapMode.Garages);
		garageModes.add(MapMode.AllParking);
		segmentModes.add(MapMode.Streets);
		segmentModes.add(MapMode.AllParking);
	}
	
		/**
		 * Both city resolvers test the garage band first and the neighborhood band second. A zoom
		 * in neither band falls through to an area-ratio test (neighborhood cities) or a viewport
		 * test (standard cities).
		 */
		private static Range<Float> ctyRngNbrhoodMarkers = Range.openClosed(13f, 15f);
		private static Range<Float> ctyRngGarageMarkers  = Range.openClosed(15f, 20f);
		
	/**
	 * Filled only during construction. Under AllParking an area can be in both drawGarageMarkers
	 * and drawSegmentLines. An area is in none of the sets when Streets mode meets an area without
	 * street service.
	 */
	public final Set<ServiceArea> drawSvcAreaMarkers = new HashSet<>();
	public final Set<ServiceArea> drawNeighborhoodMarkers = new HashSet<>();
	public final Set<ServiceArea> drawGarageMarkers = new HashSet<>();
	public final Set<ServiceArea> drawSegmentLines = new HashSet<>();
	
	public final Set<ServiceArea> all;

	private final float zoom;
	private final MapMode mapMode;
	
	public boolean hasSvcAreaRequests() { return !drawSvcAreaMarkers.isEmpty(); }
	public boolean hasNbrhoodRequests() { return !drawNeighborhoodMarkers.isEmpty(); }
	public boolean hasGarageRequests() { return !drawGarageMarkers.isEmpty(); }
	public boolean hasSegmentRequests() { return !drawSegmentLines.isEmpty(); }
	/**
	 * Gives TRUE unless some garage-set area has type C, so an empty set also yields TRUE; the
	 * loop stops at the first type C area.
	 */
	public Boolean areGarageSvcAreasAllAirports() {
		Boolean areApts = Boolean.TRUE;
		for (ServiceArea sa : drawGarageMarkers) {
			if (sa.getType() == ServiceArea.Type.C) {
				areApts = false;
				break;
			}
		}
		return areApts;
	}
	
	public Set<Integer> getSvcAreaSvcAreaIds() { return getSvcAreaIds(drawSvcAreaMarkers); }
	public Set<Integer> getNeighborhoodSvcAreaIds() { return getSvcAreaIds(drawNeighborhoodMarkers); }
	public Set<Integer> getGarageSvcAreaIds() { return getSvcAreaIds(drawGarageMarkers); }
	public Set<Integer> getSegmentSvcAreaIds() {return getSvcAreaIds(drawSegmentLines); }
	
	private Set<Integer> getSvcAreaIds(Set<ServiceArea> sas) {
		HashSet<Integer> ids = new HashSet<>();
		for (ServiceArea sa : sas) { ids.add(sa.get_id()); }
		return ids;
	}
	
	/*
	 * markersAreLikelyToBeVisible is a heuristic estimate of whether there is
	 * geographic overlap between the map (the viewport) and markers plotted previously.
	 */
	public boolean markersAreLikelyToBeVisible(final Area mapArea) {
		// Checks the sets in turn and stops at the first hit. Garage and neighborhood areas match
		// when their getGaragesArea overlaps the viewport, segment areas when their getStreetsArea
		// does, and service-area markers only when the viewport encloses the area's position. All
		// sets empty gives false.
		boolean areSome = false;
		for(ServiceArea sa : drawGarageMarkers) {
			if(sa.getGaragesArea().intersects(mapArea)) { areSome = true; break; }
		}
		if(!areSome) {
			for(ServiceArea sa : drawSegmentLines) {
				if(sa.getStreetsArea().intersects(mapArea)) { areSome = true; break; }
			}
		}
		if(!areSome) {
			for(ServiceArea sa : drawNeighborhoodMarkers) {
				if(sa.getGaragesArea().intersects(mapArea)) { areSome = true; break; }
			}
		}
		if(!areSome) {
			for(ServiceArea sa : drawSvcAreaMarkers) {
				if(mapArea.encloses(sa.getPosition())) { areSome = true; break; }
			}
		}
		return areSome;
	}
	
	public MapDataRequestResolver(	
			final ServiceAreaIndex saIdx,
			final NeighborhoodIndex nbrhdIdx,
			final float zoom,
			final Area mapArea,
			final Area reqArea,
			final CtxParkingSites parking) {
		// zoom and mapMode must be assigned before binning, because the resolvers read them while
		// filling the sets.
		this.zoom = zoom;
		this.mapMode = parking.getMapMode();
		all = binServiceAreasByOverlayContent(saIdx, nbrhdIdx, mapArea, reqArea);
	}
	
	private Set<ServiceArea> binServiceAreasByOverlayContent(	
			final ServiceAreaIndex saIdx, 
			final NeighborhoodIndex nbrhdIdx,
			final Area mapArea,
			final Area reqArea) {		
		// Each area reaches at most one resolver. An area of any other type goes to Check.failed
		// and lands in no draw set, yet stays in the returned set.
		final Set<ServiceArea> sas = saIdx.getIntersecting(reqArea);
		for (final ServiceArea sa : sas) {
			if(sa.getType() == ServiceArea.Type.A) { 
				resolveAirportSvcAreas(sa, mapArea); 
			}
			else if(sa.getType() == ServiceArea.Type.C 
					&& !sa.isNbrhdMarkersOn()) { resolveStdCitySvcAreas(sa, mapArea); }
			else if(sa.getType() == ServiceArea.Type.C
					&&  sa.isNbrhdMarkersOn()) { resolveNbrhdCitySvcAreas(sa, nbrhdIdx, mapArea); }
			else { Check.failed("not accounting for all options"); }
		}
		return sas;
	}

	/**
	 * Streets mode adds to drawSegmentLines, Garages to drawGarageMarkers and AllParking to both.
	 * Without street service, Streets adds nothing and the other two modes add only garage
	 * markers.
	 */
	private void addSvcAreaToDetailMarkerSet(final ServiceArea sa) {
		if(sa.isStreetServiceOn()) { 
			if(mapMode == MapMode.Streets) { 
				drawSegmentLines.add(sa);
			}
			else if(mapMode == MapMode.Garages) {
				drawGarageMarkers.add(sa);
			}
			else if(mapMode == MapMode.AllParking) {
				drawSegmentLines.add(sa);
				drawGarageMarkers.add(sa);
			}
			else { Check.failed("unhandled map mode"); }			
		}
		else { // not a street service City 
			if(mapMode == MapMode.Streets) {  } // streets not available
			else if(mapMode == MapMode.Garages) { 
				drawGarageMarkers.add(sa);
			}
			else if(mapMode == MapMode.AllParking) {
				drawGarageMarkers.add(sa);
			}
			else { Check.failed("unhandled map mode"); }
		}
	}
	
	private void resolveAirportSvcAreas(
			final ServiceArea sa,
			final Area mapArea) {
		Check.expected(sa.getType() == ServiceArea.Type.A, "bad service area type");
		// Example: a ratio of 5 exceeds 4 and gives a service-area marker; a ratio of exactly 4
		// goes to the detail sets.
		if(mapArea.minAxialRatio(sa.getGaragesArea()) > CUTOFF_RATIO * 2) { drawSvcAreaMarkers.add(sa); }
		else { addSvcAreaToDetailMarkerSet(sa); }
	}

	private void resolveNbrhdCitySvcAreas(
			final ServiceArea sa,
			final NeighborhoodIndex nbrhdIdx,
			final Area mapArea) {
		Check.expected(sa.isNbrhdMarkersOn() 
			&& sa.getType() == ServiceArea.Type.C, 
				"not a city with neighborhoods");
		// Without a neighborhood index, outside both zoom bands the area's garages area is
		// compared with the viewport: a ratio of 2 or less keeps neighborhood markers, above 2
		// gives a service-area marker.
		if(nbrhdIdx == null) { 
			if	    (ctyRngGarageMarkers.contains(zoom)) {
				addSvcAreaToDetailMarkerSet(sa);
			}
			else if (ctyRngNbrhoodMarkers.contains(zoom)) {
				drawNeighborhoodMarkers.add(sa);
			}
			else {
				if(mapArea.minAxialRatio(sa.getGaragesArea()) <= CUTOFF_RATIO) {
					drawNeighborhoodMarkers.add(sa);
				}
				else {
					drawSvcAreaMarkers.add(sa);					
				}
			}			
		}
		else {
			// With an index, the neighborhood band also requires a visible neighborhood. Outside
			// both bands, the ratio uses the neighborhood area looked up by this area's id instead
			// of its garages area.
			if(ctyRngGarageMarkers.contains(zoom)) {
				addSvcAreaToDetailMarkerSet(sa);
			}
			else if (ctyRngNbrhoodMarkers.contains(zoom)) {
				final int viewableCount = nbrhdIdx.getIntersecting(mapArea).size();
				if(viewableCount == 0) {
					// zoomed into the neighborhood range, but no neighborhood is visible on screen
					addSvcAreaToDetailMarkerSet(sa);
				}
				else {
					drawNeighborhoodMarkers.add(sa);
				}
			}
			else {
					final Area nbrhdArea = nbrhdIdx.getNeighborhoodAreaBySvcAreaId(sa.get_id());
					if(mapArea.minAxialRatio(nbrhdArea) <= CUTOFF_RATIO) {
						drawNeighborhoodMarkers.add(sa);
					}
					else {
						drawSvcAreaMarkers.add(sa);					
					}			
			}
		}
	}
	
	private void resolveStdCitySvcAreas(
			final ServiceArea sa,
			final Area mapArea) {
		Check.expected(!sa.isNbrhdMarkersOn() 
			&& sa.getType() == ServiceArea.Type.C, 
				"not a standard city service area");
		// Detail markers are used in the garage band or whenever the area's position lies outside
		// the viewport. Only an enclosed position at any other zoom gives a single service-area
		// marker.
		if(ctyRngGarageMarkers.contains(zoom)) {
			addSvcAreaToDetailMarkerSet(sa);
		}
		else if (!mapArea.encloses(sa.getPosition())) {
			addSvcAreaToDetailMarkerSet(sa);
		}
		else {
			drawSvcAreaMarkers.add(sa);
		}
	}

}
