/*
 * Maps ServiceArea objects to and from rows of the ServiceAreas table and serves query results as
 * Rx observables. Reads go through SqlTemplate.find with a cursor callback that calls
 * makeServiceArea for each row and keeps only the ids the org filter accepts. Writes build
 * ContentValues in an IFn and hand them to SqlTemplate insert, update or delete, matching rows by
 * _id. indexAll, findCities and findAirports wrap the queries in observables that do nothing until
 * subscribed and run on a new thread when Io.Async is passed; only indexAll keeps its result in
 * the injected cache. insertOrUpdate tries an update first and inserts only when no row matched.
 */
package com.lorvivik.db;

import static com.lorvivik.db.CursorExtractor.extractBoolean;
import static com.lorvivik.db.CursorExtractor.extractFloat;
import static com.lorvivik.db.CursorExtractor.extractLong;
import static com.lorvivik.db.CursorExtractor.extractString;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;

import com.lorvivik.config.IOrgFilters;
import com.lorvivik.db.CursorExtractor.Mode;
import com.renleto.core.Urls;
import com.renleto.core.api.Api;
import com.renleto.core.api.Api.Io;
import com.renleto.core.api.support.Cache;
import com.renleto.core.data.ServiceArea;
import com.renleto.core.data.ServiceAreaIndex;
import com.renleto.core.data.geo.Area;
import com.renleto.core.data.geo.LatLng;
import com.renleto.core.types.IFn;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Observable.OnSubscribe;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Access to the ServiceAreas table.
 *  */
public class TServiceAreas implements IServiceAreas {

	public static final String TAG = TServiceAreas.class.getSimpleName();

	/**
	 * Each column name comes from the constant's name(), so renaming a constant renames the column
	 * used by the SQL text, the cursor reads and the ContentValues keys.
	 */
	public enum Col {
		_id,
		address, city, state, type,
		nbrhdMarkersOn,
		streetServiceOn,
		latitude, longitude,
		garageSwLat, garageSwLng, garageNeLat, garageNeLng,
		streetSwLat, streetSwLng, streetNeLat, streetNeLng,
		modifiedDt
	}
	
	public static final String Name = "ServiceAreas";
	/**
	 * The single placeholder is bound to the id's decimal text in findById.
	 */
	private static final String sqlFindById = "SELECT * FROM " + Name + " WHERE " + Col._id +                  " = ?";
	private static final String sqlFindAll = "SELECT * FROM " + Name;
	private static final String sqlFindCities = "SELECT * FROM " + Name + " WHERE " + Col.type + " = 'C'";
	private static final String sqlFindAirports = "SELECT * FROM " + Name + " WHERE " + Col.type + " = 'A'";
	
	private final IDatabase db;
	/**
	 * Holds the ServiceAreaIndex that indexAll builds, under the Urls.Api.Cities key.
	 */
	private final Cache cache;
    /**
     * Supplies the id filter that doFindAll, doFindCities and doFindAirports each fetch once per
     * query.
     */
    private final IOrgFilters orgFilters;


	@Inject
	public TServiceAreas(IDatabase database, Cache cache, IOrgFilters filters) {
		this.db = database;
		this.cache = cache;
        this.orgFilters = filters;
	}
	
	/**
	 * Maps the row under the cursor's current position to a ServiceArea. Each STRICT read takes a
	 * column that the row must supply.
	 */
	protected ServiceArea makeServiceArea(Cursor c) {
		ServiceArea sa = new ServiceArea();

		// The id is stored as a long and cut down to int, so ids outside int range wrap.
		Integer id = extractLong(c, Col._id.name(), Mode.STRICT).intValue();
		sa.set_id(id);
		
		String val = extractString(c, Col.address.name());
		sa.setAddress(val);
		
		val = extractString(c, Col.city.name());
		sa.setCity(val);
		
		val = extractString(c, Col.state.name());
		sa.setState(val);
		
		
		val = extractString(c, Col.type.name());
		// valueOf throws if the stored text is not a constant name. insert and update write
		// getType().toString(), and the type queries match 'C' and 'A', so the stored text has to
		// be one of those constant names.
		ServiceArea.Type at = ServiceArea.Type.valueOf(val);
		sa.setType(at);
		
		boolean zn = extractBoolean(c, Col.nbrhdMarkersOn.name());
		sa.setNbrhdMarkersOn(zn);
		
		boolean tp = extractBoolean(c, Col.streetServiceOn.name());
		sa.setStreetServiceOn(tp);

		
		Float val2 = extractFloat(c, Col.latitude.name(), Mode.STRICT);
		Float val3 = extractFloat(c, Col.longitude.name(), Mode.STRICT);
		sa.setPosition(new LatLng(val2, val3));
		
		val2 = extractFloat(c, Col.garageSwLat.name(), Mode.STRICT);
		val3 = extractFloat(c, Col.garageSwLng.name(), Mode.STRICT);
		Float val4 = extractFloat(c, Col.garageNeLat.name(), Mode.STRICT);
		Float val5 = extractFloat(c, Col.garageNeLng.name(), Mode.STRICT);
		// Area takes each corner longitude first, as (swLng, swLat, neLng, neLat), so the
		// longitudes val3 and val5 are passed ahead of the latitudes val2 and val4.
		sa.setGaragesArea(new Area(val3, val2, val5, val4));
		
		// optional street service area
		val2 = extractFloat(c, Col.streetSwLat.name(), Mode.ZERO_IS_NULL);
        if (val2 != null) {
            val3 = extractFloat(c, Col.streetSwLng.name(), Mode.STRICT);
            val4 = extractFloat(c, Col.streetNeLat.name(), Mode.STRICT);
            val5 = extractFloat(c, Col.streetNeLng.name(), Mode.STRICT);
            sa.setStreetsArea(new Area(val3, val2, val5, val4));
        }
        return sa;
	}

	@Override
	public long insert(ServiceArea o) {
		
		// A new template is made on each call, over the shared database.
		SqlTemplate<ServiceArea> tplt = new SqlTemplate<ServiceArea>(db);
		
		IFn<ServiceArea, ContentValues> fn = new IFn<ServiceArea, ContentValues>() {
			@Override public ContentValues run(ServiceArea m) {
				ContentValues vs = new ContentValues();
				
				// _id is written from the model, so the caller chooses the key of the new row.
				vs.put(Col._id.name(), m.get_id());
				vs.put(Col.address.name(), m.getAddress());
				vs.put(Col.city.name(), m.getCity());
				vs.put(Col.state.name(), m.getState());
				vs.put(Col.type.name(), m.getType().toString());
				
				// Booleans are stored as the integers 1 and 0.
				vs.put(Col.nbrhdMarkersOn.name(), m.isNbrhdMarkersOn() ? 1 : 0);
				vs.put(Col.streetServiceOn.name(), m.isStreetServiceOn() ? 1 : 0);
				
				vs.put(Col.latitude.name(), m.getPosition().latitude);
				vs.put(Col.longitude.name(), m.getPosition().longitude);
				vs.put(Col.garageSwLat.name(), m.getGaragesArea().latSw);
				vs.put(Col.garageSwLng.name(), m.getGaragesArea().lngSw);
				vs.put(Col.garageNeLat.name(), m.getGaragesArea().latNe);
				vs.put(Col.garageNeLng.name(), m.getGaragesArea().lngNe);

				// With no street area, the four street columns are left out of the insert, so
				// SQLite fills them with the table's column defaults.
				if (m.getStreetsArea() != null) {
                    vs.put(Col.streetSwLat.name(), m.getStreetsArea().latSw);
                    vs.put(Col.streetSwLng.name(), m.getStreetsArea().lngSw);
                    vs.put(Col.streetNeLat.name(), m.getStreetsArea().latNe);
                    vs.put(Col.streetNeLng.name(), m.getStreetsArea().lngNe);
				}
				// modifiedDt records the write time in epoch milliseconds, taken when the values
				// are built.
				vs.put(Col.modifiedDt.name(), DateTime.now().getMillis());
				
				return vs;
			}
		};
		
		return tplt.insert(Name, o, fn);
	}

	@Override
	public int update(ServiceArea o) {
		SqlTemplate<ServiceArea> tmplt = new SqlTemplate<ServiceArea>(db);
		
		IFn<ServiceArea, ContentValues> fn = new IFn<ServiceArea, ContentValues>() {
			@Override public ContentValues run(ServiceArea m) {
				ContentValues vs = new ContentValues();
				vs.put(Col.address.name(), m.getAddress());
				vs.put(Col.city.name(), m.getCity());
				vs.put(Col.state.name(), m.getState());
				vs.put(Col.type.name(), m.getType().toString());
				vs.put(Col.nbrhdMarkersOn.name(), m.isNbrhdMarkersOn() ? 1 : 0);
                vs.put(Col.streetServiceOn.name(), m.isStreetServiceOn() ? 1 : 0);
				
				vs.put(Col.latitude.name(), m.getPosition().latitude);
				vs.put(Col.longitude.name(), m.getPosition().longitude);
				vs.put(Col.garageSwLat.name(), m.getGaragesArea().latSw);
				vs.put(Col.garageSwLng.name(), m.getGaragesArea().lngSw);
				vs.put(Col.garageNeLat.name(), m.getGaragesArea().latNe);
				vs.put(Col.garageNeLng.name(), m.getGaragesArea().lngNe);

                // When the model has no street area, the street columns are left out of the update
                // rather than written as empty, so a street box stored earlier stays in the row.
                if (m.getStreetsArea() != null) {
                    vs.put(Col.streetSwLat.name(), m.getStreetsArea().latSw);
                    vs.put(Col.streetSwLng.name(), m.getStreetsArea().lngSw);
                    vs.put(Col.streetNeLat.name(), m.getStreetsArea().latNe);
                    vs.put(Col.streetNeLng.name(), m.getStreetsArea().lngNe);
                }
				vs.put(Col.modifiedDt.name(), DateTime.now().getMillis());
				
				return vs;
			}
		};
        
		// Rows are matched by _id, which this column set never changes. A null id throws before
		// the query runs, and the same holds in delete.
		return tmplt.update(Name, Col._id + " = ?", new String[]{o.get_id().toString()}, o, fn);
	}

	@Override
	public int delete(ServiceArea sa) {
		SqlTemplate<ServiceArea> tmplt = new SqlTemplate<ServiceArea>(db);
		// The row is matched by _id alone, and the other fields of sa play no part.
		return tmplt.delete(Name, Col._id + " = ?", new String[]{sa.get_id().toString()});
	}
	
	@Override
	public Observable<ServiceAreaIndex> indexAll(Api.Io io) {
		Observable<ServiceAreaIndex> obs = Observable.create(new OnSubscribe<ServiceAreaIndex>() {

            @Override public void call(Subscriber<? super ServiceAreaIndex> subscriber) {
            	// The index is built from every area that passes the filter, not just cities, and
            	// is stored under the Cities key. Later subscriptions reuse the cached index
            	// instead of querying, for as long as the cache keeps it.
            	ServiceAreaIndex idx = (ServiceAreaIndex) cache.getObject(Urls.Api.Cities);

                if (idx == null) {
	            	// doFindAll applies the org filter, so a cached index keeps the filter result
	            	// from when it was built, even if the filter changes later.
	            	List<ServiceArea> ls = doFindAll();
	            	idx = new ServiceAreaIndex(ls);
	            	cache.putObject(Urls.Api.Cities, idx);
                }
            	
                subscriber.onNext(idx);
                subscriber.onCompleted();
            }});

		// Nothing runs until subscription. Async runs the query on a new thread, and otherwise it
		// runs on the subscribing thread.
		if (io == Io.Async) {
		    obs = obs.subscribeOn(Schedulers.newThread());
		}
		
		return obs;
	}

	@Override
	public Observable<Map<Integer, ServiceArea>> findCities(Api.Io io) {
		// Unlike indexAll, nothing is cached here, so every subscription runs the city query
		// again.
		Observable<Map<Integer, ServiceArea>> obs = Observable.create(new OnSubscribe<Map<Integer, ServiceArea>>() {

	        @Override public void call(Subscriber<? super Map<Integer, ServiceArea>> sub) {
	        	Map<Integer, ServiceArea> ms = doFindCities();
	            sub.onNext(ms);
	            sub.onCompleted();			    			    		
        }});
		// Same threading rule as indexAll: a new thread for Async, otherwise the subscribing
		// thread.
		if (io == Io.Async) {
		    obs = obs.subscribeOn(Schedulers.newThread());
		}
		
		return obs;
	}
	
	

	@Override
	public Observable<Map<Integer, ServiceArea>> findAirports(Api.Io io) {
		// Built the same way as findCities, but over the rows whose type is 'A'.
		Observable<Map<Integer, ServiceArea>> obs = Observable.create(new OnSubscribe<Map<Integer, ServiceArea>>() {

	        @Override public void call(Subscriber<? super Map<Integer, ServiceArea>> sub) {
	        	Map<Integer, ServiceArea> ms = doFindAirports();
	            sub.onNext(ms);
	            sub.onCompleted();			    			    		
        }});
		if (io == Io.Async) {
		    obs = obs.subscribeOn(Schedulers.newThread());
		}
		
		return obs;
	}

	/**
	 * Every row is mapped before the filter is checked, so a row that makeServiceArea cannot read
	 * throws even if the filter would have dropped it.
	 */
	private List<ServiceArea> doFindAll() {
		
		SqlTemplate<List<ServiceArea>> tplt = new SqlTemplate<List<ServiceArea>>(db);
		
        // Fetched once for the whole query and then applied to each row's id; rows for which it
        // returns false are left out.
        final IFn<Integer, Boolean> filter = orgFilters.getServiceAreaFilter();
		IFn<Cursor, List<ServiceArea>> fn = new IFn<Cursor, List<ServiceArea>>() {

			@Override public List<ServiceArea> run(Cursor c) {
				List<ServiceArea> ms = new ArrayList<ServiceArea>();
				
				while (c.moveToNext()) {
					ServiceArea sa = makeServiceArea(c);
                    if (filter.run(sa.get_id())) {
                        ms.add(sa);
                    }
				}
				return ms;
			}
			
		};
		// No selection arguments are passed, because sqlFindAll has no placeholders.
		return tplt.find(sqlFindAll, null, fn);
	}


	@Override
	public long insertOrUpdate(ServiceArea sa) {
		// update's return value is treated as a count of matched rows, and insert runs only when
		// it is 0. For example, a stored area returns the update's value, while a new one returns
		// whatever insert returns.
		long total = update(sa);
		if (total == 0) {
			total = insert(sa);
		}
		return total;
	}

	/**
	 * The map is keyed by id, so if two rows carried the same id, the one read later from the
	 * cursor would replace the earlier one.
	 */
	private Map<Integer, ServiceArea> doFindCities() {
		SqlTemplate<Map<Integer, ServiceArea>> tplt = new SqlTemplate<Map<Integer, ServiceArea>>(db);

        final IFn<Integer, Boolean> filter = orgFilters.getServiceAreaFilter();
		IFn<Cursor, Map<Integer, ServiceArea>> fn = new IFn<Cursor, Map<Integer, ServiceArea>>() {

			// HashMap is kept because the result is returned as a Map keyed by Integer.
			@SuppressLint("UseSparseArrays")
            @Override public Map<Integer, ServiceArea> run(Cursor c) {
				Map<Integer, ServiceArea> ms = new HashMap<Integer, ServiceArea>();
				
				while (c.moveToNext()) {
					ServiceArea sa = makeServiceArea(c);
                    if (filter.run(sa.get_id())) {
    					ms.put(sa.get_id(), sa);
                    }
				}
				return ms;
			}
			
		};
		return tplt.find(sqlFindCities, null, fn);
	}
	
	/**
	 * Same filtering and keying as doFindCities, over the airport query.
	 */
	private Map<Integer, ServiceArea> doFindAirports() {
		SqlTemplate<Map<Integer, ServiceArea>> tplt = new SqlTemplate<Map<Integer, ServiceArea>>(db);
		final IFn<Integer, Boolean> filter = orgFilters.getServiceAreaFilter();

		IFn<Cursor, Map<Integer, ServiceArea>> fn = new IFn<Cursor, Map<Integer, ServiceArea>>() {

			@SuppressLint("UseSparseArrays")
            @Override public Map<Integer, ServiceArea> run(Cursor c) {
				Map<Integer, ServiceArea> ms = new HashMap<Integer, ServiceArea>();
				
				while (c.moveToNext()) {
					ServiceArea sa = makeServiceArea(c);
                    if (filter.run(sa.get_id())) {
                        ms.put(sa.get_id(), sa);
                    }
				}
				return ms;
			}
			
		};
		return tplt.find(sqlFindAirports, null, fn);
	}

	@Override
	public ServiceArea findById(Integer id) {
		
		SqlTemplate<ServiceArea> tplt = new SqlTemplate<ServiceArea>(db);
		
		IFn<Cursor, ServiceArea> fn = new IFn<Cursor, ServiceArea>() {

			@Override public ServiceArea run(Cursor c) {
				ServiceArea sa = null;
				// Only the first row is read, and with no match the method returns null, which
				// callers have to check.
				if (c.moveToNext()) {
					sa = makeServiceArea(c);
				}
				return sa;
			}
			
		};
		// id must be non-null, since toString on null throws before the query runs.
		return tplt.find(sqlFindById, new String[]{id.toString()}, fn);
	}
}
