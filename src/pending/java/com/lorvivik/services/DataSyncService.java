/*
 * Brings the local service-area and neighborhood tables in line with the server's airports, cities
 * and neighborhoods. Each start command records the time, cancels any running pass and runs three
 * stages in order: airports, then cities, then neighborhoods. Each stage starts from the success
 * callback of the one before, and the single worker field holds the current one. A stage zips one
 * remote snapshot with one local snapshot on a new thread and applies updates, deletions and
 * insertions keyed by id. Any stage error goes to check.fail and stops the service, and finishing
 * the neighborhood stage stops it too.
 */
package com.lorvivik.services;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.lorvivik.App;
import com.lorvivik.db.INeighborhoods;
import com.lorvivik.db.IServiceAreas;
import com.renleto.core.api.Api;
import com.renleto.core.api.IHttpApi;
import com.renleto.core.data.Airport;
import com.renleto.core.data.City;
import com.renleto.core.data.Neighborhood;
import com.renleto.core.data.ServiceArea;
import com.renleto.core.data.extra.CityNeighborhoods;
import com.renleto.core.util.Check;
import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class DataSyncService extends Service {

	@Inject
	private Check check;
	@Inject
	private IServiceAreas tblSvcAreas;
	@Inject
	private INeighborhoods tblNeighborhoods;
	@Inject
	private IHttpApi api;
	@Inject
	private SharedPreferences settings;
	
	/**
	 * Package-visible and settable through setInjector; getInjector falls back to the
	 * application's injector only when none was set.
	 */
	Injector injector;
	
	/**
	 * Holds only the current stage's subscription; each stage replaces it, and onDestroy or a new
	 * start command cancels it.
	 */
	private Subscription worker;

	protected void setInjector(Injector inj) {
		injector = inj;
	}
	
	private Injector getInjector() {
		if (injector == null) {
			App app = (App) getApplication();
			injector = app.getInjector();
		}
		return injector;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override  
	public void onCreate() {
		super.onCreate();
		getInjector().injectMembers(this);
	}

	@Override
	public void onDestroy() {
		if (worker != null) {
			worker.unsubscribe();
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Written before any stage runs, so it marks when a sync began, even if a stage later
		// fails.
		updateLastSyncDate();
		if (worker != null) {
			worker.unsubscribe();
		}
		worker = getAirportSyncObservable()
				.subscribe(new Action1<Boolean>() {
					public void call(Boolean arg) {
						startCitySync();
					}
				}, new Action1<Throwable>() {
					public void call(Throwable e) {
						check.fail(e.getMessage());
						stopSelf();
					}
				});
		// START_STICKY lets the system restart the service after process death; the intent is
		// unused, so a restart begins a new pass from the airport stage.
		return START_STICKY;
	}

	/**
	 * Key names for the injected SharedPreferences; LAST_SYNC_DATE holds epoch milliseconds from
	 * DateTime.now.
	 */
	public class Pref {
		public final static String LAST_SYNC_DATE = "lastSyncDate";
	}
	
	private void updateLastSyncDate() {
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(Pref.LAST_SYNC_DATE, DateTime.now().getMillis());
		editor.commit();
	}

	private void startCitySync() {
		// The previous stage has already delivered its result; unsubscribing before replacing it
		// keeps worker pointing at one live stage.
		worker.unsubscribe();
		worker = getCitySyncObservable()
				.subscribe(new Action1<Boolean>() {
					public void call(Boolean arg) {
						startNeighborhoodSync();
					}
				}, new Action1<Throwable>() {
					public void call(Throwable e) {
						check.fail(e.getMessage());
						stopSelf();
					}
				});
	}
	
	private void startNeighborhoodSync() {
		worker.unsubscribe();
		worker = getNeighborhoodSyncObservable()
				.subscribe(new Action1<Boolean>() {
					public void call(Boolean arg) {
						stopSelf();
					}
				}, new Action1<Throwable>() {
					public void call(Throwable e) {
						check.fail(e.getMessage());
						stopSelf();
					}
				});
	}
	
	/*
	 * Airport Synchronization.
	 */
	
	private Observable<Boolean> getAirportSyncObservable() {
		// zip waits for one item from each source and hands the remote and local maps, both keyed
		// by id, to the reconcile step. subscribeOn runs the fetches and table writes on a new
		// thread, and the result arrives on the main thread. Example: with remote {1,2} and local
		// {2,3}, 2 is updated if it differs, 3 is deleted, 1 is inserted, and the stage emits
		// true.
		Observable<Boolean> aptSync = 
									Observable.zip(api.getAirports(Api.Io.Sync), tblSvcAreas.findAirports(Api.Io.Sync), 
				new Func2<Map<Integer, Airport>, Map<Integer, ServiceArea>, Boolean>() {
					@Override
					public Boolean call(Map<Integer, Airport> apts, final Map<Integer, ServiceArea> sas) {
						updateRecsOfExistingAirports(apts, sas); 
						deleteRecsOfRemovedAirports(apts, sas);
						insertRecsOfAddedAirports(apts, sas);
						return true;
					}
				})
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread());
		return aptSync;
	}
	
	private void updateRecsOfExistingAirports(Map<Integer, Airport> apts, Map<Integer, ServiceArea> sas) {
		for (Map.Entry<Integer, Airport> entry : apts.entrySet()) {
			ServiceArea sa = sas.get(entry.getKey()); 
			Airport apt = entry.getValue();
			if (sa != null && !apt.matches(sa)) {
				updateRecAirport(apt, sa);
			}
		}
	}
	
	private void updateRecAirport(Airport apt, ServiceArea sa) {
		// Starts from a copy of the local record and overwrites only the name, position and
		// garages area from the airport.
		ServiceArea copy = new ServiceArea(sa);
		copy.setAddress(apt.getName());
		copy.setPosition(apt.getPosition());
		copy.setGaragesArea(apt.getGaragesArea());
		tblSvcAreas.update(copy);
	}
	
	private void deleteRecsOfRemovedAirports(Map<Integer, Airport> apts, Map<Integer, ServiceArea> sas) {
		// Any local airport service area whose id the server no longer lists is deleted.
		for (Map.Entry<Integer, ServiceArea> entry : sas.entrySet()) {
			Airport apt = apts.get(entry.getKey()); 
			if (apt == null) {
				tblSvcAreas.delete(entry.getValue());
			}
		}
	}
	
	private void insertRecsOfAddedAirports(Map<Integer, Airport> apts, Map<Integer, ServiceArea> sas) {
		for (Map.Entry<Integer, Airport> entry : apts.entrySet()) {
			// Each airport without a local record becomes a new service area built from the server
			// record.
			if (!sas.containsKey(entry.getKey())) {
				ServiceArea sa = new ServiceArea(entry.getValue());
				tblSvcAreas.insert(sa);
			}
		}
	}

	/*
	 * City Synchronization.
	 */
	
	private Observable<Boolean> getCitySyncObservable() {
		Observable<Boolean> citySync = Observable.zip(api.getCities(Api.Io.Sync), tblSvcAreas.findCities(Api.Io.Sync), 
				new Func2<Map<Integer, City>, Map<Integer, ServiceArea>, Boolean>() {
					@Override
					public Boolean call(Map<Integer, City> cities, Map<Integer, ServiceArea> saArray) {
						updateRecsOfExistingCities(cities, saArray); 
						deleteRecsOfRemovedCities(cities, saArray);
						insertRecsOfAddedCities(cities, saArray);
						return true;
					}
				})
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread());
		return citySync;
	}
	
	/**
	 * Follows the same rule as the airports: only cities that have a local record failing matches
	 * are rewritten.
	 */
	private void updateRecsOfExistingCities(Map<Integer, City> cities, Map<Integer, ServiceArea> sas) {
		for (Map.Entry<Integer, City> entry : cities.entrySet()) {
			ServiceArea sa = sas.get(entry.getKey()); 
			City apt = entry.getValue();
			if (sa != null && !apt.matches(sa)) {
				updateRecCity(apt, sa);
			}
		}
	}
	
	private void updateRecCity(City city, ServiceArea sa) {
		ServiceArea copy = new ServiceArea(sa);
		copy.setAddress(city.getName());
		copy.setPosition(city.getPosition());
		copy.setGaragesArea(city.getGaragesArea());
		tblSvcAreas.update(copy);
	}
	
	private void deleteRecsOfRemovedCities(Map<Integer, City> cities, Map<Integer, ServiceArea> sas) {
		for (Map.Entry<Integer, ServiceArea> entry : sas.entrySet()) {
			City city = cities.get(entry.getKey()); 
			if (city == null) {
				tblSvcAreas.delete(entry.getValue());
				// A removed city's neighborhoods are deleted with it by service area id, so the
				// neighborhood stage no longer finds them among the local rows.
				tblNeighborhoods.deleteByServiceAreaId(entry.getValue().get_id());
			}
		}
	}
	
	private void insertRecsOfAddedCities(Map<Integer, City> cities, Map<Integer, ServiceArea> sas) {
		for (Map.Entry<Integer, City> entry : cities.entrySet()) {
			if (!sas.containsKey(entry.getKey())) {
				ServiceArea sa = new ServiceArea(entry.getValue());
				tblSvcAreas.insert(sa);
			}
		}
	}
	
	
	/*
	 * Neighborhoods Synchronization.
	 */

	private Observable<Boolean> getNeighborhoodSyncObservable() {
		Observable<Boolean> nbrhdSync = Observable.zip(api.getNeighborhoods(Api.Io.Sync), tblNeighborhoods.findAll(Api.Io.Sync), 
				new Func2<CityNeighborhoods, List<Neighborhood>, Boolean>() {
					@Override
					public Boolean call(CityNeighborhoods remoteNs, List<Neighborhood> ns) {
						// The lookups below depend on Neighborhood's equals and hashCode; the
						// HashSet gives constant-time contains checks.
						final Set<Neighborhood> localNs = new HashSet<Neighborhood>(ns);
						updateRecsOfExistingCities(remoteNs, localNs); 
						deleteRecsOfRemovedNeighborhoods(remoteNs, localNs);
						insertRecsOfAddedNeighborhoods(remoteNs, localNs);
						return true;
					}
		})
		.subscribeOn(Schedulers.newThread())
		.observeOn(AndroidSchedulers.mainThread());
		return nbrhdSync;
	}

	/**
	 * Overload of the city updater that works on neighborhoods: for each remote neighborhood also
	 * present locally, it rewrites position and zoom level from a copy of the local record when
	 * matches fails.
	 */
	private void updateRecsOfExistingCities(CityNeighborhoods remoteNs, Set<Neighborhood> localNs) {
		for (Integer cityId : remoteNs.getCityIds()) {
			Set<Neighborhood> remoteCityNs = remoteNs.getNeighborhoods(cityId);
			for (Neighborhood remoteN : remoteCityNs) {
				if (localNs.contains(remoteN)) {
					// A set cannot return its stored element, so a linear scan finds the local
					// instance with its stored fields.
					Neighborhood localN = findCorrespondingNeighborhood(remoteN, localNs);				
					if (!remoteN.matches(localN)) {
						Neighborhood n = new Neighborhood(localN);
						n.setPosition(remoteN.getPosition());
						n.setZoomLevel(remoteN.getZoomLevel());
						tblNeighborhoods.update(n);
					}
				}	
			}
		}
	}
	
	private Neighborhood findCorrespondingNeighborhood(Neighborhood example, Set<Neighborhood> ns) {
		Neighborhood temp = null;
		for (Neighborhood n : ns) {
			if (n.equals(example)) {
				temp = n;
				break;
			}
		}
		// Callers test contains first, so the scan should always find an element; check.expect
		// flags the case where it does not.
		check.expect(temp != null, "check existance before doing a set search");
		return temp;
	}
	
	private void deleteRecsOfRemovedNeighborhoods(CityNeighborhoods remoteNs, Set<Neighborhood> localNs) {
		for (Neighborhood localN : localNs) {
			// Looks up the remote set by the local row's service area id, so a neighborhood is
			// deleted when its city's remote list lacks it.
			Set<Neighborhood> remoteCityNs = remoteNs.getNeighborhoods(localN.getServiceAreaId());
			if (!remoteCityNs.contains(localN)) {
				tblNeighborhoods.delete(localN);
			}
		}
	}
	
	private void insertRecsOfAddedNeighborhoods(CityNeighborhoods remoteNs, Set<Neighborhood> localNs) {
		for (Integer saId : remoteNs.getCityIds()) {
			// Neighborhoods are inserted only for cities that have a service area, which the city
			// stage, run just before, has inserted where needed.
			ServiceArea sa = tblSvcAreas.findById(saId);
			if (sa != null) {
				Set<Neighborhood> remoteCityNs = remoteNs.getNeighborhoods(saId);
				for (Neighborhood remoteN : remoteCityNs) {
					if (!localNs.contains(remoteN)) {
						tblNeighborhoods.insert(remoteN);
					}	
				}
			}
		}
	}
	
}
