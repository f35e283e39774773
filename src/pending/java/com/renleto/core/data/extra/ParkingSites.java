/*
 * Serializable snapshot of a parking search's settings, copied from a CtxParkingSites or passed in
 * directly. It can tell whether two searches cover roughly the same period.
 */
package com.renleto.core.data.extra;

import com.renleto.core.data.ServiceArea;
import com.renleto.core.enums.DateStyle;
import com.renleto.core.enums.MapMode;
import com.renleto.core.enums.RateStructure;
import com.renleto.core.prefs.CtxParkingSites;
import com.renleto.core.prefs.GarageDataPrefs;

import java.io.Serializable;

import org.joda.time.Interval;

public class ParkingSites implements Serializable {
    private static final long serialVersionUID = -7308911241991287811L;

    public final MapMode mapMode;
    public final ServiceArea.Type locationType;
    public final RateStructure rateStructure;
    public final DateStyle dateStyleArrive;
    public final DateStyle dateStyleDepart;
    public final Interval interval;
    public final GarageDataPrefs garageDataPrefs;

    public ParkingSites(final CtxParkingSites ctxParking) {
        this.mapMode = ctxParking.getMapMode();
        this.locationType = ctxParking.getLocationType();
        this.rateStructure = ctxParking.getRateStructure();
        this.dateStyleArrive = ctxParking.getDateStyleArrive();
        this.dateStyleDepart = ctxParking.getDateStyleDepart();
        this.interval = ctxParking.getInterval();
        // The required-amenities preference is what fills garageDataPrefs.
        this.garageDataPrefs = ctxParking.getRequiredAmenities();
    }

    /**
     * Values are stored exactly as given; nothing is checked for null.
     */
    @SuppressWarnings("unused")
    public ParkingSites(final MapMode mode, final ServiceArea.Type locType, final RateStructure struct, final DateStyle dtStyleArr, final DateStyle dtStyleDep, final Interval intvl,
            final GarageDataPrefs dataPrefs) {
        this.mapMode = mode;
        this.locationType = locType;
        this.rateStructure = struct;
        this.dateStyleArrive = dtStyleArr;
        this.dateStyleDepart = dtStyleDep;
        this.interval = intvl;
        this.garageDataPrefs = dataPrefs;
    }

    /**
     * Both interval ends are floored to the whole minute before comparing, so starts of 10:00:15
     * and 10:00:59 match, while 10:00:59 and 10:01:00 do not. DateTime equality also compares
     * chronology and zone, so the same instant in different zones counts as different. Both
     * intervals must be non-null.
     */
    public boolean approximatelySameDates(final ParkingSites other) {
        return this.interval.getStart().minuteOfDay().roundFloorCopy()
                .equals(other.interval.getStart().minuteOfDay().roundFloorCopy())
                && this.interval.getEnd().minuteOfDay()
                        .roundFloorCopy()
                        .equals(other.interval.getEnd().minuteOfDay().roundFloorCopy());
    }
}
