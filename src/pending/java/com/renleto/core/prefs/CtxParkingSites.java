/*
 * Holds the state of a parking search and publishes the matching Event name through a
 * PublishSubject when a setter changes a value. That state is map mode, rate structure, service
 * area type, arrival and departure date styles, the arrive/depart interval, required amenities and
 * the full-screen flag. It is built either from a saved Bundle or from SharedPreferences, and goes
 * back out through toInstanceState (nearly everything) or write (only the preference subset). The
 * setters keep fields coupled: for city areas the interval length picks the rate structure, and
 * switching to Monthly forces Garages and, under 30 days, a 31-day interval. Default dates depend
 * on locationType and dateStyleArrive, so those must be loaded before any interval is computed.
 */
package com.renleto.core.prefs;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.renleto.core.data.ServiceArea;
import com.renleto.core.data.ServiceArea.Type;
import com.renleto.core.enums.DateStyle;
import com.renleto.core.enums.MapMode;
import com.renleto.core.enums.RateStructure;
import com.renleto.core.prefs.GarageDataPrefs.CarClassification;
import com.renleto.core.util.Check;

import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Interval;
import org.joda.time.Minutes;

import rx.Observable;
import rx.subjects.PublishSubject;

public class CtxParkingSites implements AsObservable<String>, IStorable {

	/**
	 * Bundle keys used only by toInstanceState and fromInstanceState; nothing here reaches
	 * SharedPreferences.
	 */
	public class State {
		public static final String REQUIRED_AMENITIES = "requiredAmenities";
		public static final String RATE_STRUCTURE = "rateStructure";
		public static final String MAP_MODE = "mapMode";
		public static final String DATE_STYLE_ARRIVE = "dateStyleArrive";
		public static final String DATE_STYLE_DEPART = "dateStyleDepart";
		public static final String ARRIVE_AT = "arriveAt";
		public static final String DEPART_BY = "departBy";
		public static final String ARRIVAL_START_PADDING = "arrivalStartPadding";
		public static final String SVC_AREA_TYPE = "scvAreaType";
		public static final String FULL_SCREEN_MAP = "fullScreenMap";
    }

    /**
     * SharedPreferences keys used by read and write; interval, padding and amenities have no key
     * here, so they are not kept across launches.
     */
    public class Pref {
        public static final String MAP_MODE = "mapMode";
        public static final String RATE_STRUCTURE = "rateStructure";
		public static final String DATE_STYLE_ARRIVE = "dateStyleArrive";
		public static final String DATE_STYLE_DEPART = "dateStyleDepart";
        public static final String SVC_AREA_TYPE = "svcAreaType";
		public static final String FULL_SCREEN_MAP = "fullScreenMap";
    }

    /**
     * Names published through subject; observers tell which value changed by comparing against
     * these.
     */
    public class Event {
        public static final String REQUIRED_AMENITIES = "requiredAmenities";
        public static final String MAP_MODE = "mapMode";
        public static final String RATE_STRUCTURE = "rateStructure";
        public static final String INTERVAL = "interval";
		public static final String FULL_SCREEN_MAP = "fullScreenMap";
	}

	/**
	 * Millisecond units for defaultTimeDifference: 3,600,000 per hour and 86,400,000 per day; six
	 * days is 518,400,000, which still fits in an int.
	 */
	private int MS_HOUR = 1000 * 3600;
	private int MS_DAY = MS_HOUR * 24;

	/**
	 * Minutes added to the rounded current time to get the default arrival: 25 for airport areas
	 * (Type.A), 10 for every other type including null.
	 */
	private int AIRPORT_DEFALT_ARRIVE_PERIOD = 25;
	private int CITY_DEFAULT_ARRIVE_PERIOD = 10;

	private MapMode mapMode;
    /**
     * Mode before the last real change made through setMapMode; direct assignments in setInterval
     * do not update it, and it is not saved to the Bundle.
     */
    private MapMode prevMapMode;

	private RateStructure rateStructure;

	private Type locationType;

	private DateStyle dateStyleArrive;
	private DateStyle dateStyleDepart;

	/**
	 * Minutes from now to the arrival start, kept while dateStyleArrive is Duration and null
	 * otherwise; the resync methods add it to a new time to slide the arrival forward.
	 */
	private Minutes arrivalStartPadding;

	private Interval interval;

	private GarageDataPrefs requiredAmenities;

	private boolean fullScreenMap;

	/**
	 * A PublishSubject delivers only to current subscribers, so anyone subscribing later misses
	 * earlier events.
	 */
	private PublishSubject<String> subject = PublishSubject.create();

	/**
	 * A fresh start reads prefs before defaultDates because the defaults depend on locationType
	 * and dateStyleArrive. On restore, a saved arrival already in the past makes reinitDates swap
	 * in default bounds, which relies on fromInstanceState having set interval first.
	 */
	public CtxParkingSites(Bundle state, SharedPreferences prefs) {

		if (state == null) {
			// we are starting from scratch
			read(prefs);
			interval = defaultDates();
		}
		else {
			// resurrect from previous value
			fromInstanceState(state);
			if (state.getLong(State.ARRIVE_AT) < Calendar.getInstance().getTimeInMillis())
				interval = reinitDates(null, null);
		}
    }

	@Override
	public Observable<String> asObservable() {
		return subject.asObservable();
	}

	public MapMode getMapMode() {
		return mapMode;
	}

	/**
	 * Records the old mode only on a real change; notify false lets callers such as
	 * setRateStructure switch modes without sending MAP_MODE.
	 */
	public CtxParkingSites setMapMode(MapMode mode, boolean notify) {
		if (mapMode != mode) {
            prevMapMode = mapMode;
            mapMode = mode;
			if (notify) subject.onNext(Event.MAP_MODE);
		}

		return this;
	}

    public MapMode getPrevMapMode() {
        return prevMapMode;
    }

	public boolean isFullScreenMap() {
		return fullScreenMap;
	}

	/**
	 * Unlike the other setters there is no notify flag: a real change always sends
	 * FULL_SCREEN_MAP.
	 */
	public void setFullScreenMap(boolean fullScreenMap) {
		if (fullScreenMap != this.fullScreenMap) {
			this.fullScreenMap = fullScreenMap;
			subject.onNext(Event.FULL_SCREEN_MAP);
		}
	}

	public Type getLocationType() {
		return locationType;
	}

	/**
	 * Changes no other field and sends no event, yet the new type affects later default dates and
	 * the city-only rate rule in setInterval.
	 */
	public CtxParkingSites setLocationType(Type locType) {
		if (locationType != locType) {
			locationType = locType;
			// this doesn't change the rate and data structures
		}

		return this;
	}

	public RateStructure getRateStructure() {
		return rateStructure;
	}

	/**
	 * Monthly silently forces Garages and, when the interval spans under 30 whole days, replaces
	 * it with 31 days from the same start, e.g. a 3-hour stay from 10:00 becomes 10:00 plus 31
	 * days. Daily with 30 or more days resets to defaultDates, which restarts from the current
	 * time. Only RATE_STRUCTURE is sent, even when map mode or interval changed too.
	 */
	public CtxParkingSites setRateStructure(RateStructure rs, boolean notify) {
		if (this.rateStructure != rs) {
			rateStructure = rs;
			if (rateStructure == RateStructure.Monthly) {
                setMapMode(MapMode.Garages, false);

				// correspondingly, adjust the dates if this is the first time we are using them monthly
                if (Days.daysIn(interval).getDays() < 30) {
					interval = defaultMonthlyDates();
				}
			}
			else if (rateStructure == RateStructure.Daily) {
				// user switched from Monthly to Daily dates. If so, previous dates were 30+ days. Reset'em.
				if (Days.daysIn(interval).getDays() >= 30) {
					interval = defaultDates();
				}
			}

			if (notify) subject.onNext(Event.RATE_STRUCTURE);
		}
		return this;
	}

	public GarageDataPrefs getRequiredAmenities() {
		return requiredAmenities;
	}

	public CtxParkingSites setRequiredAmenities(GarageDataPrefs amens) {
		// Relies on GarageDataPrefs.equals, so an equal but distinct instance sends no event; the
		// current value must be non-null or this throws NullPointerException.
		if (!this.requiredAmenities.equals(amens)) {
			requiredAmenities = amens;
			subject.onNext(Event.REQUIRED_AMENITIES);
		}

		return this;
	}

	public Interval getInterval() {
		return interval;
	}

	/**
	 * The padding is recomputed from DateTime.now() even when the range is unchanged: a start 12
	 * minutes ahead gives 12. For city areas (Type.C) a changed range re-derives the rate: under
	 * 30 whole days is Daily, otherwise Monthly with Garages. Those fields are assigned directly,
	 * so INTERVAL is the only event and prevMapMode stays as it was.
	 */
	protected CtxParkingSites setInterval(Interval range, boolean notify) {
		if (dateStyleArrive == DateStyle.Duration)
			arrivalStartPadding = Minutes.minutesBetween(DateTime.now(), range.getStart());
		else
			arrivalStartPadding = null;

		if (!interval.equals(range)) {
			interval = range;

			if (locationType == Type.C) {
                if (Days.daysIn(interval).getDays() < 30){
                    rateStructure = RateStructure.Daily;
                }
				else {
                    rateStructure = RateStructure.Monthly;
                    mapMode = MapMode.Garages;
				}
            }

			if (notify)subject.onNext(Event.INTERVAL);
		}

		// consistency sanity check:
		Check.expected((dateStyleArrive == DateStyle.Duration && arrivalStartPadding != null) ||
						(dateStyleArrive == DateStyle.Instant && arrivalStartPadding == null),
						"when the arrival date is a duration then we want to track the desired dt from now()");

		return this;
	}

	public CtxParkingSites setArriveAt(DateTime dt, DateStyle st) {
		boolean changedStyle = dateStyleArrive != st;
		// Stored before setInterval, which reads it to decide whether to track padding.
		dateStyleArrive = st;

		DateTime newArr = dt;
		DateTime newDep = null;

		// A Duration arrival already in the past is moved to ten minutes from now.
		if (st == DateStyle.Duration && newArr.isBeforeNow())
			newArr = DateTime.now().plusMinutes(10);

		// Instant departure keeps the current end unless the arrival reaches it, then uses arrival
		// plus the default span: city arrival 14:00 against end 13:30 gives 17:00.
		if (dateStyleDepart == DateStyle.Instant) {
			newDep = interval.getEnd();

			if (newArr.isAfter(newDep) || newArr.isEqual(newDep))
				newDep = newArr.plus(defaultTimeDifference());
		}
		else if (dateStyleDepart == DateStyle.Duration) {
			// try to preserve the total duration
			int minOfDays = Minutes.minutesIn(interval).getMinutes();
			newDep = newArr.plusMinutes(minOfDays);
		}
		else
			Check.failed("date style are not fully handled");

		// Compared before setInterval replaces interval; when only the style changed setInterval
		// sends nothing, so the INTERVAL event below reports the new style.
		boolean changed = !interval.equals(new Interval(newArr, newDep));
		setInterval(new Interval(newArr, newDep), true);

		if (changedStyle && !changed)
			subject.onNext(Event.INTERVAL);

		return this;
	}

	/**
	 * Keeps the current start; a dt before that start makes the Joda Interval constructor throw.
	 * The style is stored before setInterval, and a style-only change still sends INTERVAL.
	 */
	public CtxParkingSites setDepartBy(DateTime dt, DateStyle st) {
		boolean changedStyle = dateStyleDepart != st;
		boolean changed = !interval.getEnd().equals(dt);
		dateStyleDepart = st;

		setInterval(new Interval(interval.getStart(), dt), true);

		if (changedStyle && !changed)
			subject.onNext(Event.INTERVAL);

		return this;
	}

	public DateStyle getDateStyleArrive() {
		return dateStyleArrive;
	}

	public DateStyle getDateStyleDepart() {
		return dateStyleDepart;
	}

	public Minutes getArrivalStartPadding() {
		return arrivalStartPadding;
	}

	/**
	 * Re-applies the stored arrival padding from dt, with dateStyleDepart choosing how the
	 * departure follows; only valid for a Duration arrival because the padding is null otherwise.
	 */
	public void resyncDatePaddingTo(DateTime dt) {
		Check.expected(dateStyleArrive == DateStyle.Duration, "only call if arr date is Duration");

		if (dateStyleDepart == DateStyle.Duration) {
			resyncUnbounded(dt);
		}
		else if (dateStyleDepart == DateStyle.Instant) {
			resyncBounded(dt);
		}
		else {
			Check.failed("unexpected departure data style");
		}
	}

	private void resyncUnbounded(DateTime dt) {

		DateTime newArr = dt.plus(arrivalStartPadding);
		// Only an arrival more than 5 minutes later than the current start moves the interval;
		// earlier or smaller shifts are ignored. Example: padding 10, dt 12:00, start 12:03 gives
		// diff 7, so the stay moves to 12:10 with its length kept.
		int diff = Minutes.minutesBetween(interval.getStart(), newArr).getMinutes();

		if (diff > 5) {
			DateTime newDep = newArr.plus(Minutes.minutesIn(interval));

			// setInterval then recomputes the padding from now rather than from dt.
			setInterval(new Interval(newArr, newDep), true);
		}
	}

	private void resyncBounded(DateTime dt) {
		DateTime newArr = dt.plus(arrivalStartPadding);

		// The end stays fixed and the arrival may come no closer than 15 minutes to it: end 13:00
		// and new arrival 12:50 give a start of 12:45.
		DateTime limitArr = getInterval().getEnd().minusMinutes(15);

		int diff = Minutes.minutesBetween(interval.getStart(), newArr).getMinutes();
		if (diff > 5) {

			if (newArr.isBefore(limitArr))
				setInterval(new Interval(newArr, getInterval().getEnd()), true);
			else
				setInterval(new Interval(limitArr, getInterval().getEnd()), true);
		}
	}

	protected Interval defaultDates() {
		// Rounds now up to a whole minute, then to a multiple of five, then adds the lead:
		// 10:07:20 becomes 10:08, then 10:10, with the city lead 10:20 and departure 13:20.
		DateTime arriveAt = DateTime.now().minuteOfHour().roundCeilingCopy();

		// round up to the next multiple of 5 minutes
		int d = 5 - arriveAt.getMinuteOfHour() % 5;
		// A minute already on a multiple of five gives d of 5 and is left unchanged.
		if (d < 5) arriveAt = arriveAt.plusMinutes(d);

        int dfltPeriod = ServiceArea.Type.A == getLocationType() ? AIRPORT_DEFALT_ARRIVE_PERIOD : CITY_DEFAULT_ARRIVE_PERIOD;
		arriveAt = arriveAt.plusMinutes(dfltPeriod);

		// Side effect: in Duration mode the padding is reset to the lead period.
		if (dateStyleArrive == DateStyle.Duration)
			arrivalStartPadding = Minutes.minutes(dfltPeriod);

		int diff = defaultTimeDifference();

		DateTime departBy = arriveAt.plusMillis(diff);

		return new Interval(arriveAt, departBy);
	}

	/**
	 * Keeps the current start and spans 31 days, enough to stay Monthly under the 30-day rule.
	 */
	private Interval defaultMonthlyDates() {
		DateTime arriveAt = interval.getStart();
		DateTime departBy = arriveAt.plusDays(31);

		return new Interval(arriveAt, departBy);
	}

	/**
	 * Default stay length in milliseconds: six days (518,400,000) for airport areas, three hours
	 * (10,800,000) otherwise.
	 */
	private int defaultTimeDifference() {
		// should default the arrived/depart to a specific number of hours (correlate with service area)
		int diff = ServiceArea.Type.A == getLocationType() ? MS_DAY * 6 : MS_HOUR * 3;
		return diff;
	}

	/**
	 * With both arguments null, keeps the bounds that are still usable: a past start becomes the
	 * default start, and an end before the new start becomes the default end. With one
	 * epoch-millisecond bound given, the other comes from the current interval and is pushed away
	 * by the default span if the order is inverted. Passing both goes to Check.failed.
	 */
	private Interval reinitDates(Long arriveAt, Long departBy) {
		int diff = defaultTimeDifference();

		DateTime newArr = null;
		DateTime newDep = null;

		if (arriveAt == null && departBy == null) {
			// Computed even when unused, and in Duration mode it also resets the padding.
			Interval dft = defaultDates();

			newArr = interval.getStart();
			newDep = interval.getEnd();

			if (interval.getStart().isBeforeNow()) {
				newArr = dft.getStart();
			}

			if (interval.getEnd().isBefore(newArr)) {
				newDep = dft.getEnd();
			}
		}
		else if (arriveAt == null) {
			newArr = interval.getStart();
			newDep = new DateTime(departBy);

			if (newArr.isAfter(newDep))
				newArr = newDep.minus(diff);
		}
		else if (departBy == null) {
			newArr = new DateTime(arriveAt);
			newDep = interval.getEnd();

			if (newDep.isBefore(newArr))
				newDep = newArr.plus(diff);
		}
		else {
			Check.failed("invalid function usage");
		}

		return new Interval(newArr, newDep);
	}

	/**
	 * mapMode, rate structure, both date styles and interval are dereferenced, so they must be
	 * non-null. Padding is saved only for a Duration arrival, locationType only when set, and
	 * prevMapMode not at all.
	 */
	@Override
	public Bundle toInstanceState() {
		Bundle bundle = new Bundle();

		bundle.putString(State.MAP_MODE, mapMode.toString());
		if (locationType != null)
			bundle.putString(State.SVC_AREA_TYPE, locationType.toString());
		bundle.putString(State.RATE_STRUCTURE, rateStructure.toString());
		bundle.putString(State.DATE_STYLE_ARRIVE, dateStyleArrive.toString());
		bundle.putString(State.DATE_STYLE_DEPART, dateStyleDepart.toString());
		bundle.putLong(State.ARRIVE_AT, interval.getStartMillis());
		bundle.putLong(State.DEPART_BY, interval.getEndMillis());

		if (dateStyleArrive == DateStyle.Duration)
			bundle.putInt(State.ARRIVAL_START_PADDING, arrivalStartPadding.getMinutes());

		bundle.putSerializable(State.REQUIRED_AMENITIES, requiredAmenities);
		bundle.putBoolean(State.FULL_SCREEN_MAP, fullScreenMap);

		return bundle;
	}

	/**
	 * Mirrors toInstanceState key by key; a missing enum key passes null to valueOf, which throws.
	 * Without a saved area type locationType keeps its current value, and padding is read only for
	 * a Duration arrival.
	 */
	@Override
	public CtxParkingSites fromInstanceState(Bundle bundle) {
		mapMode = MapMode.valueOf(bundle.getString(State.MAP_MODE));

		String area = bundle.getString(State.SVC_AREA_TYPE);
		if (area != null)
			locationType = Type.valueOf(area);

		rateStructure = RateStructure.valueOf(bundle.getString(State.RATE_STRUCTURE));
		dateStyleArrive = DateStyle.valueOf(bundle.getString(State.DATE_STYLE_ARRIVE));
		dateStyleDepart = DateStyle.valueOf(bundle.getString(State.DATE_STYLE_DEPART));
		interval = new Interval(bundle.getLong(State.ARRIVE_AT), bundle.getLong(State.DEPART_BY));

		if (dateStyleArrive == DateStyle.Duration)
			arrivalStartPadding = Minutes.minutes(bundle.getInt(State.ARRIVAL_START_PADDING));

		requiredAmenities = (GarageDataPrefs)bundle.getSerializable(State.REQUIRED_AMENITIES);
		fullScreenMap = bundle.getBoolean(State.FULL_SCREEN_MAP);

		return this;
	}

	/**
	 * Defaults are Garages, city (Type.C), Daily, Instant for both dates and no full screen;
	 * interval and padding are left for the constructor.
	 */
	private void read(SharedPreferences prefs) {
        String value = prefs.getString(Pref.MAP_MODE, MapMode.Garages.toString());
        mapMode = MapMode.valueOf(value);

		value = prefs.getString(Pref.SVC_AREA_TYPE, Type.C.toString());
		locationType = Type.valueOf(value);

        value = prefs.getString(Pref.RATE_STRUCTURE, RateStructure.Daily.toString());
        rateStructure = RateStructure.valueOf(value);

		value = prefs.getString(Pref.DATE_STYLE_ARRIVE, DateStyle.Instant.toString());
		dateStyleArrive = DateStyle.valueOf(value);

		value = prefs.getString(Pref.DATE_STYLE_DEPART, DateStyle.Instant.toString());
		dateStyleDepart = DateStyle.valueOf(value);

		// amenities always start from the defaults
		requiredAmenities = new GarageDataPrefs(true,
                true,
                true,
                true,
				false, false,
					CarClassification.Standard, 0);

		fullScreenMap = prefs.getBoolean(Pref.FULL_SCREEN_MAP, false);
    }

	/**
	 * Persists only the preference subset and commits synchronously.
	 */
	@Override
	public void write(SharedPreferences prefs) {

		SharedPreferences.Editor editor = prefs.edit();

		editor.putString(Pref.MAP_MODE, mapMode.toString());

		// Putting null removes the key, so the next read falls back to Type.C.
		if (locationType == null)
			editor.putString(Pref.SVC_AREA_TYPE, null);
		else
			editor.putString(Pref.SVC_AREA_TYPE, locationType.toString());

		editor.putString(Pref.RATE_STRUCTURE, rateStructure.toString());
		editor.putString(Pref.DATE_STYLE_ARRIVE, dateStyleArrive.toString());
		editor.putString(Pref.DATE_STYLE_DEPART, dateStyleDepart.toString());

		editor.putBoolean(Pref.FULL_SCREEN_MAP, fullScreenMap);

		editor.commit();
	}
}
