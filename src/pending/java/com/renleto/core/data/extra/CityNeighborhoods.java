/*
 * Keeps, per city id, a set of neighborhoods and a last-modified time in two separate maps. The
 * maps are filled independently through chained add calls.
 */
package com.renleto.core.data.extra;

import android.annotation.SuppressLint;

import com.renleto.core.data.Neighborhood;

import java.util.HashMap;
import java.util.Set;

import org.joda.time.DateTime;

/** data structure for a map of a city IDs to a sets of Neighborhoods. */
@SuppressLint("UseSparseArrays") public class CityNeighborhoods {
    private HashMap<Integer, Set<Neighborhood>> neighborhoods;
    private HashMap<Integer, DateTime> modifiedTimes;
    @SuppressWarnings("unused") public CityNeighborhoods() {
        neighborhoods = new HashMap<Integer, Set<Neighborhood>>();
        modifiedTimes = new HashMap<Integer, DateTime>();
    }

    /**
     * Ids come from the modified-time map only, so a city given neighborhoods but no date is
     * neither listed here nor counted by cityCount. The result is a live view of that map's keys.
     */
    @SuppressWarnings("unused") public Set<Integer> getCityIds() {
        return modifiedTimes.keySet();
    }

    /**
     * Returns null for an id never given a date; getNeighborhoods likewise returns null for an id
     * never given neighborhoods.
     */
    @SuppressWarnings("unused") public DateTime getModfiedDt(final Integer cityId) {
        return modifiedTimes.get(cityId);
    }

    @SuppressWarnings("unused") public Set<Neighborhood> getNeighborhoods(final Integer cityId) {
        return neighborhoods.get(cityId);
    }

    @SuppressWarnings("UnusedReturnValue") public CityNeighborhoods addModifiedDate(final Integer cityId, final DateTime dt) {
        modifiedTimes.put(cityId, dt);
        return this;
    }

    @SuppressWarnings("UnusedReturnValue") public CityNeighborhoods addNeighborhoods(final Integer cityId, final Set<Neighborhood> hoods) {
        this.neighborhoods.put(cityId, hoods);
        return this;
    }

    @SuppressWarnings("unused") public int cityCount() {
        return modifiedTimes.size();
    }
}
