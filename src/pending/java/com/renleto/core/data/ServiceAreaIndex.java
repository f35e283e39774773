/*
 * Spatial lookup over a fixed list of service areas. The constructor puts each area's garages
 * bounding box into an R-tree keyed by id, and also records id-to-area, airport-code-to-id and the
 * city areas. Each query passes a rectangle and an Accumulator callback that maps hit ids back to
 * ServiceArea objects in a set. DistanceFromTarget ranks hits by distance from a point, and when
 * nothing intersects, the nearest of all areas is used.
 */
package com.renleto.core.data;

import android.annotation.SuppressLint;

import com.renleto.core.data.geo.Area;
import com.renleto.core.data.geo.GeocodeInfo;
import com.renleto.core.data.geo.LatLng;
import com.renleto.core.types.IFn;
import com.renleto.core.util.Check;
import com.renleto.core.util.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.jsi.Rectangle;
import net.sf.jsi.SpatialIndex;
import net.sf.jsi.rtree.RTree;

public class ServiceAreaIndex {
    public static class DistanceFromTarget implements Comparator<ServiceArea> {
        private LatLng target;

        public DistanceFromTarget(final GeocodeInfo gci) {
            this.target = gci.pos;
        }
        public DistanceFromTarget(final LatLng pnt) {
            this.target = pnt;
        }

        /**
         * Returns -1, 0 or 1 by comparing the distances from target to each area's position, so
         * Collections.min picks the nearest area.
         */
        @Override
        public int compare(final ServiceArea lhs, final ServiceArea rhs) {
            double dlhs = target.distanceTo(lhs.getPosition());
            double drhs = target.distanceTo(rhs.getPosition());
            int cmp = 0;
            if (dlhs < drhs)
                cmp = -1;
            else if (dlhs > drhs)
                cmp = 1;
            return cmp;
        }
    }

    /**
     * The pattern matches three capital letters in parentheses, and the returned group keeps the
     * parentheses. "Metro Field (ABC)" yields "(ABC)", and that form is the key
     * translateAirportCodeToServiceAreaId expects.
     */
    protected static final Pattern aptCode = Pattern.compile("\\([A-Z]{3}\\)");
    public static String extractAirportCode(final String text) {
        final Matcher m = aptCode.matcher(text);
        Check.expected(m.find(), "should only be called on string containing apt codes");
        // With no match, group() throws IllegalStateException if execution reaches it, so callers
        // must pass text that holds a code.
        return m.group();
    }

    private SpatialIndex index;
    @SuppressLint("UseSparseArrays") private HashMap<Integer, ServiceArea> serviceAreas;
    private HashMap<String, Integer> aptCdToId;
    private List<ServiceArea> citySvcAreas;

    public ServiceAreaIndex(final List<ServiceArea> as) {
        index = new RTree();
        serviceAreas = new HashMap<Integer, ServiceArea>();
        aptCdToId = new HashMap<String, Integer>();
        citySvcAreas = new ArrayList<ServiceArea>();

        index.init(null);
        for (final ServiceArea svcArea : as) {
            serviceAreas.put(svcArea.get_id(), svcArea);
            final Area area = svcArea.getGaragesArea();
            // Rectangles are (minX, minY, maxX, maxY) with longitude as x and latitude as y,
            // narrowed to float. Every area must have a garages area.
            final Rectangle rect = new Rectangle(Double.valueOf(area.lngSw).floatValue(),
                    Double.valueOf(area.latSw).floatValue(), Double.valueOf(area.lngNe).floatValue(), Double
                            .valueOf(area.latNe).floatValue());
            // A repeated id overwrites the map entry but adds a second rectangle, and a city area
            // is then listed twice in citySvcAreas.
            index.add(rect, svcArea.get_id());
            if (svcArea.getType() == ServiceArea.Type.A) {
                String aptCd = extractAirportCode(svcArea.getAddress());
                aptCdToId.put(aptCd, svcArea.get_id());
            } else {
                citySvcAreas.add(svcArea);
            }
        }
    }

    public int size() {
        return serviceAreas.size();
    }

    public ServiceArea getServiceArea(final Integer id) {
        return serviceAreas.get(id);
    }

    public Integer translateAirportCodeToServiceAreaId(final String aptCd) {
        return aptCdToId.get(aptCd);
    }

    public Set<ServiceArea> getIntersecting(final LatLng pnt) {
        final Accumulator acc = new Accumulator();
        // The point becomes a zero-size rectangle, so the hits are the areas whose garage boxes
        // contain it.
        index.intersects(new Rectangle(Double.valueOf(pnt.longitude).floatValue(), Double.valueOf(pnt.latitude)
                .floatValue(), Double.valueOf(pnt.longitude).floatValue(), Double.valueOf(pnt.latitude).floatValue()),
                acc);
        return acc.areas;
    }

    public Set<ServiceArea> getIntersecting(final Area area) {
        final Accumulator acc = new Accumulator();
        // A box whose west longitude exceeds its east one is split by Area.split, and each part is
        // queried into the same accumulator. An area hit by several parts therefore appears once.
        if (area.lngSw <= area.lngNe) {
            index.intersects(new Rectangle(Double.valueOf(area.lngSw).floatValue(), Double.valueOf(area.latSw)
                    .floatValue(), Double.valueOf(area.lngNe).floatValue(), Double.valueOf(area.latNe).floatValue()),
                    acc);
        } else {
            final List<Area> parts = area.split();
            for (Area part : parts) {
                index.intersects(new Rectangle(Double.valueOf(part.lngSw).floatValue(), Double.valueOf(part.latSw)
                        .floatValue(), Double.valueOf(part.lngNe).floatValue(), Double.valueOf(part.latNe).floatValue()),
                        acc);
            }
        }
        return acc.areas;
    }

    public Maybe<ServiceArea> getClosestIntersectingServiceArea(final LatLng pos) {
        final Accumulator acc = new Accumulator();
        Maybe<ServiceArea> result = Maybe.nothing();
        index.intersects(new Rectangle(Double.valueOf(pos.longitude).floatValue(), Double.valueOf(pos.latitude)
                .floatValue(), Double.valueOf(pos.longitude).floatValue(), Double.valueOf(pos.latitude).floatValue()),
                acc);
        // Among areas containing pos, the one whose own position is nearest wins; if none
        // intersect, the result is nothing.
        if (acc.areas.size() > 0) {
            final ServiceArea closest = Collections.min(acc.areas, new DistanceFromTarget(pos));
            result = Maybe.just(closest);
        }
        return result;
    }

    public ServiceArea getClosestServiceArea(final LatLng pos) {
        ServiceArea found = null;
        Maybe<ServiceArea> maybe = getClosestIntersectingServiceArea(pos);
        for (ServiceArea temp : maybe) {
            found = temp;
        }
        if (found == null) {
            // Fallback when no garage box contains pos: the nearest of all areas by position. An
            // empty index makes Collections.min throw NoSuchElementException.
            found = Collections.min(serviceAreas.values(), new DistanceFromTarget(pos));
        }
        return found;
    }

    /** Expands the given area to take in the positions of (up to) the two city service areas
     * closest to its center. */
    @SuppressWarnings("unused") public Area calcZoomOutToSvcAreaPosition(final Area start) {
        // Sorts citySvcAreas in place, so the new order persists across calls. With no city areas,
        // the start area is returned unchanged.
        Collections.sort(citySvcAreas, new DistanceFromTarget(start.center()));
        Area expanded = start;
        for (int i = 0; i < 2 && i < citySvcAreas.size(); i++) {
            ServiceArea closeBySa = citySvcAreas.get(i);
            expanded = expanded.expandTo(closeBySa.getPosition());
        }
        return expanded;
    }

    /**
     * Non-static so that run can read the enclosing serviceAreas map; each instance collects the
     * hits of one query.
     */
    private class Accumulator implements IFn<Integer, Boolean> {
        public Set<ServiceArea> areas = null;

        public Accumulator() {
            areas = new HashSet<ServiceArea>();
        }

        @Override
        public Boolean run(final Integer id) {
            // Ids come from the map the tree was built from, so each lookup finds an area. The
            // HashSet merges areas that are equal by id, city and type.
            final ServiceArea serviceArea = serviceAreas.get(id);
            areas.add(serviceArea);
            return true;
        }
    }
}
