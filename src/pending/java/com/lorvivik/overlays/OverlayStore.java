/*
 * Keeps the map overlays for each service area in its own SvcAreaOverlayStore, held in one map,
 * and updates them as service areas, neighborhoods, garages and street segments arrive. Each
 * update carries a Token, and it is applied only if that token is not stale against the last
 * accepted one. Garage and marker updates are checked against the marker token, and segment
 * updates against the polyline token. Most updates first drop sub-stores whose service area is no
 * longer viewable, then create or reuse a sub-store per area. After a change they emit true to
 * subscribers of asObservable.
 */
package com.lorvivik.overlays;

import android.annotation.SuppressLint;
import android.os.Handler;

import com.renleto.core.data.IGarage;
import com.renleto.core.data.Neighborhood;
import com.renleto.core.data.Segment;
import com.renleto.core.data.ServiceArea;
import com.renleto.core.data.ServiceAreaIndex;
import com.renleto.core.data.extra.GarageList;
import com.renleto.core.data.extra.Token;
import com.renleto.core.data.geo.Area;
import com.renleto.core.enums.MapMode;
import com.renleto.core.prefs.AsObservable;
import com.renleto.core.prefs.CtxParkingSites;
import com.renleto.core.util.Check;
import com.renleto.core.util.Maybe;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.subjects.PublishSubject;

public class OverlayStore implements AsObservable<Boolean> {
    protected enum OverlayTypes { ServiceAreas, Neighborhoods, Garages, Segments }

    /**
     * Shared zero-sized area that the coverage getters return when no sub-store holds the matching
     * overlay type.
     */
    protected static final com.renleto.core.data.geo.Area areaEmpty = new Area(0, 0, 0, 0);
    private Token lastRequestTokenMarkers;
    private Token lastRequestTokenPolylines;

    /**
     * Emits true after an accepted update; subscribers get it through asObservable.
     */
    private PublishSubject<Boolean> subject = PublishSubject.create();
    /**
     * One sub-store per service area; update methods create missing entries on demand, and the
     * dispose paths remove entries.
     */
    private HashMap<ServiceArea, SvcAreaOverlayStore> saSubStores = new HashMap<ServiceArea, SvcAreaOverlayStore>();
    @Inject private final Check check;
    @Inject private IMarkerOptionsFacade symbolBuilder;


    /*
     * methods
     */

    @Inject
    public OverlayStore(IMarkerOptionsFacade mkrOpts, Check ck) {
        check = ck;
        this.symbolBuilder = mkrOpts;
        // Both request fields start with the same already-expired token over a zero area, so the
        // first real token of either kind can pass the staleness check.
        Token tk = Token.expired(MapMode.Garages, new com.renleto.core.data.geo.Area(0, 0, 0, 0));
        lastRequestTokenMarkers = tk;
        lastRequestTokenPolylines = tk;
    }

    public boolean acceptsMarkerToken(Token tk) {
        // A token is refused only when isExpiredRelativeTo reports it stale against the last
        // accepted marker token.
        return !tk.isExpiredRelativeTo(lastRequestTokenMarkers);
    }

    public boolean acceptsPolylineToken(Token tk) {
        return !tk.isExpiredRelativeTo(lastRequestTokenPolylines);
    }

    @Override
    public Observable<Boolean> asObservable() { return this.subject.asObservable(); }

    /**
     * The sequence number is read from the marker token only; the polyline token is not consulted.
     */
    public int getLastRequestSequence() { return lastRequestTokenMarkers.sequenceNo; }

    /**
     * Returns the data area of the last accepted marker token if any sub-store holds garage
     * overlays, otherwise areaEmpty; the loop stops at the first match.
     */
    public com.renleto.core.data.geo.Area getCoverageAreaGarages() {
        com.renleto.core.data.geo.Area temp = areaEmpty;
        for(SvcAreaOverlayStore store : saSubStores.values()) {
            if(store.containsOverlayType(OverlayTypes.Garages)) {
                temp = this.lastRequestTokenMarkers.dataArea;
                break;
            }
        }

        return temp;
    }

    public com.renleto.core.data.geo.Area getCoverageAreaStreets() {
        com.renleto.core.data.geo.Area temp = areaEmpty;
        for(SvcAreaOverlayStore store : saSubStores.values()) {
            if(store.containsOverlayType(OverlayTypes.Segments)) {
                temp = this.lastRequestTokenPolylines.dataArea;
                break;
            }
        }

        return temp;
    }

    /**
     * Asks each sub-store in turn and returns the first non-null garage, or null if none owns the
     * marker or the map is empty.
     */
    public IGarage getGarage(Marker marker) {
        IGarage g = null;

        for(SvcAreaOverlayStore subStore : saSubStores.values()) {
            g = subStore.getGarage(marker);
            if(g != null) break;
        }

        return g;
    }

    /**
     * True when no sub-store holds garage or segment overlays, including when there are no
     * sub-stores at all.
     */
    public boolean holdsNoLeafMarkers() {
        boolean tf = true;
        for(SvcAreaOverlayStore subStore : saSubStores.values()) {
            if(subStore.containsOverlayType(OverlayTypes.Garages) || subStore.containsOverlayType(OverlayTypes.Segments)) {
                tf = false;
                break;
            }
        }

        return tf;
    }

    /**
     * True as soon as any one sub-store reports a visible garage marker in the given area; false
     * for an empty map.
     */
    public boolean holdsVisibleGarageMarkers(com.renleto.core.data.geo.Area visibleMapArea) {
        boolean holds = false;
        for(SvcAreaOverlayStore subStore : saSubStores.values()) {
            if(subStore.holdsVisibleGarageMarkers(visibleMapArea)) {
                holds = true;
                break;
            }
        }

        return holds;
    }

    public boolean holdsVisibleNAGarageMarkers(com.renleto.core.data.geo.Area visibleMapArea) {
        boolean holds = false;
        for(SvcAreaOverlayStore subStore : saSubStores.values()) {
            if(subStore.holdsVisibleNAGarageMarkers(visibleMapArea)) {
                holds = true;
                break;
            }
        }

        return holds;
    }

    public boolean holdsVisibleMeteredGarageMarkers(com.renleto.core.data.geo.Area visibleMapArea) {
        boolean holds = false;
        for(SvcAreaOverlayStore subStore : saSubStores.values()) {
            if(subStore.holdsVisibleMeteredGarageMarkers(visibleMapArea)) {
                holds = true;
                break;
            }
        }

        return holds;
    }

    /**
     * Returns this so a caller can chain the publish call, as the update methods do.
     */
    protected OverlayStore setLastMarkerRequestToken(Token tk) {
        this.lastRequestTokenMarkers = tk;
        return this;
    }

    protected OverlayStore setLastPolylineRequestToken(Token tk) {
        this.lastRequestTokenPolylines = tk;
        return this;
    }

    /**
     * Emits true to subscribers of asObservable.
     */
    private OverlayStore publishServiceAreaMarkerChange() {
        subject.onNext(true);
        return this;
    }


    /*
     * service areas
     */

    public OverlayStore updateServiceAreas(Set<ServiceArea> allViewable, Set<ServiceArea> sas, GoogleMap gmap, Token tk) {
        // A stale token leaves the store and its subscribers untouched.
        if(this.acceptsMarkerToken(tk)) {
            disposeNonViewableSubStores(allViewable);

            SvcAreaOverlayStore subStore;
            for(ServiceArea sa : sas) {
                if(saSubStores.containsKey(sa)) {
                    subStore =  saSubStores.get(sa);
                } else {
                    subStore = new SvcAreaOverlayStore(sa, symbolBuilder);
                    saSubStores.put(sa, subStore);
                }

                subStore.updateServiceArea(sa, gmap, tk);
            }

            // The marker token is recorded only after the sub-stores are updated, so later calls
            // are checked against this request.
            setLastMarkerRequestToken(tk).publishServiceAreaMarkerChange();
        }

        return this;
    }

    /*
     * neighborhoods
     */

    public OverlayStore updateNeighborhoods(Set<ServiceArea> allViewable, List<Neighborhood> ns, GoogleMap gmap, Token tk, ServiceAreaIndex svcAreaIdx) {
        if(this.acceptsMarkerToken(tk)) {
            disposeNonViewableSubStores(allViewable);

            // Neighborhoods are bucketed by service area id, so each sub-store gets one call with
            // its whole list.
            final HashMap<Integer, List<Neighborhood>> groups = groupNeighborhoods(ns);
            SvcAreaOverlayStore subStore;
            ServiceArea sa;

            for(Integer svcAreaId : groups.keySet()) {
                // The id is resolved through the index, and the resulting ServiceArea object is
                // the key for the sub-store map.
                sa = svcAreaIdx.getServiceArea(svcAreaId);
                if(saSubStores.containsKey(sa)) {
                    subStore = saSubStores.get(sa);
                } else {
                    subStore = new SvcAreaOverlayStore(sa, symbolBuilder);
                    saSubStores.put(sa, subStore);
                }

                subStore.updateNeighborhoods(groups.get(svcAreaId), gmap, tk);
            }
            setLastMarkerRequestToken(tk)
                    .publishServiceAreaMarkerChange()
            ;
        }
        return this;
    }

    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, List<Neighborhood>> groupNeighborhoods(List<Neighborhood> ns) {
        HashMap<Integer, List<Neighborhood>> groups = new HashMap<Integer, List<Neighborhood>>();
        Integer svcAreaId;

        for(Neighborhood n : ns) {
            svcAreaId = n.getServiceAreaId();
            if(! groups.containsKey(svcAreaId)) {
                groups.put(svcAreaId, new ArrayList<Neighborhood>());
            }

            groups.get(svcAreaId).add(n);
        }

        return groups;
    }

    /*
     * garages
     */

    public OverlayStore updateGarages(Set<ServiceArea> allViewable, GarageList gs, GoogleMap gmap, CtxParkingSites parking, Token currToken, ServiceAreaIndex svcAreaIdx) {
        if(this.acceptsMarkerToken(currToken)) {

            disposeNonViewableSubStores(allViewable);

            HashMap<Maybe<Integer>, GarageList> idsToGarage = groupGarages(gs);

            // With no garages at all, each service area the token asked garage markers for is
            // cleared: a sub-store that still has segments loses only its garage markers, and any
            // other sub-store is disposed entirely and removed.
            if(idsToGarage.isEmpty()) {
                ServiceArea sa;
                SvcAreaOverlayStore subStore;
                for(Integer saId : currToken.sasForGarageMkrs) {
                    sa = svcAreaIdx.getServiceArea(saId);
                    subStore = saSubStores.get(sa);
                    if(subStore != null) {
                        if(subStore.containsOverlayType(OverlayTypes.Segments)) {
                            subStore.disposeGarageMarkers();
                        } else {
                            subStore.disposeAll();
                            saSubStores.remove(sa);
                        }
                    }
                }

            } else {
                ServiceArea sa;
                SvcAreaOverlayStore subStore;

                for(Map.Entry<Maybe<Integer>, GarageList> el : idsToGarage.entrySet()) {
                    // Each id yielded by the Maybe key is used, and only ids listed in the token's
                    // sasForGarageMkrs are updated; garages from other areas are skipped.
                    for(Integer id : el.getKey()) {
                        if(currToken.sasForGarageMkrs.contains(id)) {
                            sa = svcAreaIdx.getServiceArea(id);
                            if (saSubStores.containsKey(sa)) {
                                subStore = saSubStores.get(sa);
                            } else {
                                subStore = new SvcAreaOverlayStore(sa, symbolBuilder);
                                saSubStores.put(sa, subStore);
                            }

                            subStore.updateGarages(el.getValue(), gmap, parking, currToken);
                        }
                    }
                }
            }

            setLastMarkerRequestToken(currToken)
                .publishServiceAreaMarkerChange();
        }

        return this;
    }

    /**
     * Removes garage markers from every sub-store and drops any sub-store left empty; runs only if
     * the marker token is accepted.
     */
    public OverlayStore removeAllGarages(Token currToken) {
        if(this.acceptsMarkerToken(currToken)) {

            ArrayList<ServiceArea> toRemove = new ArrayList<ServiceArea>();
            ServiceArea sa;
            SvcAreaOverlayStore subStore;

            // Entries are collected first and removed in a second loop, because removing from the
            // map while iterating its key set would break the iterator.
            for(Iterator<ServiceArea> iterator = saSubStores.keySet().iterator(); iterator.hasNext();) {
                sa = iterator.next();
                subStore = saSubStores.get(sa);
                subStore.disposeGarageMarkers();
                if(subStore.isEmpty()) {
                    toRemove.add(sa);
                }
            }

            for(Iterator<ServiceArea> iterator = toRemove.iterator(); iterator.hasNext();) {
                sa = iterator.next();
                saSubStores.remove(sa);
            }

            setLastMarkerRequestToken(currToken)
                    .publishServiceAreaMarkerChange();
        }

        return this;
    }

    /**
     * Splits the garages by service area id. With exactly one id, the given list itself is mapped
     * to it. Otherwise each id gets a new list, and every garage is appended to the list for its
     * own id. For example, garages with ids 2, 5, 2 give {2: [g1, g3], 5: [g2]}.
     */
    protected HashMap<Maybe<Integer>, GarageList> groupGarages(GarageList gs) {
        Set<Maybe<Integer>> ids = gs.getServiceAreaIds();

        if(gs.size() > 0) {
            check.expect(ids.size() > 0, "if we have garages we should have their service area list");
        }

        HashMap<Maybe<Integer>, GarageList> temp = new HashMap<Maybe<Integer>, GarageList>();

        if(ids.size() == 1) {
            for(Maybe<Integer> id : ids) {
                temp.put(id, gs);
            }

        } else {
            for(Maybe<Integer> id : ids) {
                temp.put(id, new GarageList());
            }

            IGarage g;
            Maybe<Integer> id;

            for(Iterator<IGarage> iterator = gs.iterator(); iterator.hasNext();) {
                g = iterator.next();
                id = g.getServiceAreaId();
                // Every garage's id must be among getServiceAreaIds, or get returns null here.
                temp.get(id).add(g);
            }
        }

        // The grouping must produce exactly one entry per service area id that the list reports.
        check.expect(gs.getServiceAreaIds().size() == temp.size(), "service areas count must be invariant");

        return temp;
    }


    /*
     * segments
     */

    public OverlayStore removeAllSegments(Token currToken) {
        if(acceptsPolylineToken(currToken)) {

            ArrayList<ServiceArea> toRemove = new ArrayList<ServiceArea>();
            ServiceArea sa;
            SvcAreaOverlayStore subStore;

            for(Iterator<ServiceArea> iterator = saSubStores.keySet().iterator(); iterator.hasNext();) {
                sa = iterator.next();
                subStore = saSubStores.get(sa);
                subStore.disposePolylines();
                if(subStore.isEmpty()) {
                    toRemove.add(sa);
                }
            }

            for(Iterator<ServiceArea> iterator = toRemove.iterator(); iterator.hasNext();) {
                sa = iterator.next();
                saSubStores.remove(sa);
            }

            setLastPolylineRequestToken(currToken);
        }

        return this;
    }

    public OverlayStore updateSegments(Set<ServiceArea> allViewable, List<Segment> segs, GoogleMap gmap, Token tk, ServiceAreaIndex idx) {
        if(acceptsPolylineToken(tk)) {

            // Segments are placed under one service area: nyc (id 9) if it is viewable, else
            // seattle (id 15); if neither is viewable, check.fail is called.
            ServiceArea nyc = idx.getServiceArea(9);
            ServiceArea seattle = idx.getServiceArea(15);

            if(allViewable.contains(nyc)) {
                _updateSegements(nyc, segs, gmap, tk);

            } else if(allViewable.contains(seattle)){
                _updateSegements(seattle, segs, gmap, tk);

            } else {
                this.check.fail("we should not have streets comming back for unserviced cities");
            }

            // Only the polyline token is updated here; the marker token stays as it was.
            setLastPolylineRequestToken(tk)
                    .publishServiceAreaMarkerChange();
        }

        return this;
    }

    /**
     * Gets or creates the sub-store for the given area, then passes all segments to it.
     */
    private void _updateSegements(ServiceArea sa, List<Segment> segs, GoogleMap gmap, Token tk) {

        SvcAreaOverlayStore subStore;
        if (saSubStores.containsKey(sa)) {
            subStore = saSubStores.get(sa);
        } else {
            subStore = new SvcAreaOverlayStore(sa, symbolBuilder);
            saSubStores.put(sa, subStore);
        }

        subStore.updateSegments(segs, gmap, tk);
    }


    /**
     * Removes at once every sub-store whose service area is not in the viewable set, so later
     * lookups in the same update start fresh. Their disposal is deferred by posting to a Handler,
     * which needs a Looper on the calling thread.
     */
    private void disposeNonViewableSubStores(Set<ServiceArea> viewable) {
        final ArrayList<SvcAreaOverlayStore> subStores = new ArrayList<SvcAreaOverlayStore>();
        ArrayList<ServiceArea> removeSvcAreas = new ArrayList<ServiceArea>();
        ServiceArea sa;

        // Keys are gathered first so the map is not changed during key-set iteration.
        for(Iterator<ServiceArea> iterator = saSubStores.keySet().iterator(); iterator.hasNext();) {
            sa = iterator.next();
            if(! viewable.contains(sa)) {
                removeSvcAreas.add(sa);
            }
        }

        for(Iterator<ServiceArea> iterator = removeSvcAreas.iterator(); iterator.hasNext();) {
            sa = iterator.next();
            subStores.add(saSubStores.remove(sa));
        }

        // the removed sub-stores are disposed later on the handler's thread
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                for(SvcAreaOverlayStore subStore : subStores) {
                    subStore.disposeAll();
                }
            }
        });
    }

}
